// Stand-in for ReLinker (com.getkeepsafe.relinker, served only as an AAR): loads the native library by
// name from the app's native library directory if it is there, else from java.library.path.
package com.getkeepsafe.relinker;

import android.content.Context;

import java.io.File;

public class ReLinker {
    public static void loadLibrary(Context context, String library) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        File file = dir == null ? null : new File(dir, System.mapLibraryName(library));
        if (file != null && file.isFile()) {
            System.load(file.getAbsolutePath());
        } else {
            System.loadLibrary(library);
        }
    }
}
