/*
 * Holds the shared state and lifecycle of one ad slot. Concrete controllers supply format,
 * placement and lifetime, and call notifyLoaded or notifyFailed, which set the ready and expired
 * flags and forward the result to the current AdBidCallback. There are two load paths. The first
 * is tryLoad/onLoad with an AdBidCallback. The second is load2 with an AdLoadListener2, whose
 * result comes back through onLoadedWithPrice, onLoadedWithId or onRequestFailed. onTick must be
 * driven periodically: it turns an expired request that outlives getTimeoutTicks into
 * notifyFailed, and ends a request left pending for six ticks with onLoadedWithId. Most reporting
 * methods read price and channel from adInfo, so adInfo must be set before they run.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

public abstract class AbstractAdController extends AdComponent {
    /**
     * Id taken from the last onLoadedWithPrice or onLoadedWithId result; while it is empty,
     * getAdId falls back to the id held in adInfo.
     */
    public String adId = "";
    public String adName = "";
    /**
     * 广告价格
     */
    public double price = -1;
    public double maxPrice = -1;
    /**
     * Counts onTick calls while expired. It is reset by notifyLoaded, notifyFailed, markExpired
     * and release.
     */
    public long showTicks = 0;
    /**
     * Counts onTick calls while pending. It is reset by startPending and by every load2 result
     * method.
     */
    public long retryTicks = 0;
    /**
     * Wall-clock milliseconds of the last notifyLoaded; isValid measures the ad's age from here.
     */
    public long loadTime = 0;
    public String channel = "unknown";
    /**
     * 广告加载类型
     */
    public int loadType;
    public AdBidCallback callback;
    /**
     * Set by reportOnce so the display report goes out once per loaded ad; notifyLoaded clears it
     * again.
     */
    public boolean reported = false;
    public AdLoadListener2 listener;
    public boolean loading = false;

    /**
     * Set by markExpired when tryLoad arms a new load, so it means a result is still awaited.
     * While it is set, tryLoad fails new callers at once and onTick counts toward the timeout.
     * notifyLoaded, notifyFailed and release clear it.
     */
    public boolean expired = false;
    /**
     * Set by startPending and cleared by onRequestFailed, onLoadedWithPrice, onLoadedWithId and
     * release.
     */
    public boolean pending = false;
    public boolean ready = false;

    public RelativeLayout layout;
    public AdInfoData adInfo;
    public String extraInfo = "";
    public String creativeId = "";
    public String bidId = "";

    /**
     * Copy of adInfo taken in onShowStart, so reportClick still reports the shown ad after a newer
     * load replaces adInfo.
     */
    public AdInfoData lastAdInfo;

    public abstract String getAdFormat();

    public AbstractAdController(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        this.activity = activity;
    }

    public abstract String getPlacement();

    public void hide() {
    }

    /**
     * True only while ready and no more than getDuration milliseconds have passed since loadTime.
     * Otherwise it also clears ready, so a stale ad stays not-ready. Example: loaded at 1000 with
     * duration 60000, a call at 61000 passes and a call at 61001 fails.
     */
    public boolean isValid() {
        if (this.isReady2()) {
            final long now = System.currentTimeMillis();
            if ((now - loadTime) <= this.getDuration()) {
                return true;
            }
        }
        ready = false;
        return false;
    }

    public final boolean isExpired2() {
        return this.expired;
    }

    /**
     * 是否已经准备好显示了
     */
    public boolean isReady2() {
        return this.ready;
    }

    public final boolean isPending() {
        return pending;
    }

    public final void startPending() {
        pending = true;
        retryTicks = 0;
    }

    public final String getAdId() {
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return null == adInfo ? "" : adInfo.getAdId();
    }

    public AdInfoData getCurrentAdInfo() {
        return adInfo;
    }

    public final void markExpired() {
        expired = true;
        showTicks = 0;
    }

    /**
     * Unlike getInfoAdId, this does not check adInfo for null.
     */
    public final String getChannelName() {
        return this.adInfo.getChannelName();
    }

    /**
     * Uses the configured price when it is above -1, otherwise getEcpm. Example: price -1 with
     * biddingPrice 2.5 gives 2.5; price 0 gives 0.
     */
    public double getPrice2() {
        final double adInfoPrice = adInfo.getPrice();
        if (adInfoPrice > -1) {
            return adInfoPrice;
        }
        return getEcpm();
    }

    public final String getInfoAdId() {
        return null == adInfo ? "" : this.adInfo.getAdId();
    }

    public double getEcpm() {
        return this.adInfo.getBiddingPrice();
    }

    /**
     * 重载并返回具容器的渠道名
     */
    public String getChannel() {
        return channel;
    }

    @Override
    public void release() {
        super.release();
        layout = null;
        showTicks = 0;
        expired = false;
        pending = false;
    }

    /**
     * 设置连接的渠道名，在效果汇报时使用
     */
    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void reportEvent() {
        AdAnalytics.logShowEvent(getPlacement(), getChannelName(), getAdId(), getChannel(), getPrice2(), extraInfo);
    }

    public void reportDisplay() {
        // Nothing is logged without an activity.
        if (null != activity) {
            AdAnalytics.logClickEvent(getPlacement(), getAdFormat(), getChannelName(), getAdId(), getChannel(), getPrice2(), extraInfo);
        }
    }

    public void reportClick() {
        if (null != activity) {
            // The id is the one from the last load result, else lastAdInfo's id, else getAdId. The
            // price is lastAdInfo's bidding price once a show has started, else the current
            // adInfo's.
            AdAnalytics.logRewardEvent(getPlacement(), getChannelName(), TextUtils.isEmpty(adId) ? (null == lastAdInfo ? getAdId() : lastAdInfo.getAdId()) : adId, getChannel(), null == lastAdInfo ? getEcpm() : lastAdInfo.getBiddingPrice(), extraInfo);
        }
    }

    /**
     * 汇报一次
     */
    public final void reportOnce() {
        // The flag is set even when already set, so repeated calls after the first do nothing.
        if (!this.reported) {
            reportDisplay();
        }
        this.reported = true;
    }

    /**
     * 将广告标识为未就绪状态
     */
    public void markNotReady() {
        ready = false;
    }

    /**
     * 通知加载失败
     */
    public void notifyFailed() {
        // The state is reset before the callback runs, so the slot is already idle when the
        // callback sees it.
        showTicks = 0;
        ready = false;
        expired = false;
        if (null != callback) {
            callback.onFailed(this);
        }
    }

    /**
     * 通知已加载完成，等待展现
     */
    public void notifyLoaded() {
        // Restamps loadTime, which starts the validity window checked by isValid.
        loadTime = System.currentTimeMillis();
        showTicks = 0;
        ready = true;
        expired = false;
        reported = false;
        if (null != callback) {
            callback.onLoaded(this);
        }
    }

    public void reportAuction() {
        if (null != activity) {
            AdAnalytics.logImpressionEvent(getPlacement(), getAdFormat(), getChannelName(), getAdId(), getChannel(), getPrice2(), extraInfo, creativeId, bidId);
            AdRemoteConfig.reportAdRevenue(activity, getPlacement(), getPrice2());
        }
    }

    /**
     * Returns true when the request is settled without a new SDK load. It fails at once while a
     * previous load is still awaited. It reports loaded again when the same still-valid AdInfoData
     * is requested, and fails when a different one is requested while the current ad is valid.
     * Returns false after arming a new load, and the caller must then start the SDK request.
     */
    public boolean tryLoad(AdInfoData requestInfo, AdBidCallback callback) {
        if (expired) {
            callback.onFailed(this);
            return true;
        }
        if (this.isValid()) {
            if (adInfo == requestInfo) {
                this.callback = callback;
                // notifyLoaded zeroes showTicks and restamps loadTime, so both are saved and
                // restored around it.
                final long currentEposeTicks = this.showTicks;
                final long currentLoadTime = this.loadTime;
                this.notifyLoaded();
                showTicks = currentEposeTicks;
                loadTime = currentLoadTime;
            } else {
                callback.onFailed(this);
            }
            return true;
        } else {
            // valid is cleared here. The app-open and Chartboost controllers set it back to true
            // only on a no-fill result.
            requestInfo.valid = false;
            markExpired();
            this.callback = callback;
            adInfo = requestInfo;
            return false;
        }
    }

    /**
     * 返回时段，超出此时段时当做已经失效，需重新加载。
     */
    public abstract long getDuration();

    public void reportResult() {
        reportAuction();
    }

    public long getTimeoutTicks() {
        return AdRemoteConfig.adLoadWaitingTime;
    }

    public void logError(String message) {
        AdLogs.logWithTags(message, new String[]{getClass().getSimpleName()});
    }

    /**
     * 通知广告没有加载到
     */
    public final void onRequestFailed(String query) {
        // The bidding price drops to -1 so getBiddingPrice falls back to the configured ecpm. The
        // listener then hears the request as finished, not loaded.
        retryTicks = 0;
        pending = false;
        if (null != adInfo) {
            adInfo.biddingPrice = -1.0;
        }
        if (null != listener) {
            listener.onFinished(this);
        }
    }

    public void onShowStart(Object[] args) {
        loading = false;
        lastAdInfo = adInfo;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public final void removeListener(AdLoadListener2 listener2) {
        if (this.listener == listener2) {
            this.listener = null;
        }
    }

    public final void removeCallback(AdBidCallback callback2) {
        if (this.callback == callback2) {
            this.callback = null;
        }
    }

    @Override
    public void onTick() {
        super.onTick();
        if (isExpired2()) {
            showTicks++;
            if (showTicks > getTimeoutTicks()) {
                notifyFailed();
                showTicks = 0;
            }
        }
        if (isPending()) {
            retryTicks++;
            // The sixth tick while pending ends the request as finished, using the current id.
            if (retryTicks > 5) {
                onLoadedWithId(getAdId());
                retryTicks = 0;
            }
        }
    }


    /**
     * The base version ends at once through onRequestFailed. adInfo is replaced only when the
     * current ad is no longer valid.
     */
    public void load2(AdInfoData info, AdLoadListener2 listener2) {
        if (!isValid()) {
            this.adInfo = info;
        }
        listener = listener2;
        onRequestFailed("");
    }

    public void onMediationResult(Double aDouble, String channel) {
        notifyNotified();
    }

    public void notifyNotified() {
    }

    public void onLoad(AdInfoData adInfo, AdBidCallback callback) {
    }

    /**
     * 通知已加载完成，具以价格参与排序
     */
    public final void onLoadedWithPrice(final String adId, double price) {
        // loadType 1 marks a priced result, which BidMachineBannerController.onLoad turns into
        // notifyLoaded. adInfo must be set, because the price is written into it.
        this.loadType = 1;
        this.retryTicks = 0;
        this.pending = false;
        this.adId = adId;
        this.adInfo.biddingPrice = price;
        if (null != this.listener) {
            listener.onLoaded(this);
        }
    }

    public final void onLoadedWithId(String infoAdId) {
        // loadType 0 marks an unpriced result, which BidMachineBannerController.onLoad turns into
        // notifyFailed.
        this.loadType = 0;
        this.retryTicks = 0;
        this.pending = false;
        this.adId = infoAdId;
        if (null != this.listener) {
            listener.onFinished(this);
        }
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public void logWithTag(String tag, int code, String message) {
        if (AdLogger2.isDebugEnabled()) {
            AdLogger2.logInfoDefault(tag + ">>>" + code + ":" + message);
        }
    }

    /**
     * Splits on a literal '$'; String.split drops trailing empty parts. With fewer than count
     * parts it returns count nulls, so indexes below count never go out of range but may be null.
     * Example: count 3 with "a$b" gives three nulls, while "a$b$c" gives a, b, c.
     */
    public String[] splitByDollar(int count, String identifier) {
        final String[] infos = identifier.split("\\$");
        if (null == infos || infos.length < count) {
            return new String[count];
        } else {
            return infos;
        }
    }
}
