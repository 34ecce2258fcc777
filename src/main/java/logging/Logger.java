/*
 * Many names map onto three Timber levels. The four log and debug variants call Timber.d, and the
 * three warning variants call Timber.w. The five Throwable-only variants, plus error and report,
 * call Timber.e. Callers may use any name at a level and get the same result.
 */
package logging;

import timber.log.Timber;

/**
 * The app's log calls, handed on to the planted Timber trees (CrashlyticsTree sends info and up to
 * Crashlytics). Messages are format strings; the args are applied only when given.
 */
public final class Logger {

    /**
     * Private, so only the static methods are used and no instance can be made from outside.
     */
    private Logger() {
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logFormatted(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logDebug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logWarning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    /**
     * logError, logException, reportException, recordException and error(t) all pass only the
     * throwable, so the entry carries no message of its own.
     */
    public static void logError(Throwable t) {
        Timber.e(t);
    }

    public static void logException(Throwable t) {
        Timber.e(t);
    }

    public static void reportException(Throwable t) {
        Timber.e(t);
    }

    public static void recordException(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Behaves as error(t, message) with no format arguments.
     */
    public static void report(Throwable t, String message) {
        Timber.e(t, message);
    }
}
