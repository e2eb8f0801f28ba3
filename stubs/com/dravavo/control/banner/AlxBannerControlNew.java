// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.control.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dravavo.api.AlxBannerADListener;

/** The banner view of the SDK. There is no ad server here: every request ends in no fill. */
public class AlxBannerControlNew extends FrameLayout {
    protected int mRefreshTime;
    protected boolean isShowCloseBn;
    private boolean destroyed;

    public AlxBannerControlNew(Context context) {
        super(context);
    }

    public AlxBannerControlNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxBannerControlNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void requestAd(String pid, AlxBannerADListener listener, boolean show) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onAdError(null, 1112, "no fill");
        });
    }

    public void showAd() {
    }

    public void showAd(ViewGroup container) {
    }

    public boolean isReady() {
        return false;
    }

    protected void onDestroy() {
        destroyed = true;
    }
}
