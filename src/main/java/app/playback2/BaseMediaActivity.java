package app.playback2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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

import d0.j_2;
import d0.w_2;

import e6.f_2;

import g.h_2;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;

import org.tornenex.android.R;
import org.tornenex.radio.service.MusicPlaybackService;

import y5.i_2;
import y5.l0_2;
import y5.x_2;

/**
 * Subclasses implement updateDisplayedTitle, which receives the error message whenever playback
 * enters the error state.
 */
public abstract class BaseMediaActivity extends h_2 {


    public class CastStateWatcher implements y5.d_2 {
    }

    public MenuItem castMenuItem;
    public CastStateWatcher castStateListener;
    public y5.b_2 castContext = null;
    public boolean castAvailable = false;
    public boolean resumed = false;
    public Handler handler;
    public MediaBrowserCompat mediaBrowser;
    public NowPlayingViewModel mediaControllerViewModel;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The cast button exists only when the availability check passed and a cast context was
        // obtained. Otherwise the menu has no cast item, and castMenuItem stays unset.
        if (this.castAvailable && this.castContext != null) {
            this.getMenuInflater().inflate(R.menu.menu_activity_base, menu);
            final Context ctxt = this.getApplicationContext();
            Preconditions.checkMainThread("Must be called from the main thread.");
            Objects.requireNonNull(menu, "null reference");
            final MenuItem mediaRouteMenuItem = menu.findItem(R.id.cast_button_item);
            // menu_activity_base must contain cast_button_item. Without it, creating the menu
            // throws.
            if (mediaRouteMenuItem == null) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "menu doesn't contain a menu item whose ID is %d.", Integer.valueOf(R.id.cast_button_item)));
            }
            try {
                y5.a_2.a(ctxt, mediaRouteMenuItem);
                y5.a_2.a.add(new WeakReference<>(mediaRouteMenuItem));
            } catch (IllegalArgumentException ex) {
                throw new IllegalArgumentException(String.format(Locale.ROOT,
                        "menu item with ID %d doesn't have a MediaRouteActionProvider.",
                        Integer.valueOf(R.id.cast_button_item)));
            }
            com.google.android.gms.internal.cast.e_2.b(com.google.android.gms.internal.cast.d_2.CAST_DEFAULT_MEDIA_ROUTER_DIALOG);
            this.castMenuItem = mediaRouteMenuItem;
        }
        return true;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The enter transition waits for the first pre-draw. The listener removes itself so the
        // transition starts exactly once; without the start call it would stay postponed.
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
        // castAvailable is true only when this check returns 0.
        this.castAvailable = (e6.e_2.e.c((Context)this, f_2.a) == 0);
        if (!this.castAvailable) {
            e6.e_2.e.e((Activity)this);
        }
        if (this.castAvailable && this.castContext == null){
            try {
                this.castContext = y5.b_2.c((Context)this.getApplicationContext());
                if (this.resumed) {
                    this.castContext.a(this.castStateListener);
                }
            }
            catch (Throwable ex) {
                this.castContext = null;
                md.a_2.d(ex);
            }
        }
        final Context context = (Context)this;
        // The browser is built once per onCreate. It connects in onStart and disconnects in
        // onStop.
        this.mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicPlaybackService.class), new MediaBrowserConnectionCallback(), (Bundle)null);
        this.handler = new Handler();
        this.castStateListener = new CastStateWatcher();
        NowPlayingViewModel model = new ViewModelProvider(this).get(NowPlayingViewModel.class);
        this.mediaControllerViewModel = model;
        final LiveData<PlaybackStateCompat> liveData = model.playbackState;
        // The observer is bound to this activity's lifecycle, so it only receives states while the
        // activity is started.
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

    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        return super.onKeyDown(n, keyEvent);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (super.onOptionsItemSelected(menuItem)) {
            return true;
        }

        if (menuItem.getItemId() == android.R.id.home) {
            if (this.isTaskRoot()) {
                // Up is handled here only when this is the task root, r() is non-null with bit 0x4
                // set in d(), and a parent intent exists. Every other case returns false.
                if (this.r() != null && (0x4 & this.r().d()) != 0x0) {
                    final Intent a = j_2.a((Activity) this);
                    if (a != null) {
                        final w_2 w = new w_2(this);
                        w.a(a);
                        w.h();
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
        // o() sets resumed back to true and passes the listener to castContext.a; this side clears
        // both.
        this.resumed = false;
        if (this.castContext != null) {
            final CastStateWatcher listener = this.castStateListener;
            Preconditions.checkMainThread("Must be called from the main thread.");
            if (listener != null) {
                final i_2 manager = this.castContext.c;
                try {
                    manager.a.E0(new l0_2(listener));
                } catch (RemoteException ex) {
                    i_2.c.b(ex, "Unable to call %s on %s.", "removeCastStateListener", x_2.class.getSimpleName());
                }
            }
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // MediaBrowserCompat.connect throws IllegalStateException unless the browser is
        // disconnected. Here that is logged instead of crashing onStart.
        if (!this.mediaBrowser.isConnected()){
            md.a_2.b("onStart: Connecting to media browser");
            try {
                this.mediaBrowser.connect();
            }
            catch (IllegalStateException ex){
                md.a_2.d((Throwable)ex);
            }
        }
    }

    @Override
    public void onStop(){
        // The view model callback is unregistered before disconnecting, so it gets no updates
        // while stopped. onConnected registers it again.
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController((Activity)this);
        if (mediaController != null) {
            mediaController.unregisterCallback(this.mediaControllerViewModel.callback);
        }
        md.a_2.b("onStop: Media browser disconnecting");
        this.mediaBrowser.disconnect();
        super.onStop();
    }

    public abstract void updateDisplayedTitle(CharSequence title);

    @Override
    public void o() {
        super.o();
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust media volume.
        this.setVolumeControlStream(3);
        if (this.castContext != null) {
            this.castContext.a(this.castStateListener);
        }
        this.resumed = true;
    }

    public class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {


        @Override
        public void onConnectionFailed() {
            md.a_2.d(new IllegalStateException("Unable to connect to music service"));
        }

        @Override
        public void onConnectionSuspended() {
            md.a_2.c("Media browser connection suspended");
        }

        @Override
        public void onConnected() {
            md.a_2.b("Media browser connected");

            final MediaSessionCompat.Token token = mediaBrowser.getSessionToken();
            final MediaControllerCompat mediaController = new MediaControllerCompat(getApplicationContext(), token);
            // MediaControllerCompat.getMediaController(activity) reads the controller from this
            // view tag. Observers elsewhere fetch it the same way and get null until this runs.
            getWindow().getDecorView().setTag(R.id.media_controller_compat_view_tag,mediaController);
            setMediaController(new MediaController(BaseMediaActivity.this, (MediaSession.Token) mediaController.getSessionToken().getToken()));
            mediaController.registerCallback(mediaControllerViewModel.callback);
            // The view model is seeded with the current metadata, state and extras, so observers
            // do not wait for the next change.
            mediaControllerViewModel.callback.setMetadata(mediaController.getMetadata());
            mediaControllerViewModel.callback.setPlaybackState(mediaController.getPlaybackState());
            mediaControllerViewModel.callback.setExtras(mediaController.getExtras());
        }
    }


}
