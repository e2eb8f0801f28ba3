// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.Ad).
package sg.bigo.ads.api;

public interface Ad {
    AdBid getBid();

    String getCreativeId();

    void setAdInteractionListener(AdInteractionListener listener);

    void destroy();
}
