// Stand-in for the internals of the AlgoriX ad SDK under com.dravavo (not in the tree): plain code with the members
// the com.dravavo views call. Nothing in the program reaches these views; loads answer on the main looper (an empty
// pid never gets here: the callers check it), images and pages are not fetched.
package com.dravavo.control.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dravavo.api.AlxBannerADListener;

/** The banner view of the SDK. No ad server here: a request loads an ad built from its pid; showing adds its page. */
public class AlxBannerControlNew extends FrameLayout {
    protected int mRefreshTime;
    protected boolean isShowCloseBn;
    private String pid;
    private AlxBannerADListener listener;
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
            if (destroyed) return;
            this.pid = pid;
            this.listener = listener;
            if (listener != null) listener.onAdLoaded(null);
        });
    }

    public void showAd() {
        showAd(this);
    }

    public void showAd(ViewGroup container) {
        if (!isReady()) return;
        WebView page = new WebView(getContext());
        page.loadDataWithBaseURL(null, "<html><body>" + pid + "</body></html>", "text/html", "utf-8", null);
        container.removeAllViews();
        container.addView(page);
        if (listener != null) listener.onAdShow(null);
    }

    public boolean isReady() {
        return pid != null && !destroyed;
    }

    protected void onDestroy() {
        destroyed = true;
        removeAllViews();
    }
}
