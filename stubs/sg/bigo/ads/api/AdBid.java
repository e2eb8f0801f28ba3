// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.AdBid): the ad's price and its win/loss notices (kept for tests).
package sg.bigo.ads.api;

public class AdBid {
    private final double price;
    public volatile Double noticePrice;
    public volatile String noticeWinner;
    public volatile Integer lossReason;
    public volatile Boolean won;

    AdBid(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void notifyWin(Double secondPrice, String secondBidder) {
        won = true;
        noticePrice = secondPrice;
        noticeWinner = secondBidder;
    }

    public void notifyLoss(Double firstPrice, String firstBidder, int reason) {
        won = false;
        noticePrice = firstPrice;
        noticeWinner = firstBidder;
        lossReason = reason;
    }
}
