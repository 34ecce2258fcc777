package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A Service that is its own lifecycle owner. Events are dispatched before the super calls, except
 * that onDestroy sends ON_STOP and then ON_DESTROY.
 */
public class a0_2 extends Service implements x_2 {
    public final q0_2 p = new q0_2(this);

    @Override
    public void onCreate() {
        p.a(r_2.b_2.ON_CREATE);
        super.onCreate();
    }

    @Override
    public r_2 getLifecycle() {
        return p.a;
    }

    @Override
    public IBinder onBind(Intent args) {
        p.a(r_2.b_2.ON_START);
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        p.a(r_2.b_2.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Service's default onStartCommand calls onStart, which is how started services reach
        // ON_START.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        p.a(r_2.b_2.ON_STOP);
        p.a(r_2.b_2.ON_DESTROY);
        super.onDestroy();
    }
}
