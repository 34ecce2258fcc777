package org.tornenex.radio;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The test JVM's default handler for uncaught exceptions, as a device always has one: Crashlytics'
 * handler hands each uncaught exception on to it, and without one it calls System.exit. A background
 * job a finished test left running then ends the whole run; here its exception is printed instead.
 */
public class UncaughtPrinter extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
