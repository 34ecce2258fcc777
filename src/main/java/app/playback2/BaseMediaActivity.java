/*
 * Base screen that binds to MusicPlaybackService through a MediaBrowserCompat and shows a cast
 * button when Google Play services and a CastContext are available. onCreate builds the browser,
 * the cast listener and the NowPlayingViewModel. onStart connects, the connection callback creates
 * the media controller and registers the view model's callback, and onStop unregisters that
 * callback and disconnects. onResumeFragments and onPause add and remove the cast state listener
 * and flip resumed. Playback errors reach subclasses through updateDisplayedTitle.
 */
package app.playback2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.NowPlayingViewModel;

import com.google.android.gms.common.internal.Preconditions;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

import org.tornenex.android.R;
import org.tornenex.radio.service.MusicPlaybackService;

import timber.log.Timber;

public abstract class BaseMediaActivity extends AppCompatActivity {


    /**
     * Registered with castContext between onResumeFragments and onPause, so cast state changes
     * only update the button while the activity is in the foreground.
     */
    public class CastStateWatcher implements CastStateListener {
        @Override
        public void onCastStateChanged(int newState) {
            // The cast button shows only while there are devices to cast to.
            if (castMenuItem != null) {
                castMenuItem.setVisible(newState != CastState.NO_DEVICES_AVAILABLE);
            }
        }
    }

