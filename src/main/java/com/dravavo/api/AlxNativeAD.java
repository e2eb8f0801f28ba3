/*
 * Loads native ads for one placement id and hands the results to the caller on the main thread. A
 * NativeAdController does the request. Each load validates SDK state, slot, context and pid,
 * replaces the current controller and listener, and wraps the listener so controller callbacks are
 * posted through a main-looper Handler. A posted result is delivered only if the listener is still
 * set and the controller that produced it is still current, so destroy and repeated loads act on
 * the same shared fields. DravaVoSlot carries the requested style type and an image size.
 */
package com.dravavo.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravavo.base.AlxLogLevel;
import com.dravavo.core.AlxLogger;
import com.dravavo.core.NativeAdController;

import java.util.List;

/**
 * 原生广告api
 */
public class AlxNativeAD {

    /**
     * Setters return this so calls can be chained; values are stored as given, with no check
     * against TYPE_EXPRESS_AD or TYPE_NATIVE_AD, and fields left unset stay 0.
     */
    public static class DravaVoSlot {
        /**
         * 渲染型广告
         */
        public static final int TYPE_EXPRESS_AD = 1;
        /**
         * 原生广告
         */
        public static final int TYPE_NATIVE_AD = 2;

        private int mStyleType;//广告样式类型
        private int mImageWidth;//原生广告尺寸
        private int mImageHeight;

        /**
         * reset ad style
         *
         * @param styleType 广告样式类型
         * @return AdSlot
         */
        public DravaVoSlot setAdStyleType(int styleType) {
            this.mStyleType = styleType;
            return this;
        }

        public int getAdStyleType() {
            return mStyleType;
        }

        /**
         * 原生广告尺寸
         *
         * @param width          ad width
         * @param height         ad height
         * @deprecated
         */
        @Deprecated
        public DravaVoSlot setAdImageSize(int width, int height) {
            this.mImageWidth = width;
            this.mImageHeight = height;
            return this;
        }

        /**
         * 返回原生广告宽度
         *
         * @return 通过setAdImageSize设置的宽
         */
        public int getAdImageWidth() {
            return mImageWidth;
        }

        /**
         * @return 通过setAdImageSize设置的高
         */
        public int getAdImageHeight() {
            return mImageHeight;
        }
    }

    private final String TAG = "AlxNativeAD";
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * controller calls back on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * mContext and mPid are fixed at construction and validated on every load, not in the
     * constructor.
     */
    private Context mContext;
    private String mPid;
    private NativeAdController mController;
    private AlxNativeAdLoadListener mListener;

    /**
     * 创建原生广告
     */
    public AlxNativeAD(Context aContext, String pid) {
        this.mContext = aContext;
        this.mPid = pid;
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        try {
            if (mController != null) {
                mController.destroy();
            }
            // Clearing mListener makes any result already posted to mMainHandler skip delivery,
            // because the runnables check it first; mController itself is kept.
            mListener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告，结果在主线程回调
     *
     * @param adSlot   广告位
     * @param listener 结果回调
     */
    public void load(DravaVoSlot adSlot, final AlxNativeAdLoadListener listener) {
        // Failures found here are reported synchronously on the caller's thread, unlike controller
        // results, which are posted. The code is 1113 for an uninitialised SDK and 1111 for every
        // other bad input.
        if (!DravaVoSDK.isSDKInit()) {
            if (listener != null) {
                listener.onAdLoadedFail(1113, "sdk is not initialized");
            }
            return;
        }
        if (adSlot == null) {
            if (listener != null) {
                listener.onAdLoadedFail(1111, "adSlot is empty");
            }
            return;
        }
        if (mContext == null) {
            if (listener != null) {
                listener.onAdLoadedFail(1111, "During initialization\uff0ccontext is null object");
            }
            return;
        }
        if (TextUtils.isEmpty(mPid)) {
            if (listener != null) {
                listener.onAdLoadedFail(1111, "pid is empty");
            }
            return;
        }

        // Each load destroys the previous controller and replaces the listener; results of an
        // earlier load still in flight are dropped because they no longer match mController.
        if (mController != null) {
            mController.destroy();
        }
        // Held in a final local so each callback can compare it with mController when the result
        // is delivered.
        final NativeAdController controller = new NativeAdController();
        mController = controller;
        mListener = listener;
        mController.load(mContext, mPid, adSlot, new AlxNativeAdLoadListener() {
            @Override
            public void onAdLoaded(final List<IAlxNativeInfo> list) {
                // Logging happens on the controller's callback thread before the post, so it
                // records results even when they are dropped later.
                AlxLogger.info(AlxLogLevel.OPEN, TAG, "onAdLoaded");
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null && mController == controller) {
                            mListener.onAdLoaded(list);
                        }
                    }
                });
            }

            @Override
            public void onAdLoadedFail(final int errorCode, final String errorMsg) {
                AlxLogger.error(AlxLogLevel.OPEN, TAG, "onError:" + errorCode + ";" + errorMsg);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null && mController == controller) {
                            mListener.onAdLoadedFail(errorCode, errorMsg);
                        }
                    }
                });
            }
        });
    }
}
