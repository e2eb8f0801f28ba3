/*
 * Keeps a list of AdInfo for one placement, filled by a lazily created AdListRequest, and hands
 * the ads out as NativeAd objects: one at a time through nextNativeAd and mergeDataList, or all at
 * once through getUsNativeAds. Before an ad is handed out, the list is pruned of ads that are
 * unavailable or already shown, and of invalid ones when onlyDownloadType is set. load uses the
 * loading flag to prevent overlapping requests. It uses requested, noAds and a last-failure time,
 * stored per placement in ConfigStore, to choose between reusing held ads, fetching, or failing
 * with 118. Listener callbacks are posted to the main thread.
 */
package com.sdk.api;

import com.sdk.imp.request.AdListRequest;
import com.sdk.imp.request.AdListResponse;
import com.sdk.imp.internal.loader.AdInfo;
import com.sdk.imp.internal.loader.ConfigStore;
import com.sdk.utils.MainThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdsManager {

    public interface NativeAdsListener {
        public void onAdLoaded();

        public void onFailed(int errorCode);
    }

    /**
     * Marker type: mergeDataList replaces each instance with an ad or drops it.
     */
    public static class PlaceHolder {

    }

    private List<AdInfo> rawAds;

    private String placementId;

    NativeAdsListener listener;

    private AdListRequest adLoader;

    private boolean loading;

    boolean noAds = false;

    private Object lock = new Object();

    private boolean requested = false;

    private boolean onlyDownloadType = false;

    public NativeAdsManager(String placementId) {
        super();
        this.placementId = placementId;
    }

    private NativeAd createAd() {

        AdInfo ad = pollAd();
        if (null != ad) {
            NativeAd nAd = new NativeAd(placementId);
            nAd.setRawAd(ad);
            return nAd;
        }
        return null;
    }

    /**
     * Returns true only when more than 3,600,000 ms, one hour, has passed since the stored time. A
     * missing key reads as 0, so it is true before any failure is recorded. With a failure
     * recorded 30 minutes ago it returns false, and load reports 118 without a request.
     */
    private boolean isFailedRecently() {
        long lastFailedTime = ConfigStore.getLong(new StringBuilder("last_failed_time_").append(placementId).toString(), 0);
        if (System.currentTimeMillis() - lastFailedTime > 3600000) {
            return true;
        }
        return false;
    }

    /**
     * Prunes rawAds as a side effect before checking whether anything is left.
     */
    private boolean hasValidAds() {
        if (null != rawAds && rawAds.size() > 0) {
            removeUsedAds();
            if (onlyDownloadType) {
                removeUnavailableAds();
            }
            return !rawAds.isEmpty();
        }
        return false;
    }

    private void notifyAdLoaded() {
        MainThread.execute(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onAdLoaded();
                }
            }
        });

    }

    private void recordFailureTime() {
        ConfigStore.putLong(new StringBuilder("last_failed_time_").append(placementId).toString(), System.currentTimeMillis());
    }

    /**
     * Wraps every held entry without pruning, then clears the list, so the next nextNativeAd finds
     * nothing and triggers load.
     */
    public List<NativeAd> getUsNativeAds() {
        if (null == rawAds || rawAds.isEmpty()) {
            return null;
        }
        List<NativeAd> temars = new ArrayList<NativeAd>();
        for (int i = 0; i < rawAds.size(); i++) {
            NativeAd nAd = new NativeAd(placementId);
            nAd.setRawAd(rawAds.get(i));
            temars.add(nAd);
        }
        rawAds.clear();
        return temars;
    }

    public void load() {
        if (loading) {
            return;
        }
        // On a repeat call, held ads are reported at once. Otherwise a fetch happens only when
        // noAds is true or the one-hour check passes, and any other case fails with 118.
        if (requested) {
            if (hasValidAds()) {
                MainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onAdLoaded();
                        }
                    }
                });
            } else {
                if (noAds || isFailedRecently()) {
                    getAdLoader().load();
                    loading = true;
                } else {
                    notifyFailed(118);
                }
            }
        } else {
            if (isFailedRecently()) {
                getAdLoader().load();
                loading = true;
            } else {
                notifyFailed(118);
            }
        }
        // Set for every call that gets past the loading check, whichever branch it took.
        requested = true;
    }

    /**
     * Keeps the order of non-placeholder items. A placeholder with no ad available is left out of
     * the result and triggers load, and repeat triggers return early while a request is in flight.
     */
    public ArrayList<Object> mergeDataList(ArrayList<Object> currentDatas) {
        if (null == currentDatas) {
            return null;
        }
        ArrayList<Object> result = new ArrayList<Object>();
        for (Object item : currentDatas) {
            if (item instanceof PlaceHolder) {
                NativeAd ad = createAd();
                if (null != ad) {
                    result.add(ad);
                } else {
                    load();
                }
            } else {
                result.add(item);
            }

        }
        return result;
    }

    public NativeAd nextNativeAd() {
        NativeAd ad = createAd();
        if (null != ad) {
            return ad;
        }
        load();
        return null;
    }

    public void preload() {
        if (!hasValidAds()) {
            load();
        }
    }

    public void setListener(NativeAdsListener listener) {
        this.listener = listener;
    }

    public void setOnlyDownloadType(boolean onlyDownloadType) {
        this.onlyDownloadType = onlyDownloadType;
    }

    private void removeUnavailableAds() {
        if (null != rawAds && !rawAds.isEmpty()) {
            Iterator<AdInfo> temars = rawAds.iterator();
            while (temars.hasNext()) {
                if (!temars.next().isValid()) {
                    temars.remove();
                }
            }
        }
    }

    /**
     * Prunes and removes the head under lock, so concurrent callers never receive the same entry.
     */
    private AdInfo pollAd() {
        synchronized (lock) {
            removeUsedAds();
            if (onlyDownloadType) {
                removeUnavailableAds();
            }
            return null == rawAds || rawAds.size() <= 0 ? null : rawAds.remove(0);
        }
    }

    private AdListRequest getAdLoader() {
        if (null == adLoader) {
            adLoader = new AdListRequest(placementId);
            adLoader.setCallback(new AdListRequest.AdListCallback() {
                @Override
                public void onAdLoaded(AdListResponse response) {
                    // A copy is taken so pruning and polling do not change the response's own
                    // list.
                    rawAds = new ArrayList<AdInfo>(response.getAds());
                    // noAds becomes true when the response held at least one ad. An empty response
                    // records the failure time, which gates the next fetch through
                    // isFailedRecently.
                    noAds = rawAds.size() > 0;
                    if (!noAds) {
                        recordFailureTime();
                    }
                    if (hasValidAds()) {
                        notifyAdLoaded();
                    } else {
                        notifyFailed(114);
                    }
                    loading = false;
                }

                @Override
                public void onFailed(AdListResponse response) {
                    // Code 113 clears noAds and records the failure time, so the next fetch waits
                    // for the one-hour check. Any other error sets noAds, so the next load fetches
                    // again.
                    if (response.getErrorCode() == 113) {
                        noAds = false;
                        recordFailureTime();
                    } else {
                        noAds = true;
                    }
                    loading = false;
                    notifyFailed(response.getErrorCode());
                }
            });
        }
        return adLoader;
    }

    private void notifyFailed(final int code) {
        MainThread.execute(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * Drops entries that are not available or were already shown, in place through the iterator.
     */
    private void removeUsedAds() {
        if (null != rawAds && !rawAds.isEmpty()) {
            Iterator<AdInfo> temars = rawAds.iterator();
            while (temars.hasNext()) {
                AdInfo timeAd = temars.next();
                if (!timeAd.isAvailable() || timeAd.isShowed()) {
                    temars.remove();
                }
            }
        }
    }

}
