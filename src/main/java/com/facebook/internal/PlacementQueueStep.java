/*
 * Runs one waterfall step for a queue: it tries the entry at index and, when that entry is
 * skipped, posts the next index; past the end it logs the round as finished and clears the queue's
 * loading flag.
 */
package com.facebook.internal;

public class PlacementQueueStep implements Runnable {
    public final AdPreloadManager.PlacementQueue queue;
    public final int index;

    public PlacementQueueStep(AdPreloadManager.PlacementQueue queue, int index) {
        this.queue = queue;
        this.index = index;
    }

    @Override
    public void run() {
        if (index >= queue.pending.size()) {
            AdLogs.logLoaderFinished(queue.requestId, queue.zoneId);
            queue.setLoading(false);
            return;
        }
        AdInfoData item = queue.pending.get(index);
        BaseSdkAdapter provider = queue.getCallback().findProvider(item);
        if (provider == null) {
            queue.processItem(index + 1);
            return;
        }
        AbstractAdController curAd = provider.getAdForType(true, item.getController());
        if (curAd == null) {
            queue.processItem(index + 1);
            return;
        }
        // 如果非刷新就已經有了就不繼續了
        if ((AdRemoteConfig.smartLoad && !queue.canRefresh) && item.valid) {
            queue.processItem(index + 1);
            return;
        }

        AdLogs.logLoadingBegin(queue.requestId, queue.getZoneId(), item.toString());
        // The listener ends the round on success or posts index + 1 on failure.
        curAd.onLoad(item, new PlacementQueueStepListener(this,item));
    }
}
