// Stand-in for the Bigo Ads SDK (sg.bigo.ads.api.BannerAd): its view is a real (empty) Android view.
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BannerAd extends BigoAd {
    private final View view;

    BannerAd(Context context, String slotId) {
        super(slotId);
        view = new FrameLayout(context);
    }

    public View adView() {
        return destroyed ? null : view;
    }
}
