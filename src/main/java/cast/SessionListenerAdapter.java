/*
 * Implements all nine SessionManagerListener callbacks with empty bodies. None of them reads its
 * session, id, error or reason argument, so any event a subclass leaves alone passes without
 * effect.
 */
package cast;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * A cast session listener that does nothing; subclasses override the events they handle.
 */
public class SessionListenerAdapter implements SessionManagerListener {
    @Override public void onSessionStarting(Session session) { }
    @Override public void onSessionStarted(Session session, String sessionId) { }
    /**
     * A failed start is dropped here, so a subclass that must react to a cast error has to
     * override this method as well.
     */
    @Override public void onSessionStartFailed(Session session, int error) { }
    @Override public void onSessionEnding(Session session) { }
    @Override public void onSessionEnded(Session session, int error) { }
    @Override public void onSessionResuming(Session session, String sessionId) { }
    @Override public void onSessionResumed(Session session, boolean wasSuspended) { }
    @Override public void onSessionResumeFailed(Session session, int error) { }
    @Override public void onSessionSuspended(Session session, int reason) { }
}
