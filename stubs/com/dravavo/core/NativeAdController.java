// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dravavo.api.AlxImage;
import com.dravavo.api.AlxNativeAD;
import com.dravavo.api.AlxNativeAdListener;
import com.dravavo.api.AlxNativeAdLoadListener;
import com.dravavo.api.IAlxNativeInfo;

import java.util.Collections;
import java.util.List;

/** Loads native ads for a pid. No ad server here: a load answers one ad built from the pid (texts only, no images). */
public class NativeAdController {
    private boolean destroyed;

    public void load(Context context, String pid, AlxNativeAD.DravaVoSlot slot, AlxNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) listener.onAdLoaded(Collections.singletonList(new Ad(pid)));
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private static final class Ad implements IAlxNativeInfo {
        private final String pid;

        Ad(String pid) {
            this.pid = pid;
        }

        @Override public String getImageUrl() { return null; }
        @Override public String getIconUrl() { return null; }
        @Override public AlxImage getIcon() { return null; }
        @Override public List<AlxImage> getImageList() { return Collections.emptyList(); }
        @Override public String getInteractionText() { return "Open"; }
        @Override public String getDescription() { return pid + " ad"; }
        @Override public String getTitle() { return pid; }
        @Override public View getExpressView() { return null; }
        @Override public Bitmap getAdLogo() { return null; }
        @Override public void setAlxNativeAdListener(AlxNativeAdListener adListener) { }
        @Override public void setCloseView(View closeView) { }
        @Override public void render() { }
        @Override public boolean isExpressAd() { return false; }
        @Override public void registerViewForInteraction(ViewGroup container, List<View> clickViews) { }
        @Override public void registerViewForInteraction(ViewGroup container, View clickView) { }
        @Override public void unRegisterViewForInteraction(ViewGroup container, List<View> clickViews) { }
        @Override public void unRegisterViewForInteraction(ViewGroup container, View clickView) { }
        @Override public void destroy() { }
    }
}
