// Stand-in for the ad service part of the in-house ad SDK (com.sdk.imp: ad server, creatives, video, clicks,
// tracking), whose code is not in the tree: plain working code with the members the SDK calls. An ad list request
// for a placement id answers ads built from that request on the main looper (an empty id: no fill, code 113);
// creatives are WebViews of the ad's html; showing answers displayed, then dismissed or finished. Nothing is fetched.
package com.sdk.imp.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * The video player behind Mp4Viewer. Nothing is played: it keeps the state it is set to (3 play, 4 pause, 6 stop)
 * and the position it was last sought to.
 */
public class PlayerController {
    public interface OnPreparedListener {
    }

    public interface OnInfoListener {
    }

    private int state;
    private int position;

    public PlayerController(Context context) {
    }

    public void setSurface(Surface surface) {
    }

    public void seekTo(int msec) {
        this.position = msec;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setDataSource(String path) {
    }

    public void setStreamType(int streamType) {
    }

    public void setMuted(boolean muted) {
    }

    public void setVolume(float left, float right) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    }
}
