package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calbetor.lib.base.LocalDataManger;
import com.calbetor.lib.base.Tools;

/**
 * Two banners are managed here: this MAX view z inside container B, and G. N() decides which one
 * is visible.
 */
public class n0 extends z0 {

    public MaxAdView z;
    public RelativeLayout B;
    public String A;
    public k1 G;
    public String E = null;
    public boolean F = false;
    /**
     * Static, so the one-time bid in M() is shared by every n0 instance in the process, not
     * repeated per instance.
     */
    public static boolean H = true;

    public final boolean C = i.d0.j();
    public final int D;

    public n0(Activity activity, RelativeLayout layout) {
        super(activity, layout);
        D = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        G = new k1(activity, layout);
    }

    @Override
    public void B() {
        F = false;
        G.B();
        a(new Runnable() {
            @Override
            public void run() {
                try {
                    if (B != null) {
                        B.setVisibility(View.GONE);
                    }

                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Fetches an Amazon bid only once before the first MAX banner load; later loads go straight to MAX.
     */
    public final void M() {
        // Each path below ends in z.loadAd(), so a MAX load always follows, with or without a bid.
        if (!H || TextUtils.isEmpty(i.E) || TextUtils.isEmpty(i.H) || !AdRegistration.isInitialized()) {
            z.loadAd();
            return;
        }

        // Cleared before the request starts, so a second call made while the bid is pending goes
        // straight to MAX.
        H = false;

        final AppLovinSdkUtils.Size finalSize;

        if (AppLovinSdkUtils.isTablet(a)) {
            finalSize = MaxAdFormat.LEADER.getSize();
        } else {
            finalSize = MaxAdFormat.BANNER.getSize();
        }

        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest adLoader = new DTBAdRequest(networkInfo);
        adLoader.setSizes(new DTBAdSize(finalSize.getWidth(), finalSize.getHeight(), i.E));

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                // The bid result is attached as a local extra whether it succeeded or failed, then
                // MAX loads.
                z.setLocalExtraParameter("amazon_ad_error", adError);
                z.loadAd();
            }

            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                z.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                z.loadAd();
            }
        });

    }

    /**
     * F is set by a(Object[]) and cleared by B(). Without a pending show request the banner stays
     * hidden.
     */
    public void N() {
        if (!F) {
            B();
            return;
        }

        // If G.M() holds, this view is hidden and G is shown with scene E. Otherwise G is hidden
        // and this view shown.
        if (G.M()) {
            b(false);
            G.e(E);
        } else {
            G.B();
            b(true);
        }
    }

    @Override
    public double t() {
        // The value comes from G whenever G.M() holds, matching which banner N() shows.
        if (G.M()) {
            return G.t();
        }

        return super.t();
    }

    @Override
    public void b(b adInfo, k4 callback) {
        // a() may flip x_2. If it did, x_2 is forced to false, so this call never leaves it true
        // unless it was already true.
        boolean oldPendingRefresh = x_2;
        boolean shouldLoad = a(adInfo, callback);

        // No new load is needed and a unit id is known, so the existing state is reported again.
        if (!shouldLoad && a != null && !TextUtils.isEmpty(A)) {
            G();

            if (D()) {
                k();
            }
            return;
        }

        if (oldPendingRefresh != x_2) {
            x_2 = false;
        }
    }

    @Override
    public void c() {
        super.c();
        try {
            if (z != null) {
                z.destroy();
                // Nulled so the next a(b, l4) builds a fresh view. Container B is kept.
                z = null;
            }
        } catch (Exception ignored) {

        }

        G.c();
    }

    @Override
    public void a(b adInfo, l4 callback) {

        // The order of checks matters: p_3 fails, A() reports through b(), and a missing id fails,
        // all before any state is changed.
        if (p_3) {
            callback.a(this);
            return;
        }

        if (A()) {
            callback.b(this);
            return;
        }

        if (adInfo == null || TextUtils.isEmpty(adInfo.a())) {
            callback.a(this);
            return;
        }

        this.f = callback;
        this.b = adInfo;

        F();

        q_3 = false;

        // The unit id is the second element. When it is empty, a(A) is called and no view is
        // built.
        A = a(2, b.a())[1];

        if (TextUtils.isEmpty(A)) {
            a(A);
            return;
        }

        if (B == null) {
            B = new RelativeLayout(a);
            // Width is the shorter window side, so the container fits in both orientations.
            int w = Math.min(Tools.getWindowSize(a).width, Tools.getWindowSize(a).height);
            // The height is the adaptive height D in dp when C is true, otherwise a fixed 50 dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, Tools.dp2px(a, C ? D : 50));
            B.setLayoutParams(params);
            B.setVisibility(View.GONE);
            y_2.addView(B);
        }

        if (z == null) {
            // Without p0.i() or an activity the view cannot be constructed, so the load fails.
            if (p0.i() == null) {
                callback.a(this);
                return;
            }

            if (a == null) {
                callback.a(this);
                return;
            }

            // The view is created once and reused. Later calls only reapply params, extras and the
            // listener.
            z = new MaxAdView(A, p0.i(), a);
            B.removeAllViews();
            B.addView(z);
        }

        if (C) {
            // D is in dp and is converted to pixels here, e.g. 50 dp at density 3 gives 150 px.
            final int heightPx = AppLovinSdkUtils.dpToPx(a, D);
            z.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx));
            z.setExtraParameter( "adaptive_banner", "true" );
        } else {
            z.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        // This stops the SDK from retrying on its own, so each failure reaches onAdLoadFailed.
        z.setExtraParameter("disable_auto_retries", "true");
        z.setExtraParameter("uid2_token", LocalDataManger.getInstance().uid2Token);

        z.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Revenue is scaled by 1000, e.g. 0.0015 becomes 1.5, the same scale passed to
                // G.a().
                a(p(), ad.getRevenue() * 1000);
                m_3 = b.i;
                u_3 = ad.getNetworkName();

                c("onAdLoaded:mSubChannel=" + u_3);

                // When p0.m exceeds 1, refreshing is left to this code rather than to MAX.
                if (p0.m > 1) {
                    z.stopAutoRefresh();
                }

                // Both outcomes mark the load as done (k) and then choose the visible banner.
                G.a(ad.getRevenue() * 1000, new h1() {
                    @Override
                    public void onSuccess() {
                        k();
                        N();
                    }

                    @Override
                    public void a() {
                        k();
                        N();
                    }
                });

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                n0.this.c("onAdLoadFailed:" + error.getCode() + ",msg=" + error.getMessage());
                a(p());

                if (p0.m > 1) {
                    z.stopAutoRefresh();
                }

                // A failure passes 0. If G still succeeds, q_3 is set and N() runs; otherwise the
                // MAX error is reported.
                G.a(0, new h1() {
                    @Override
                    public void onSuccess() {
                        q_3 = true;
                        N();
                    }

                    @Override
                    public void a() {
                        j();

                        n0.this.a(MaxAdView.class.getName(), error.getCode(), error.getMessage());
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                h();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // The bid and load start last, after the listener and extras are in place.
        M();
    }

    public void b(boolean needShow) {

        if (needShow) {
            // The base show call runs before the visibility change is posted.
            super.a((Object[]) null);
        }

        a(new Runnable() {
            @Override
            public void run() {

                try {

                    if (!needShow) {
                        B.setVisibility(View.GONE);
                        return;
                    }

                    a(a, B, E);
                } catch (Exception e) {
                    // Any failure while showing is reported through j().
                    j();
                }
            }
        });

    }

    @Override
    public void a(boolean ready) {
        // The ready flag is only stored when p0.m exceeds 1.
        if (p0.m > 1) {
            this.q_3 = ready;
        }
    }

    @Override
    public void a(Object[] args) {
        F = true;

        try {
            // The scene is the first argument as text, or "none" when no argument is given.
            E = (args != null && args.length > 0) ? String.valueOf(args[0]) : "none";
        } catch (Exception ignored) {

        }

        N();
    }

    @Override
    public void a() {
        super.a();

        G.a();
    }
}
