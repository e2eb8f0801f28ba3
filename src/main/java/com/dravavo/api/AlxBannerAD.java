/*
 * Exposes a banner ad view whose loading, showing, refresh and close settings are handled by
 * AlxBannerControlNew; this subclass adds argument checks and forwards listener callbacks. Every
 * load and preLoad overload goes through loadData, which rejects calls made before SDK
 * initialisation or with an empty pid, then calls requestAd with a wrapping listener. The wrapper
 * reports this view as the ad in every callback. For the load variants it also calls showAd as
 * soon as the ad is loaded, while preLoad leaves showing to the caller once isReady holds. Refresh
 * and close-button settings write inherited fields directly.
 */
package com.dravavo.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dravavo.control.banner.AlxBannerControlNew;

/**
 * banner ad api
 */
public class AlxBannerAD extends AlxBannerControlNew {

    public AlxBannerAD(Context context) {
        super(context);
    }

    public AlxBannerAD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlxBannerAD(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param pid         广告位id
     * @param adListener  广告加载释放状态回调监听
     * @param isLoadAndSHow 是否预加载还是直接显示
     */
    private void loadData(String pid, final AlxBannerADListener adListener, final boolean isLoadAndSHow) {
        // The checks run in this order, so an uninitialised SDK reports 1113 even when the pid is
        // also empty; with a null listener both failures are silent.
        if (!DravaVoSDK.isSDKInit()) {
            if (adListener != null) {
                adListener.onAdError(this, 1113, "sdk is not initialized");
            }
            return;
        }
        if (TextUtils.isEmpty(pid)) {
            if (adListener != null) {
                adListener.onAdError(this, 1111, "pid id empty");
            }
            return;
        }

        // The wrapper passes AlxBannerAD.this rather than the ad argument it receives, so callers
        // always get this view; isLoadAndSHow goes both to requestAd and to the onAdLoaded branch
        // below.
        requestAd(pid, new AlxBannerADListener() {
            @Override
            public void onAdLoaded(AlxBannerAD ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(AlxBannerAD.this);
                }
                // The outer listener's onAdLoaded runs before showAd, so the caller hears about
                // the loaded ad before display starts.
                if (isLoadAndSHow) {
                    showAd();
                }
            }

            @Override
            public void onAdError(AlxBannerAD ad, int code, String msg) {
                if (adListener != null) {
                    adListener.onAdError(AlxBannerAD.this, code, msg);
                }
            }

            @Override
            public void onAdShow(AlxBannerAD ad) {
                if (adListener != null) {
                    adListener.onAdShow(AlxBannerAD.this);
                }
            }

            @Override
            public void onAdClicked(AlxBannerAD ad) {
                if (adListener != null) {
                    adListener.onAdClicked(AlxBannerAD.this);
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onAdClose();
                }
            }
        }, isLoadAndSHow);
    }


    /**
     * adsize
     */
    public enum DravaVoSize {
        /**
         * banner 320*50
         */
        SIZE_320_50(320, 50),

        /**
         * banner 300*250
         */
        SIZE_300_250(300, 250),

        /**
         * banner 320*480
         */
        SIZE_320_480(320, 480);

        private int width;
        private int height;

        DravaVoSize(final int width, final int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }


    }

    /**
     * @param pid     广告位ID
     */
    public void load(Context context, String pid, final AlxBannerADListener adListener) {
        // The context argument is not used; only pid and listener reach loadData.
        loadData(pid, adListener, true);
    }

    /**
     * @param context      activity
     * @param pid          广告位ID
     * @param adListener   回调
     * @param adSize       DravaVoSize.SIZE_320_50(320*50), DravaVoSize.SIZE_300_250(300*250)&nbsp;&nbsp;&nbsp;&nbsp;DravaVoSize.SIZE_320_480(320*480) <br>此参数不再使用
     * @deprecated
     */
    @Deprecated
    public void load(Context context, String pid, final AlxBannerADListener adListener, DravaVoSize adSize) {
        // adSize and context are ignored, so this behaves exactly like the three-argument load.
        loadData(pid, adListener, true);
    }

    /**
     * 预加载 广告位<br>
     * 需要在AlxAdSDK.isSDKInit()返回true的时候，加载广告。
     *
     * @param pid         广告位ID
     * @param adListener  回调
     */
    public void preLoad(Context context, String pid, final AlxBannerADListener adListener) {
        loadData(pid, adListener, false);
    }

    /**
     * 预加载 广告位<br>
     * 需要在AlxAdSDK.isSDKInit()返回true的时候，加载广告。
     *
     * @param context      activity
     * @param pid          广告位ID
     * @param adListener   回调
     * @param adSize       DravaVoSize.SIZE_320_50(320*50), DravaVoSize.SIZE_300_250(300*250)&nbsp;&nbsp;&nbsp;&nbsp;DravaVoSize.SIZE_320_480(320*480) <br>此参数不再使用
     * @deprecated
     */
    @Deprecated
    public void preLoad(Context context, String pid, final AlxBannerADListener adListener, DravaVoSize adSize) {
        // adSize is ignored here too, so this behaves exactly like the three-argument preLoad.
        loadData(pid, adListener, false);
    }

    /**
     * 显示广告.isReady()的时候，调用此方法
     *
     */
    @Override
    public void showAd() {
        super.showAd();
    }

    /**
     * 显示广告.isReady()的时候，调用此方法
     *
     * @param container 显示广告的容器
     */
    @Override
    public void showAd(ViewGroup container) {
        super.showAd(container);
    }

    /**
     * 广告是否准备好,开始显示广告时调用
     *
     * @return true 可以调用展现方法
     */
    @Override
    public boolean isReady() {
        return super.isReady();
    }

    /**
     * 销毁资源
     *
     * @deprecated
     */
    @Deprecated
    public void destory() {
        // destory and destroy both call onDestroy, so either spelling releases the same way.
        super.onDestroy();
    }

    /**
     * 销毁资源--->推荐使用此方法销毁资源
     */
    public void destroy() {
        super.onDestroy();
    }


    /**
     * 传入false时关闭自动刷新
     *
     * @deprecated
     */
    @Deprecated
    public void setAutoRefresh(boolean isAutoRefresh) {
        // Passing true changes nothing; only false writes 0 to mRefreshTime.
        if (!isAutoRefresh) {
            setRefresh(0);
        }
    }

    /**
     * @param second 广告刷新的时间间隔，单位毫秒，仅在已开启刷新时生效
     * @deprecated
     */
    @Deprecated
    public void setRefreshInterval(int second) {
        // The argument is milliseconds, turned into whole seconds by integer division: 30000
        // becomes 30 and 999 becomes 0. When mRefreshTime is not above 0 the call does nothing, so
        // it cannot switch refresh on.
        if (this.mRefreshTime > 0) {
            setRefresh(second / 1000);
        }
    }

    /**
     * @param refreshTime 广告刷新的时间间隔长度，单位秒
     */
    public void setRefresh(int refreshTime) {
        // There is no range check; 0 is the value setAutoRefresh(false) writes to turn refresh
        // off.
        this.mRefreshTime = refreshTime;
    }

    /**
     * @param canclosed 是否显示关闭按钮
     */
    public void setCanClosed(boolean canclosed) {
        // Writes the inherited isShowCloseBn flag directly.
        this.isShowCloseBn = canclosed;
    }
}
