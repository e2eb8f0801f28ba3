/*
 * Shows a local video file on a TextureView through a PlayerController, sizing the view from the
 * video's aspect ratio and pausing or resuming on VastReceiver broadcasts. Each constructor
 * installs a surface listener that gives the player a Surface when the texture becomes available
 * and detaches and releases it when the texture is destroyed. setDataSource reads the video's
 * width and height from the file's metadata for onMeasure, then passes the path to the player.
 * start, pause and stop set player states 3, 4 and 6. While attached, onPause pauses playback and
 * onResume restarts it only if that pause happened and the player has not been stopped.
 */
package com.sdk.imp.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.sdk.api.AdSdk;
import com.sdk.imp.VastReceiver;
import com.sdk.utils.internal.AudioState;

import java.io.File;
import java.io.FileInputStream;

public class Mp4Viewer extends TextureView implements VastReceiver.ReceiverListener {
    /**
     * Created by initPlayer in every constructor, so most methods call it without a null check.
     */
    private PlayerController player;
    /**
     * Set only when onPause itself paused playback, so onResume never starts a video that was
     * paused by the caller or never started.
     */
    private boolean pendingResume;
    private int scaleMode;
    /**
     * Both dimensions stay 0 until setDataSource reads them; while either is 0, onMeasure keeps
     * the default size.
     */
    private int videoHeight;
    private int videoWidth;
    private CompletionListener listener;
    private SurfaceTextureListener surfaceListener;
    /**
     * Owned by this view: created when the texture becomes available and released when it is
     * destroyed.
     */
    private Surface videoSurface;

    public interface CompletionListener {
        void onCompletion();
    }

