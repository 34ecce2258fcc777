/*
 * Runs a Service that is also a LifecycleOwner: each callback reports to the shared dispatcher p
 * before the platform's own handling runs, and getLifecycle hands out p's Lifecycle.
 */
package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class a0_2 extends Service implements LifecycleOwner {
    public final ServiceLifecycleDispatcher p = new ServiceLifecycleDispatcher(this);

    @Override
    public void onCreate() {
        p.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @Override
    public Lifecycle getLifecycle() {
        return p.getLifecycle();
    }

    @Override
    public IBinder onBind(Intent args) {
        p.onServicePreSuperOnBind();
        // Binding yields no binder; the call only reports the bind event to p.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        p.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No direct dispatch here: the platform's default onStartCommand calls onStart, which
        // reports to p.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        p.onServicePreSuperOnDestroy();
        super.onDestroy();
    }
}
