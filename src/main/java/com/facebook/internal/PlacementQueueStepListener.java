/*
 * Receives one entry's result during the waterfall: a success logs, ends the round and clears the
 * loading flag so later entries are not tried, and a failure moves the step on to the next index.
 */
package com.facebook.internal;

public class PlacementQueueStepListener implements AdBidCallback {
    private final PlacementQueueStep step;
    private final AdInfoData item;

    public PlacementQueueStepListener(PlacementQueueStep step, AdInfoData item) {
        this.step = step;
        this.item = item;
    }

    @Override
    public void onLoaded(AbstractAdController curAd) {
        curAd.removeCallback(this);
        AdLogs.logLoadingSuccess(step.queue.requestId, step.queue.getZoneId(), item.toString());
        AdLogs.logLoaderFinished(step.queue.requestId, step.queue.getZoneId());
        step.queue.setLoading(false);
    }

    @Override
    public void onFailed(AbstractAdController curAd) {
        curAd.removeCallback(this);
        AdLogs.logLoadingFailed(step.queue.requestId, step.queue.getZoneId(), item.toString());
        step.queue.processItem(step.index + 1);
    }
}
