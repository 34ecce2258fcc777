package layout;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import org.tornenex.radio.widget.FullScreenFrameLayout;

/**
 * Keeps the insets a FullScreenFrameLayout receives, so that its next measure turns them into child
 * margins.
 */
public class FullScreenInsetsListener implements OnApplyWindowInsetsListener {

    private final FullScreenFrameLayout layout;

    public FullScreenInsetsListener(FullScreenFrameLayout layout) {
        this.layout = layout;
    }

    @Override public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        layout.insets = insets;
        layout.requestLayout();
        return insets.consumeSystemWindowInsets();
    }
}