    /**
     * Set only by onCreateOptionsMenu when casting is available; while it is null the watcher
     * leaves the menu alone.
     */
    public MenuItem castMenuItem;
    public CastStateWatcher castStateListener;
    public CastContext castContext = null;
    public boolean castAvailable = false;
    /**
     * True from onResumeFragments until onPause.
     */
    public boolean resumed = false;
    public Handler handler;
    public MediaBrowserCompat mediaBrowser;
    public NowPlayingViewModel mediaControllerViewModel;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Without Play services or a CastContext no menu is inflated, but true is still returned.
        if (this.castAvailable && this.castContext != null) {
            this.getMenuInflater().inflate(R.menu.menu_activity_base, menu);
            final Context context = this.getApplicationContext();
            Preconditions.checkMainThread("Must be called from the main thread.");
            Objects.requireNonNull(menu, "null reference");
            final MenuItem mediaRouteMenuItem = menu.findItem(R.id.cast_button_item);
            // The menu resource must contain cast_button_item. A missing item, or one without a
            // media route provider, is reported as an IllegalArgumentException with the id in the
            // message.
            if (mediaRouteMenuItem == null) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "menu doesn't contain a menu item whose ID is %d.", Integer.valueOf(R.id.cast_button_item)));
            }
            try {
                CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.cast_button_item);
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "menu item with ID %d doesn't have a MediaRouteActionProvider.",
                        Integer.valueOf(R.id.cast_button_item)));
            }
            this.castMenuItem = mediaRouteMenuItem;
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The enter transition waits for the first pre-draw pass; the listener removes itself so
        // the transition is started once.
        postponeEnterTransition();
        final View decorView = this.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
            @Override
            public boolean onPreDraw(){
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
        this.castAvailable = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS);
        // When the check fails, Play services is asked to become available, but castContext stays
        // null for this instance because castAvailable is only computed here.
        if (!this.castAvailable) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
        }
        if (this.castAvailable && this.castContext == null){
            try {
                this.castContext = CastContext.getSharedInstance(this.getApplicationContext());
                if (this.resumed) {
                    this.castContext.addCastStateListener(this.castStateListener);
                }
            }
            catch (Throwable ex) {
                // Any failure from getSharedInstance leaves castContext null, which turns off the
                // cast menu and listener registration for this activity.
                this.castContext = null;
                Timber.e(ex);
            }
        }
        final Context context = this;
        // The browser is only built here. onStart connects it, onStop disconnects it, and its
        // connection callback wires up the media controller.
        this.mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicPlaybackService.class), new MediaBrowserConnectionCallback(), null);
        this.handler = new Handler();
        this.castStateListener = new CastStateWatcher();
        // The playback state is watched by a PlayerEventObserver of kind 0, which passes error
        // messages to updateDisplayedTitle.
        NowPlayingViewModel model = new ViewModelProvider(this).get(NowPlayingViewModel.class);
        this.mediaControllerViewModel = model;
        final LiveData<PlaybackStateCompat> liveData = model.playbackState;
        liveData.observe(this, new PlayerEventObserver(this));
    }

    @Override
    public void onDestroy(){
        this.mediaBrowser = null;
        if (this.castContext != null) {
            this.castContext = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (super.onOptionsItemSelected(menuItem)) {
            return true;
        }

        if (menuItem.getItemId() == android.R.id.home) {
            if (this.isTaskRoot()) {
                // Up is handled here only when this is the task root, getSupportActionBar() is
                // non-null with DISPLAY_HOME_AS_UP set in getDisplayOptions(), and a parent intent
                // exists. Every other case returns false.
                if (this.getSupportActionBar() != null && (ActionBar.DISPLAY_HOME_AS_UP & this.getSupportActionBar().getDisplayOptions()) != 0x0) {
                    final Intent parentIntent = NavUtils.getParentActivityIntent(this);
                    if (parentIntent != null) {
                        final TaskStackBuilder taskStack = TaskStackBuilder.create(this);
                        // The parent intent is started together with its declared parent stack, so
                        // Up from a task root rebuilds the parent chain as a new back stack.
                        taskStack.addNextIntentWithParentStack(parentIntent);
                        taskStack.startActivities();
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }




    @Override
    public void onPause() {
        super.onPause();
        // onResumeFragments() sets resumed back to true and passes the listener to
        // castContext.addCastStateListener; this side clears both.
        this.resumed = false;
        if (this.castContext != null) {
            final CastStateWatcher listener = this.castStateListener;
            // checkMainThread throws if this runs off the main thread.
            Preconditions.checkMainThread("Must be called from the main thread.");
            if (listener != null) {
                this.castContext.removeCastStateListener(listener);
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // connect is only called while disconnected, and an IllegalStateException from it is
        // logged instead of ending the activity.
        if (!this.mediaBrowser.isConnected()){
            Timber.d("onStart: Connecting to media browser");
            try {
                this.mediaBrowser.connect();
            }
            catch (IllegalStateException ex){
                Timber.e(ex);
            }
        }
    }

    @Override
    public void onStop(){
        // getMediaController returns the controller that onConnected stored on the decor view tag,
        // if any. Its view-model callback is removed before disconnecting, so no updates arrive
        // while stopped.
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController != null) {
            mediaController.unregisterCallback(this.mediaControllerViewModel.callback);
        }
        Timber.d("onStop: Media browser disconnecting");
        this.mediaBrowser.disconnect();
        super.onStop();
    }

    /**
     * Receives the error message of a playback state in STATE_ERROR.
     */
    public abstract void updateDisplayedTitle(CharSequence title);

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // STREAM_MUSIC makes the hardware volume keys adjust media volume.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (this.castContext != null) {
            this.castContext.addCastStateListener(this.castStateListener);
        }
        this.resumed = true;
    }

    /**
     * Runs after mediaBrowser.connect() in onStart; only a successful connection creates the media
     * controller.
     */
    public class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {


        @Override
        public void onConnectionFailed() {
            Timber.e(new IllegalStateException("Unable to connect to music service"));
        }

        @Override
        public void onConnectionSuspended() {
            Timber.w("Media browser connection suspended");
        }

        @Override
        public void onConnected() {
            Timber.d("Media browser connected");

            // The compat controller is stored on the decor view tag so that
            // MediaControllerCompat.getMediaController(this) finds it in onStop and elsewhere. A
            // framework MediaController is set from the same session token.
            final MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
            final MediaControllerCompat mediaController = new MediaControllerCompat(getApplicationContext(), token);
            getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag,mediaController);
            setMediaController(new MediaController(BaseMediaActivity.this, (MediaSession.Token) mediaController.getSessionToken().getToken()));
            // After registering, the callback is seeded with the current metadata, playback state
            // and extras, so the view model is filled before any change is reported.
            mediaController.registerCallback(mediaControllerViewModel.callback);
            mediaControllerViewModel.callback.setMetadata(mediaController.getMetadata());
            mediaControllerViewModel.callback.setPlaybackState(mediaController.getPlaybackState());
            mediaControllerViewModel.callback.setExtras(mediaController.getExtras());
        }
    }


}