    public Mp4Viewer(Context context) {
        super(context);
        this.scaleMode = 2;
        this.pendingResume = false;
        this.surfaceListener = new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (Mp4Viewer.this.player != null) {
                    // A new Surface wraps the texture each time it becomes available, so playback
                    // survives the view being detached and reattached.
                    Mp4Viewer.this.videoSurface = new Surface(surface);
                    Mp4Viewer.this.player.setSurface(Mp4Viewer.this.videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (Mp4Viewer.this.player != null) {
                    // The player is detached before the Surface is released so it never draws into
                    // a released Surface; returning true lets TextureView release the
                    // SurfaceTexture itself.
                    Mp4Viewer.this.player.setSurface(null);
                }
                if (Mp4Viewer.this.videoSurface != null) {
                    Mp4Viewer.this.videoSurface.release();
                    Mp4Viewer.this.videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
        initPlayer();
    }

    /**
     * The player is created before the listener is installed, so surface callbacks always find it.
     */
    private void initPlayer() {
        this.player = new PlayerController(getContext());
        setSurfaceTextureListener(this.surfaceListener);
        // Goes through the override below, which skips the call for apps targeting API 24 and
        // later, where TextureView rejects backgrounds.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setFocusable(false);
    }

    public void seekTo(int msec) {
        if (this.player != null) {
            this.player.seekTo(msec);
        }
    }

    /** 1 fits the video inside the view, 2 fills the whole view. */
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void stop() {
        // State 6 is what onResume checks, so a stopped video is not restarted by a later resume
        // broadcast.
        this.player.setState(6);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the receiver and then adds this view as a listener; detaching reverses both,
        // and any error there is swallowed.
        VastReceiver.register(getContext());
        VastReceiver.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            VastReceiver.removeListener(this);
            VastReceiver.unregister(getContext());
        } catch (Throwable th) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the layout spec allows, falling back to the video size when the
        // spec leaves it open.
        int trueWidth = TextureView.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int trueHeight = TextureView.getDefaultSize(this.videoHeight, heightMeasureSpec);
        // Fit mode shrinks one side to keep the aspect ratio: a 1920x1080 video in a 1000x1000
        // space gets height 1080*1000/1920+1 = 563, giving 1000x563; the +1 makes up for the
        // truncating division.
        if (this.scaleMode == 1 && this.videoWidth > 0 && this.videoHeight > 0) {
            if (this.videoWidth * trueHeight > this.videoHeight * trueWidth) {
                trueHeight = (this.videoHeight * trueWidth) / this.videoWidth + 1;
            } else if (this.videoWidth * trueHeight < this.videoHeight * trueWidth) {
                trueWidth = (this.videoWidth * trueHeight) / this.videoHeight + 1;
            }
        } else if (this.scaleMode == 2 && this.videoWidth > 0 && this.videoHeight > 0) {
            if (this.videoWidth * trueHeight > this.videoHeight * trueWidth) {
                trueWidth = (this.videoWidth * trueHeight) / this.videoHeight + 1;
            } else if (this.videoWidth * trueHeight < this.videoHeight * trueWidth) {
                trueHeight = (this.videoHeight * trueWidth) / this.videoWidth + 1;
            }
        }
        setMeasuredDimension(trueWidth, trueHeight);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (getContext().getApplicationInfo().targetSdkVersion <= 23) {
            super.setBackgroundColor(color);
        }
    }

    /**
     * Returns false for an empty path or a missing file, and otherwise only when the player
     * rejects the path; unreadable metadata just leaves that dimension at 0.
     */
    public boolean setDataSource(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (!new File(filePath).exists()) {
            return false;
        }
        int width = 0;
        try {
            MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
            try (FileInputStream fis = new FileInputStream(filePath)) {
                mediaRetriever.setDataSource(fis.getFD());
                // A missing value makes Integer.valueOf throw, which the catch turns into width 0.
                String widthValue = mediaRetriever.extractMetadata(18);
                width = Integer.valueOf(widthValue);
            } finally {
                mediaRetriever.release();
            }
        } catch (Exception e) {
        }
        try {
            // Stored even when 0, so the size of a previous video does not carry over.
            this.videoWidth = width;
            int height = 0;
            try {
                // Height is read with a second retriever over a new stream; a failure here leaves
                // height 0 without affecting width.
                MediaMetadataRetriever mediaRetriever2 = new MediaMetadataRetriever();
                try (FileInputStream fis2 = new FileInputStream(filePath)) {
                    mediaRetriever2.setDataSource(fis2.getFD());
                    String heightValue = mediaRetriever2.extractMetadata(19);
                    height = Integer.valueOf(heightValue);
                } finally {
                    mediaRetriever2.release();
                }
            } catch (Exception e) {
            }
            this.videoHeight = height;
            this.player.setDataSource(filePath);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void start() {
        this.player.setState(3);
    }

    @Override
    public void onResume(Intent intent) {
        // Resumes only playback that onPause stopped, and never after stop().
        if (this.player != null && this.player.getState() != 6 && this.pendingResume) {
            this.pendingResume = false;
            start();
        }
    }

    public void pause() {
        this.player.setState(4);
    }

    @Override
    public void onComplete(Intent intent) {
        if (this.listener != null) {
            this.listener.onCompletion();
        }
    }

    @Override
    public void onPause(Intent intent) {
        // When AudioState.isPlaying reports true, playback is left as it is and no resume is
        // scheduled.
        boolean isPlaying = AudioState.isPlaying(AdSdk.getContext());
        // Only a player in the state start() sets is paused; other states leave pendingResume
        // untouched.
        if (this.player != null && this.player.getState() == 3 && !isPlaying) {
            this.pendingResume = true;
            pause();
        }
    }

    public void setStreamType(int streamtype) {
        this.player.setStreamType(streamtype);
    }

    public int getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    public void setMuted(boolean mute) {
        this.player.setMuted(mute);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.player.setVolume(leftVolume, rightVolume);
    }

    public void setOnPreparedListener(PlayerController.OnPreparedListener l) {
        this.player.setOnPreparedListener(l);
    }

    public void setOnInfoListener(PlayerController.OnInfoListener l) {
        this.player.setOnInfoListener(l);
    }

    public void setCompletionListener(CompletionListener completionListener) {
        // Passing null stops completion broadcasts from being forwarded.
        this.listener=completionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        this.player.setOnErrorListener(l);
    }

    @Override
    public void onDestroy(Intent intent) {
    }

    /**
     * Repeats the setup of the one-argument constructor; any change to the surface listener or
     * defaults must be made in all three constructors.
     */
    public Mp4Viewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleMode = 2;
        this.pendingResume = false;
        this.surfaceListener = new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (Mp4Viewer.this.player != null) {
                    Mp4Viewer.this.videoSurface = new Surface(surface);
                    Mp4Viewer.this.player.setSurface(Mp4Viewer.this.videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (Mp4Viewer.this.player != null) {
                    Mp4Viewer.this.player.setSurface(null);
                }
                if (Mp4Viewer.this.videoSurface != null) {
                    Mp4Viewer.this.videoSurface.release();
                    Mp4Viewer.this.videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
        initPlayer();
    }

    /**
     * Same setup again, for inflation with a default style.
     */
    public Mp4Viewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scaleMode = 2;
        this.pendingResume = false;
        this.surfaceListener = new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (Mp4Viewer.this.player != null) {
                    Mp4Viewer.this.videoSurface = new Surface(surface);
                    Mp4Viewer.this.player.setSurface(Mp4Viewer.this.videoSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (Mp4Viewer.this.player != null) {
                    Mp4Viewer.this.player.setSurface(null);
                }
                if (Mp4Viewer.this.videoSurface != null) {
                    Mp4Viewer.this.videoSurface.release();
                    Mp4Viewer.this.videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        };
        initPlayer();
    }
}
