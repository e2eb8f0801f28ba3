/*
 * Plays a timed splash sequence on a logo over a white background, then removes both views from
 * their parent. startAnimation drives a self-reposting runnable that feeds elapsed seconds to
 * handleAppearAnimation; after 1.8 s it calls exitAnimation, whose own runnable feeds
 * handleDisappearAnimation for 0.5 s and then detaches the views. Each phase measures time from
 * its own wall-clock start, and the easing functions map progress from 0 to 1 onto eased progress.
 */
package com.zenbevio.csharp;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LaunchAnimator {

    /**
     * Base logo scale; the logo grows to at most 1.04 times this value.
     */
    private final  float initScale;
    private final ImageView logoImage;
    private final ImageView background;

    private final ViewGroup parent;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every tick and view
     * change runs on that thread.
     */
    private final Handler handler = new Handler();


    private EasingFunction linear = new EasingFunction() {
        @Override
        public float ease(float time) {
            return time;
        }
    };

    private EasingFunction outSine = new EasingFunction() {
        public float ease(float time) {
            // Rises fast then slows, e.g. 0.5 maps to about 0.707.
            return (float) Math.sin(time * Math.PI / 2);
        }
    };


    private EasingFunction inSine = new EasingFunction() {
        public float ease(float time) {
            return 1 - (float) Math.cos(time * Math.PI / 2);
        }
    };

    private EasingFunction inOutSine = new EasingFunction() {
        public float ease(float time) {
            // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, slow at both ends.
            return (float)(Math.cos(time * Math.PI) - 1) * -0.5f;
        }
    };

    private interface EasingFunction {
        float ease(float time);
    }


    public LaunchAnimator(ImageView logoImage,ImageView background,ViewGroup parent,float initScale){
        this.logoImage = logoImage;
        this.background = background;
        this.parent = parent;
        this.initScale = initScale;
    }


    public void startAnimation() {
        final long startTime = System.currentTimeMillis();

        background.setAlpha(1);
        background.setBackgroundColor(0xffffffff);

        // Ticks every 10 ms until the logo sequence is over, then starts the exit fade
        Runnable appearRunnable = new Runnable() {
            @Override
            public void run() {
                float time = (System.currentTimeMillis() - startTime) / 1000f;
                // A negative elapsed time, as when the system clock is set back, only waits for
                // the next tick.
                if (time < 0) {
                    handler.postDelayed(this, 10);
                    return;
                }
                float appearTime = time - 0;
                handleAppearAnimation(appearTime);
                // The 1.8 s cutoff lies past the 1.7 s fade-out, so the logo is already
                // transparent when the background starts to fade.
                if (appearTime > 1.8f) {
                    handler.removeCallbacks(this);
                    exitAnimation();
                } else {
                    handler.postDelayed(this, 10);
                }
            }
        };
        handler.post(appearRunnable);
    }

    public void exitAnimation() {
        final long startTime = System.currentTimeMillis();
        // Fades the background out, then removes both views from the parent
        Runnable exitRunnable = new Runnable() {
            @Override
            public void run() {
                float time = (System.currentTimeMillis() - startTime) / 1000f;
                handleDisappearAnimation(time);
                // The tick past 0.5 s has just set alpha to 0 before the views are removed.
                if (time > 0.5f) {
                    parent.removeView(logoImage);
                    parent.removeView(background);
                    handler.removeCallbacks(this);
                } else {
                    handler.postDelayed(this, 10);
                }
            }
        };
        handler.post(exitRunnable);
    }

    // Logo fades in from 0.1 s to 0.9 s, fades out until 1.7 s, and grows slightly in between
    private void handleAppearAnimation(float time) {
        if (time <= 0.1f) {
            logoImage.setAlpha(0f);
        } else if (time > 0.1f && time <= 0.9f) {
            // At 0.5 s, t is 0.5 and eases to about 0.707 alpha.
            float t = (time - 0.1f) / 0.8f;
            t = outSine.ease(t);
            logoImage.setAlpha(t);
        } else if (time > 0.9f && time <= 1.7f) {
            float t = (time - 0.9f) / 0.8f;
            t = inSine.ease(t);
            logoImage.setAlpha(1 - t);
        } else if (time > 1.7f && time <= 2.0f) {
            logoImage.setAlpha(0f);
        }

        if (time > 0.1f && time <= 1.7f) {
            float t = (time - 0.1f) / 1.6f;
            t = inOutSine.ease(t);
            // At 0.9 s, t is 0.5 and eases to 0.5, giving initScale times 1.02.
            float scale = initScale * (1 + t * 0.04f);
            logoImage.setScaleX(scale);
            logoImage.setScaleY(scale);
        }
    }

    private void handleDisappearAnimation(float time) {
        // At exactly 0 s nothing changes; alpha is still 1 from startAnimation.
        if (time > 0 && time <= 0.5f) {
            float t = (time - 0) / 0.5f;
            t = inOutSine.ease(t);
            background.setAlpha(1 - t);
        } else if (time > 0.5f) {
            background.setAlpha(0);
        }
    }


}
