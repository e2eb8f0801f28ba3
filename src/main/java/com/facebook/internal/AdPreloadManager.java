/*
 * Preloads ads in two stages per placement queue: first every pending entry runs a bidding load
 * through load2, and once all of them have reported, the entries are sorted by bidding price and
 * tried one at a time through PlacementQueueStep until one loads. loadBatch groups incoming
 * AdInfoData into queues keyed by controller zone id plus loader name. It skips queues that are
 * busy or were loaded too recently, then starts each queue it touched. Queues share the manager's
 * activity and the callback from the latest loadBatch call, which supplies providers. Queue work
 * is posted to the activity's UI thread, and a queue's loading flag stays set until the step chain
 * ends.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 支援 bidding 的廣告預加載管理
 */
public class AdPreloadManager {
    private static volatile AdPreloadManager instance;
    private Activity activity;
    private HashMap<String, PlacementQueue> queues;
    /**
     * Read by every queue through getCallback; each non-empty loadBatch replaces it, so all queues
     * resolve providers with the latest callback.
     */
    private AdProviderManager callback;

    private AdPreloadManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static AdPreloadManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdPreloadManager(activity);
            instance.queues = new HashMap<>(4);
        }
        return instance;
    }

    /**
     * 給 provider 加載廣告用的
     */
    public void loadBatch(List list, AdProviderManager callback) {
        // A null or empty list returns before the callback is replaced, so the previous callback
        // stays in use.
        if (list == null || list.size() == 0) {
            return;
        }

        this.callback = callback;
        long now = System.currentTimeMillis();
        ArrayList<PlacementQueue> strategies = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AdInfoData adInfo = (AdInfoData) list.get(i);
            String adLoader = adInfo.getLoader();
            // The key joins zone id and loader with no separator, e.g. zone "z1" and loader "max"
            // give "z1max", and the same queue object is reused for that key in later batches.
            PlacementQueue queue = getQueue(adInfo.getController().getZoneId() + adLoader);
            // A queue that is loading, or whose last load began less than
            // AdRemoteConfig.loadTimeCd ms ago, gets nothing from this batch; with a cooldown of
            // 30000 and a load started 12000 ms ago the item is dropped.
            if (queue.isLoading() || now - queue.getLastLoadTime() < AdRemoteConfig.loadTimeCd) {
                continue;
            }
            queue.addItem(adInfo);
            // Several items can go into one queue, so each queue is listed once and startLoading
            // is posted once per queue per batch.
            if (!strategies.contains(queue)) {
                strategies.add(queue);
            }
        }
        for (int i = 0; i < strategies.size(); i++) {
            PlacementQueue queue = strategies.get(i);
            queue.startLoading();
        }
    }

    private PlacementQueue getQueue(String key) {
        PlacementQueue queue = (PlacementQueue) queues.get(key);
        if (queue == null) {
            queue = new PlacementQueue(activity, key);
            queues.put(key, queue);
        }
        return queue;
    }

    /**
     * Non-static inner class, so getCallback reads the enclosing manager's current callback.
     * loadedCount counts bidding results against limit, the pending size when the round began.
     */
    class PlacementQueue {
        private Activity activity;
        public String zoneId;
        public ArrayList<AdInfoData> pending;
        private int limit, loadedCount;
        public boolean loading, canRefresh;
        private long lastLoadTime, lastRefreshTime;
        public String requestId;

        public PlacementQueue(Activity activity, String placement) {
            lastLoadTime = 0;
            lastRefreshTime = 0;
            loading = false;
            pending = new ArrayList<>(2);
            loadedCount = 0;
            limit = 0;
            requestId = "";
            // lastRefreshTime starts at 0, so the first refresh always sets canRefresh to true.
            canRefresh = true;
            this.activity = activity;
            this.zoneId = placement;
        }

        public boolean isLoading() {
            return loading;
        }

        public AdProviderManager getCallback() {
            return callback;
        }

        /**
         * Called once per entry, either at once when no provider or controller exists or from the
         * load2 listener; the call that makes loadedCount reach limit ends bidding and starts the
         * waterfall, which can happen inside the startLoading loop when no entry has a provider.
         */
        private void onItemComplete() {
            loadedCount++;
            if (loadedCount == limit) {
                AdLogs.logBiddingFinished(requestId, zoneId);
                refresh();
            }
        }

        private void refresh() {
            if (pending.size() > 1) {
                // Sorts by descending bidding price so processItem(0) tries the highest bid first:
                // prices 0.5, 2.0, 1.0 become 2.0, 1.0, 0.5.
                Collections.sort(pending, new Comparator<AdInfoData>() {
                    @Override
                    public int compare(AdInfoData b1, AdInfoData b2) {
                        if (b1.getBiddingPrice() == b2.getBiddingPrice()) {
                            return 0;
                        }
                        return b1.getBiddingPrice() < b2.getBiddingPrice() ? 1 : -1;
                    }
                });
            }
            long time = System.currentTimeMillis();
            // canRefresh is true at most once per 600000 ms: a refresh 700000 ms after the last
            // one sets it and restarts the window, one 300000 ms after leaves it false.
            if (time - lastRefreshTime > 10 * 60 * 1000) {
                canRefresh = true;
                lastRefreshTime = System.currentTimeMillis();
            } else {
                canRefresh = false;
            }
            processItem(0);
        }

        public void startLoading() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread as well, since the flag may change between
                    // loadBatch and this runnable.
                    if (loading) {
                        return;
                    }
                    limit = pending.size();
                    if (limit == 0) {
                        return;
                    }
                    setLoading(true);
                    lastLoadTime = System.currentTimeMillis();
                    loadedCount = 0;
                    // The zone id of the first pending entry's controller becomes the request id
                    // for every log of this round.
                    requestId = pending.get(0).getController().getZoneId();
                    AdLogs.logLoaderWrapped(requestId, getZoneId());
                    for (int i = 0; i < limit; i++) {
                        final AdInfoData adInfo = pending.get(i);
                        BaseSdkAdapter provider = callback.findProvider(adInfo);
                        if (provider == null) {
                            onItemComplete();
                            continue;
                        }
                        AbstractAdController controller = provider.getAdForType(true, adInfo.getController());
                        if (controller == null) {
                            onItemComplete();
                            continue;
                        }
                        AdLogs.logBiddingStart(adInfo.getController().getZoneId(), adInfo.getAdId(), zoneId);
                        // Both onLoaded and onFinished count as a completion, so a bid that fails
                        // still advances loadedCount; each listener removes itself before
                        // counting.
                        controller.load2(adInfo, new AdLoadListener2() {
                            @Override
                            public void onLoaded(AbstractAdController controller) {
                                controller.removeListener(this);
                                AdLogs.logBiddingEnd(adInfo.getController().getZoneId(), adInfo.getAdId(), zoneId);
                                onItemComplete();
                            }

                            @Override
                            public void onFinished(AbstractAdController controller) {
                                controller.removeListener(this);
                                AdLogs.logBiddingEnd(adInfo.getController().getZoneId(), adInfo.getAdId(), zoneId);
                                onItemComplete();
                            }
                        });
                    }
                }
            });
        }

        public String getZoneId() {
            if (TextUtils.isEmpty(zoneId)) {
                return "unknown";
            }
            return zoneId;
        }

        public long getLastLoadTime() {
            return lastLoadTime;
        }

        public void setLoading(final boolean value) {
            loading = value;
        }

        public void addItem(final AdInfoData adInfo) {
            // Entries equal to one already pending are ignored, so an entry sent again in a later
            // batch stays once in the list.
            if (!pending.contains(adInfo)) {
                pending.add(adInfo);
            }
        }

        public void processItem(final int index) {
            // Each step is posted to the UI thread instead of called directly, so walking a long
            // list does not nest calls on the stack.
            activity.runOnUiThread(new PlacementQueueStep(this, index));
        }
    }
}
