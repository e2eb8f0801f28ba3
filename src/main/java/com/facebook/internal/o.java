package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.calbetor.lib.base.Tools;

public class o extends z0 {

    public AdView z;

    public boolean A = i.d0.j();

    public RelativeLayout B;

    public o(Activity activity, RelativeLayout adContainer) {
        super(activity, adContainer);
    }


    /**
     * Screen width in pixels is converted to dp, e.g. 1080 px at density 2.7 gives 400 dp.
     */
    private AdSize M() {
        Display display = a.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        int adWidthPixels = widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(a, adWidth);
    }

    @Override
    public void B() {
        a(new Runnable() {
            @Override
            public void run() {

                if (B != null) {
                    B.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void b(b adInfo, k4 callback) {
        boolean shouldLoad = a(adInfo, callback);

        if (!shouldLoad && a != null && !TextUtils.isEmpty(adInfo.a())) {
            // When a() returned false, t_3 == 1 reports a load and any other value a failure.
            if (t_3 == 1) {
                k();
            } else {
                j();
            }
        }
    }

    
    @Override
    public void c() {
        if (z != null) {
            z.setVisibility(View.GONE);
            z.destroy();
        }
    }

    @Override
    public void d() {
        if (z != null) {
            z.pause();
        }
    }

    @Override
    public void e() {
        if (z != null) {
            z.resume();
        }
    }

    @Override
    public void a(b adInfo, l4 callback) {
        // Same check order as n0: p_3, A(), then the ad id.
        if (p_3){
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
        m_3 = -1;

        try {
            
            if (z == null) {

                Display display = a.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = a.getResources().getDisplayMetrics();
                // scaledDensity is used here. For example, 1080x2340 px at 2.75 gives 392x850, so
                // min is 392.
                float density = outMetrics.scaledDensity;

                int width = (int) (display.getWidth() / density);
                int height = (int) (display.getHeight() / density);

                int min = Math.min(width, height);

                if (B == null) {
                    B = new RelativeLayout(a);
                    int w = Math.min(Tools.getWindowSize(a).width, Tools.getWindowSize(a).height);
                    // This is the adaptive height for the shorter side, at least 50, converted
                    // with density, plus 5 dp padding.
                    int h = AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(a, min).getHeight();
                    h = (int) (Math.max(h, 50) * density);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h + Tools.dp2px(a, 5));
                    B.setLayoutParams(params);
                    B.setVisibility(View.GONE);
                    y_2.addView(B);
                }

                z = new AdView(a);
                z.setAdUnitId(b.a());

                if(A){
                    z.setAdSize(M());
                }else {
                    // Wider than 468 uses FULL_BANNER; 392 in the example gets BANNER.
                    if (min > 468) {
                        z.setAdSize(AdSize.FULL_BANNER);
                    } else {
                        z.setAdSize(AdSize.BANNER);
                    }
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                B.removeAllViews();
                z.setLayoutParams(layoutParams);
                B.addView(z);

                z.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        o.this.a(b.a(), m_3);
                        k();

                        // The paid listener is registered after each load.
                        z.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(AdValue adValue) {
                                // Micros divided by 1000 give the value ×1000, e.g. 1,500,000
                                // micros become 1500.0.
                                b.i = adValue.getValueMicros() / 1000.0;
                                m_3 = b.i;
                                n();
                            }
                        });

                        if(z.getResponseInfo() != null){
                            AdapterResponseInfo info = z.getResponseInfo().getLoadedAdapterResponseInfo();
                            if(info != null) {
                                // For custom events the sub-channel is the instance name,
                                // lowercased, up to its first underscore: "Vendor_Banner" gives
                                // "vendor".
                                if ("Custom Event".equals(info.getAdSourceName())) {
                                    u_3 =  info.getAdSourceInstanceName().toLowerCase()
                                            .substring(0, info.getAdSourceInstanceName().indexOf("_"));
                                } else {
                                    u_3 =  info.getAdSourceName().toLowerCase();
                                }
                            }
                        }

                        o.this.c("onAdLoaded:subChannel=" + u_3);
                    }

                    @Override
                    public void onAdClicked() {
                        h();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        o.this.c("onAdFailedToLoad:" + error);

                        o.this.a(b.a());

                        o.this.a(AdView.class.getName(), error.getCode(), error.getMessage());
                    }
                });


            }

            // The load is posted on every call, including when the view is reused.
            a(() -> {
                c("loadAd");
                z.loadAd(p.a(AdTypeUtils.AdType.ETBanner));
            });

        } catch (Exception ex) {
            // Clearing z makes the next call rebuild the view.
            z = null;
        }
    }

    @Override
    public void a(Object[] args) {

        a(new Runnable() {
            @Override
            public void run() {
                String scene = (args != null && args.length > 0) ? String.valueOf(args[0]) : "none";

                a(a, B, scene);
                // Both the container and the ad view are passed with the same scene.
                a(a, z, scene);
            }
        });

    }

}
