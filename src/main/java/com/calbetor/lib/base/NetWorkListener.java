package com.calbetor.lib.base;

/**
 * Answer of {@link NetWorkHelper#makeHttpPostRequest}, called on the main thread.
 */
public abstract class NetWorkListener {
    public abstract void onRequestSuccess(String data);

    public abstract void onRequestFailed(int code, String msg);
}
