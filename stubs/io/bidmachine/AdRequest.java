// Stand-in for the BidMachine SDK (io.bidmachine), served only as an AAR: plain working code with the members the app
// calls. A load answers on the main looper: an empty placement id (or, with none set, an empty source id) fails as
// no-fill (code 103), any other loads with an auction price equal to the highest price floor passed in, else 1.0.
// Shows answer impression, then closed (rewarded: the reward before closed).
package io.bidmachine;

import io.bidmachine.models.AuctionResult;

import java.util.UUID;

/** A request: placement, floors, and the mediation result the app notifies (win, or loss with winner and price). */
public abstract class AdRequest {
    private final String placementId;
    private final PriceFloorParams priceFloorParams;
    private Boolean mediationWin;
    private String lossWinner;
    private Double lossPrice;

    protected AdRequest(Builder<?, ?> b) {
        placementId = b.placementId;
        priceFloorParams = b.priceFloorParams;
    }

    public void notifyMediationWin() {
        mediationWin = true;
    }

    public void notifyMediationLoss(String winnerNetwork, Double winnerPrice) {
        mediationWin = false;
        lossWinner = winnerNetwork;
        lossPrice = winnerPrice;
    }

    /** null until notified; then true for a win, false for a loss. */
    public Boolean getMediationWin() {
        return mediationWin;
    }

    /**
     * The auction this request wins: null (no fill) when the request's placement id is empty, or when it names none
     * and the SDK was initialised without a source id.
     */
    public AuctionResult auction() {
        String id = placementId != null ? placementId : BidMachine.getSourceId();
        if (id == null || id.isEmpty()) {
            return null;
        }
        double floor = priceFloorParams == null ? -1 : priceFloorParams.getHighest();
        return new AuctionResult(UUID.randomUUID().toString(), floor >= 0 ? floor : 1.0);
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, R>, R extends AdRequest> {
        String placementId;
        PriceFloorParams priceFloorParams;

        public B setPlacementId(String placementId) {
            this.placementId = placementId;
            return (B) this;
        }

        public B setPriceFloorParams(PriceFloorParams params) {
            this.priceFloorParams = params;
            return (B) this;
        }

        public abstract R build();
    }
}
