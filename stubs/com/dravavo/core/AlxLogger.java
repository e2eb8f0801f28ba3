// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.core;

import android.util.Log;

import com.dravavo.base.AlxLogLevel;

public class AlxLogger {
    public static void info(AlxLogLevel level, String tag, String msg) {
        Log.i(tag, level + " " + msg);
    }

    public static void error(AlxLogLevel level, String tag, String msg) {
        Log.e(tag, level + " " + msg);
    }

    public static void debug(AlxLogLevel level, String tag, String msg) {
        Log.d(tag, level + " " + msg);
    }
}
