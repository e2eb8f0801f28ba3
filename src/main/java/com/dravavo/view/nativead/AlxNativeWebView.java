/*
 * Shows a template native ad as HTML content in a DravaVoWebView. The first valid render sets the
 * web view's height from uiData.height and loads uiData.content; later valid renders neither
 * resize nor reload it. The view stays hidden until the web view's listener reports onViewShow,
 * which is forwarded to eventListener once per load. A URL click is stored in the data's clickUrl
 * before onViewClick is sent, and the close button sends onViewClose and then releases the web
 * view through reset.
 */
package com.dravavo.view.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravavo.R;
import com.dravavo.analytics.AnalyticsErrorReporter;
import com.dravavo.base.AlxLogLevel;
import com.dravavo.base.WebViewEventListener;
import com.dravavo.entity.AlxNativeUIData;
import com.dravavo.widget.DravaVoWebView;
import com.dravavo.z.AlxLogger;
import com.dravavo.z.DensityUtils;

/**
 * 原生模版广告, 通过webview 实现
 */
public class AlxNativeWebView extends AlxBaseNativeView implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private DravaVoWebView webView;
    private int errorCode;
    private String errorMessage;
    /**
     * The data from the last loaded render, kept so that webListener can write the clicked URL
     * into it.
     */
    private AlxNativeUIData data;


    public AlxNativeWebView(Context context) {
        super(context);
        initView(context);
    }

    public AlxNativeWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public AlxNativeWebView(Context context, AttributeSet attrs,
                            int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.alx_native_express_web,
                this, true);
        this.closeButton = inflate.findViewById(R.id.alx_express_close);
        this.webView = inflate.findViewById(R.id.alx_express_web);
        // The field initializers, including webListener, have already run before the constructor
        // body calls initView, so the listener passed below is non-null.
        rendered = false;
        setVisibility(GONE);

        closeButton.setOnClickListener(this);
        webView.setEventListener(webListener);
        webView.init();
    }



    /**
     * Needs non-empty HTML content and a height of at least 5; each failure stores error code 1112
     * and a message that render passes to onRenderFail.
     */
    private boolean validateData(AlxNativeUIData uiData){
        try {
            if (uiData == null){
                errorCode = 1112;
                errorMessage = "data is empty";
                return false;
            }
            if (TextUtils.isEmpty(uiData.content)){
                errorCode = 1112;
                errorMessage = "data is empty";
                return false;
            }
            if(uiData.height < 5){
                errorCode = 1112;
                errorMessage = "The width or height of the advert are too small";
                return false;
            }
            return true;
        } catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeWebView", e.getMessage());
            errorCode = 1112;
            errorMessage = e.getMessage();
            return false;
        }
    }



    /**
     * Clears shown so that the show event of the page now loading is reported again.
     */
    private void loadUrl(AlxNativeUIData uiData){
        if (uiData == null){
            return;
        }
        data = uiData;
        try {
            shown = false;
            webView.load(uiData.content);
        } catch (Exception e){
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeWebView", e.getMessage());
        }
    }

    /**
     * Clears shown and releases the web view; it is also called after the close button's
     * onViewClose.
     */
    @Override
    public void reset() {
        try {
            shown = false;
            if (webView != null) {
                webView.release();
            }
        } catch (Exception e) {
            AlxLogger.log(AlxLogLevel.ERROR, "AlxNativeWebView", e.getMessage());
        }
    }


    /**
     * Limits render success or failure reporting to the first render that runs with a listener
     * set.
     */
    private volatile boolean renderReported = false;
    /**
     * Set after the first valid render has sized and loaded the web view; it stops later renders
     * from loading again.
     */
    private volatile boolean rendered = false;


    /**
     * 渲染广告到指定的 View 上面。
     */
    @Override
    public void render(AlxNativeUIData uiData) {
        boolean paramValid = validateData(uiData);
        if(paramValid){
            if(!rendered){
                try {
                    RelativeLayout.LayoutParams bigParams = (RelativeLayout.LayoutParams) webView
                            .getLayoutParams();
                    // The value passed through DensityUtils.dip2px becomes the web view's layout
                    // height.
                    bigParams.height = DensityUtils.dip2px(context, uiData.height);
                    webView.setLayoutParams(bigParams);
                } catch (Exception e) {
                    AlxLogger.log(AlxLogLevel.MARK, "AlxNativeWebView",
                            "renderAd():" + e.getMessage());
                    e.printStackTrace();
                    AnalyticsErrorReporter.report(e);
                }
                loadUrl(uiData);
                rendered = true;
            }

        }else {
            setVisibility(GONE);
        }

        // Unlike the image views, a valid render does not make this view visible or send
        // onViewShow; both come from webListener.onViewShow.
        if(eventListener != null){
            boolean reported = renderReported;
            if(paramValid){
                if(!reported){
                    eventListener.onRenderSuccess(this);
                }
            }else {
                if(!reported){
                    eventListener.onRenderFail(errorCode, errorMessage);
                }

            }
            renderReported = true;
        }
    }

    private WebViewEventListener webListener = new WebViewEventListener() {
        @Override
        public void onUrlClick(String s) {
            if(data != null){
                // The data object given to render keeps the URL that was clicked last.
                data.clickUrl = s;
            }
            if (eventListener != null){
                eventListener.onViewClick();
            }
        }

        @Override
        public void onPageLoaded(String s) {

        }

        @Override
        public void onViewShow() {
            // The view becomes visible each time the page reports it is shown, but eventListener
            // hears about it only once until shown is cleared.
            setVisibility(VISIBLE);
            if(eventListener != null && !shown){
                shown = true;
                eventListener.onViewShow();
            }
        }
    };

    /**
     * Cleared by loadUrl and reset, and set when onViewShow is first forwarded.
     */
    private volatile boolean shown = false;

    /**
     * Only the close button is registered here, so no click inside the view sends onViewClick;
     * those come from webListener.onUrlClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.alx_express_close){
            if(eventListener != null){
                eventListener.onViewClose();
            }
            reset();
        }
    }
}
