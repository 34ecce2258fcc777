package app.transition;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Options of a screen opened with a shared-element transition.
 */
public final class SceneTransitions {

    /**
     * Shares the given view under its own transition name; null when there is no view.
     */
    @Nullable
    public static Bundle transitionOptions(Activity activity, @Nullable View view) {
        if (view == null) {
            return null;
        }
        return ActivityOptions.makeSceneTransitionAnimation(activity, view, view.getTransitionName()).toBundle();
    }
}
