// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.z;

import com.dravavo.base.AlxLogLevel;

/** The same logger as com.dravavo.core.AlxLogger. */
public class AlxLogger {
    public static void log(AlxLogLevel level, String tag, String msg) {
        com.dravavo.core.AlxLogger.debug(level, tag, msg);
    }
}
