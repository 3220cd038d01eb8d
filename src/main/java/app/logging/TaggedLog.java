/*
 * Sends log messages through android.util.Log with the caller's tag rewritten by prefixTag. Each
 * level has two overloads, one taking a Throwable, and each returns Log's own result unchanged.
 */
package app.logging;

import android.util.Log;

public class TaggedLog {

    public static int info(String tag, String message) {
        return Log.i(prefixTag(tag), message);
    }

    public static int warn(String tag, String message) {
        return Log.w(prefixTag(tag), message);
    }

    public static int verbose(String tag, String message) {
        return Log.v(prefixTag(tag), message);
    }

    /**
     * Plain concatenation, so "Net" becomes "_V_Net", and a null tag becomes "_V_null" instead of
     * throwing.
     */
    private static String prefixTag(String tag) {
        return "_V_" + tag;
    }

    public static int debug(String tag, String message) {
        return Log.d(prefixTag(tag), message);
    }

    public static int error(String tag, String message) {
        return Log.e(prefixTag(tag), message);
    }

    /**
     * The Throwable overloads hand the throwable to Log, which appends its stack trace to the
     * message.
     */
    public static int info(String tag, String message, Throwable throwable) {
        return Log.i(prefixTag(tag), message, throwable);
    }

    public static int warn(String tag, String message, Throwable throwable) {
        return Log.w(prefixTag(tag), message, throwable);
    }

    public static int verbose(String tag, String message, Throwable throwable) {
        return Log.v(prefixTag(tag), message, throwable);
    }

    public static int debug(String tag, String message, Throwable throwable) {
        return Log.d(prefixTag(tag), message, throwable);
    }


    /**
     * Same pattern as the other Throwable overloads, at error level.
     */
    public static int error(String tag, String message, Throwable throwable) {
        return Log.e(prefixTag(tag), message, throwable);
    }
}
