/*
 * Loads the "nativemem" library through ReLinker and, if that throws, through System.loadLibrary,
 * recording success in isInitialized; the native buffer methods need a successful load first.
 */
package com.zenbevio.csharp;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

public class NativeMem
{
    private static final String TAG = "NativeMem";
    public static boolean isInitialized = false;

    public static  void loadLibrary(Context context)
    {
        // Clearing the flag first means a call that fails on both paths leaves it false even after
        // an earlier success.
        isInitialized = false;
        try
        {
            Log.i(TAG, "Trying to load native library with ReLinker...");
            ReLinker.loadLibrary(context, "nativemem");
            Log.i(TAG, "ReLinker successfully loaded nativemem");
            isInitialized = true;
        }
        catch (Throwable th)
        {
            // Load failures surface as Errors such as UnsatisfiedLinkError, which catching
            // Throwable covers and catching Exception would miss.
            Log.w(TAG, "ReLinker failed, fallback to System.loadLibrary", th);
            // Fall back to System.loadLibrary when ReLinker fails.
            try
            {
                System.loadLibrary("nativemem");
                Log.i(TAG, "System.loadLibrary successfully loaded nativemem");
                isInitialized = true;
            }
            catch (Throwable throwable)
            {
                Log.e(TAG, "Both ReLinker and System.loadLibrary failed", throwable);
                isInitialized = false;
            }
        }
    }

    public static native long createBuffer(int size);
    public static native void freeBuffer(long handle);
}
