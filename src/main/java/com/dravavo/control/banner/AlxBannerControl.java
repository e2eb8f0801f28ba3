/*
 * Hosts banner HTML in a FrameLayout inflated from alx_banner_view, which provides a web
 * container, an ad logo and a close button. The held ad item's HTML is rendered into an AlxWebView
 * created on demand. Rendering happens only when the view is attached to a window, an ad item is
 * present and a show has been requested, and this check runs from onAttachedToWindow. The close
 * button calls closeBanner, which resets state and tears down the web view before notifying the
 * close listener. Subclasses reach the handler, container, logo, close button and canClose flag
 * through protected fields.
 */
package com.dravavo.control.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravavo.R;
import com.dravavo.base.AlxLogLevel;
import com.dravavo.base.ViewCloseListener;
import com.dravavo.entity.DravaVoItemBean;
import com.dravavo.widget.AlxLogoView;
import com.dravavo.widget.AlxWebView;
import com.dravavo.core.AlxLogger;

public class AlxBannerControl extends FrameLayout implements View.OnClickListener {
    protected Handler mainHandler; //主线程handler
    protected FrameLayout webContainer;//广告数据容器
    protected AlxLogoView logoView;//广告标
    protected ImageView closeButton;
    private AlxWebView webView;
    protected boolean canClose = false;//是否显示X按钮， 默认不显示
    private DravaVoItemBean adItem;//广告数据
    private ViewCloseListener closeListener;
    private boolean showRequested = false;//是否请求展示广告
    /**
     * Set true in onAttachedToWindow and false in onDetachedFromWindow, so it tells whether the
     * view is currently in a window.
     */
    private volatile boolean attachedToWindow = false; //view显示到页面上
    /**
     * Only ever set to true, including across reset, so the render path in attachWindowAndShow2
     * runs at most once per instance.
     */
    private boolean callbackSent = false;//是否回调过，防止重复

    public AlxBannerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AlxBannerControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Uses the context's main looper so posted work runs on the UI thread; reset removes
        // everything queued on it.
        mainHandler = new Handler(context.getMainLooper());
        FrameLayout.inflate(context, R.layout.alx_banner_view, this);
        webContainer = findViewById(R.id.web_container);
        logoView = findViewById(R.id.alx_logo);
        closeButton = findViewById(R.id.alx_close);
        closeButton.setOnClickListener(this);
        // The logo and close button start hidden until setLogoAndCloseVisible(true) is called.
        setLogoAndCloseVisible(false);
    }

    protected void reset() {
        try {
            showRequested = false;
            adItem = null;
            if(mainHandler!=null)
                mainHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            AlxLogger.error(AlxLogLevel.ERROR, "AlxBannerControl", e.getMessage());
        }
        // Kept in a separate try block, so a failure while clearing the handler still lets the web
        // view be torn down.
        try {
            setLogoAndCloseVisible(false);
            if (webView != null) {
                // Loading an empty document replaces the current page before the view is removed
                // and released. Nulling the field makes the next loadHtml build a fresh
                // AlxWebView.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webContainer.removeAllViews();
                webView.release();
                webView = null;
            }
        } catch (Exception e) {
            AlxLogger.error(AlxLogLevel.ERROR, "AlxBannerControl", e.getMessage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AlxLogger.debug(AlxLogLevel.MARK, "AlxBannerControl", "onAttachedToWindow");
        attachedToWindow = true;
        attachWindowAndShow2();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AlxLogger.debug(AlxLogLevel.MARK, "AlxBannerControl", "onDetachedFromWindow");
        attachedToWindow = false;
    }

    private void attachWindowAndShow2() {
        // Needs both an attached window and an ad item; if either is missing, callbackSent stays
        // false so a later attach can still render.
        if (!attachedToWindow || adItem == null) {
            AlxLogger.info(AlxLogLevel.ERROR, "AlxBannerControl", "attachWindowAndShow(): attachWindow is false or show data no call");
            return;
        }
        if (!callbackSent) {
            AlxLogger.info(AlxLogLevel.ERROR, "AlxBannerControl", "attachWindowAndShow(): callback");
            callbackSent = true;
            // callbackSent becomes true even when showRequested is false; in that case this attach
            // renders nothing and later attaches take the repeat branch.
            if (showRequested) {
                loadHtml(adItem.html);
            }
        } else {
            AlxLogger.info(AlxLogLevel.ERROR, "AlxBannerControl", "attachWindowAndShow(): repeat");
        }
    }

    /**
     * 广告容器是否获得焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        AlxLogger.debug(AlxLogLevel.MARK, "AlxBannerControl", "onWindowFocusChanged:" + hasWindowFocus);
    }

    /**
     * 将广告html加载到webView中
     */
    private void loadHtml(String bean) {
        try {
            AlxLogger.info(AlxLogLevel.MARK, "AlxBannerControl", bean);
            if (webView == null) {
                webView = new AlxWebView(getContext(), null);
                webContainer.addView(webView);
            }
            // Wraps the fragment in a minimal document: a UTF-8 meta tag, a viewport at device
            // width with zoom fixed at 1.0, and a zero-margin centred body, with about:blank as
            // the base URL.
            webView.loadDataWithBaseURL("about:blank", "<meta charset=\"utf-8\"> " + "<meta name=\"viewport\" " + "content=\"width=device-width,minimum-scale=1.0,maximum-scale=1.0," + "user-scalable=no\">" + "<body style=\"margin: 0; " + "text-align: " + "center; " + "\">\n" + bean + "</body>", "text/html", "utf8", null);
        } catch (Exception ex) {
            ex.printStackTrace();
            AlxLogger.error(AlxLogLevel.ERROR, "AlxBannerControl", ex.getMessage());
        }
    }

    /**
     * set the visibility of logo and close button
     *
     * @param visible
     */
    private void setLogoAndCloseVisible(boolean visible) {
        if (logoView != null && closeButton != null) {
            if (visible) {
                logoView.setVisibility(View.VISIBLE);
                // The close button appears only when visible is true and canClose is set; hiding
                // always removes both the logo and the button.
                if (canClose)
                    closeButton.setVisibility(View.VISIBLE);
                else
                    closeButton.setVisibility(View.GONE);
            } else {
                logoView.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关闭当前bannerView,一些数据的回调处理
     */
    public void closeBanner() {
        try {
            // reset catches its own exceptions, so the listener below is notified whether or not
            // teardown succeeded.
            reset();
        } catch (Exception e) {
            AlxLogger.error(AlxLogLevel.ERROR, "AlxBannerControl", e.getMessage());
        }
        if (closeListener != null)
            closeListener.onViewClose();
    }

    @Override
    public void onClick(View view) {
        // Any other view passed here is ignored; only the alx_close id closes the banner.
        if (view.getId() == R.id.alx_close) {
            closeBanner();
        }
    }
}
