// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.AdSize): banner sizes in dp.
package sg.bigo.ads.api;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
