/*
 * Loads and shows a TopOn (AnyThink SDK) banner inside the host RelativeLayout. The listener-based
 * loadAd keeps the listener and config and takes a placement id from the ad unit id. On first use
 * it creates a hidden FrameLayout container and one ATBannerView, then starts the SDK load. The
 * SDK listener sends results back: load success or failure goes to the report and notify methods,
 * and each impression stores its eCPM and network name before notifyImpression. show and
 * hideBanner run on the UI thread, and destroy removes the container and releases the banner view.
 */
package com.facebook.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.calbetor.lib.base.Tools;

import java.util.HashMap;
import java.util.Map;

public class TopOnBannerAdapter extends BannerAdBase {
  public FrameLayout bannerContainer;
  public ATBannerView bannerView;
  public ATBannerListener bannerListener = new ATBannerListener() {
    public void onBannerAutoRefreshed(ATAdInfo info) {
    }

    public void onBannerAutoRefreshFail(AdError error) {
    }

    public void onBannerClicked(ATAdInfo info) {
      TopOnBannerAdapter.this.notifyClicked();
    }

    public void onBannerClose(ATAdInfo info) {
    }

    public void onBannerFailed(AdError error) {
      TopOnBannerAdapter.this.logMessage("onBannerFailed:" + error.getCode() + ",msg=" + error.getFullErrorInfo());
      TopOnBannerAdapter.this.reportLoadFailure(TopOnBannerAdapter.this.getCurrentAdUnitId());
      TopOnBannerAdapter.this.notifyLoadFailed();
    }

    public void onBannerLoaded() {
      TopOnBannerAdapter.this.logMessage("onBannerLoaded:");
      TopOnBannerAdapter.this.reportLoaded(TopOnBannerAdapter.this.getCurrentAdUnitId(), -1.0D);
      // price takes whatever adConfig.ecpm holds at load time, because reportLoaded gets -1 and
      // the real eCPM only arrives later in onBannerShow.
      TopOnBannerAdapter.this.price = TopOnBannerAdapter.this.adConfig.ecpm;
      TopOnBannerAdapter.this.notifyLoaded();
    }

    public void onBannerShow(ATAdInfo info) {
      // If the ad info is null, the impression is still recorded, with eCPM 0 and an empty network
      // name.
      double ecpm = 0.0D;
      String network = "";
      if (info != null) {
        ecpm = info.getEcpm();
        network = NetworkNameUtils.getNetworkName(info.getNetworkFirmId());
      }

      TopOnBannerAdapter.this.adConfig.ecpm = ecpm;
      TopOnBannerAdapter.this.networkName = network;
      TopOnBannerAdapter.this.notifyImpression();
    }
  };

  public TopOnBannerAdapter(Activity activity, RelativeLayout layout) {
    super(activity, layout);
  }

  @Override
  public void reset() {
    // The load flags are only cleared while the adapter is not destroyed.
    if (!this.isDestroyed) {
      this.isLoaded = false;
      this.loadState = 0;
    }
  }

  @Override
  public void hideBanner() {
    this.runOnUi(() -> {
      View container = this.bannerContainer;
      if (container != null) {
        container.setVisibility(View.GONE);
      }

    });
  }

  public final void destroyBannerView() {
    // Listeners are detached before destroy so the SDK no longer calls into this adapter.
    // bannerView is set to null so the next load builds a fresh view.
    if (this.bannerView != null) {
      this.bannerContainer.removeAllViews();
      this.bannerView.setBannerAdListener(null);
      this.bannerView.setAdSourceStatusListener(null);
      this.bannerView.destroy();
      this.bannerView = null;
    }

  }

  @Override
  public void destroy() {
    super.destroy();
    // bannerContainer keeps its reference after removal. destroyBannerView relies on it being
    // non-null whenever bannerView exists, which holds because loadAd creates the container first.
    this.layout.removeView(this.bannerContainer);
    this.destroyBannerView();
  }

  @Override
  public void loadAd(final AdConfig config, final AdLoadOptions options) {
    // Nothing is loaded here. It only signals loaded when the load is not skipped, an activity and
    // an ad unit id exist, and isReady returns true.
    if (!this.isLoadSkipped(config, options) && this.activity != null && !TextUtils.isEmpty(config.getAdUnitId())
        && this.isReady()) {
      this.notifyLoaded();
    }
  }

  @Override
  public void loadAd(final AdConfig config, final AdListener listener) {
    // A destroyed adapter fails at once, and an already loaded one answers loaded without starting
    // a new SDK request.
    if (this.isDestroyed) {
      listener.onAdFailed(this);
    } else if (this.isAlreadyLoaded()) {
      listener.onAdLoaded(this);
    } else if (config != null && !TextUtils.isEmpty(config.getAdUnitId())) {
      this.listener = listener;
      this.adConfig = config;
      this.prepareLoad();
      this.isLoaded = false;
      // the third part of the configured id is the TopOn placement id
      String placementId = this.parseIds(3, this.adConfig.getAdUnitId())[2];
      // An empty placement id is reported as a load failure before any views are created.
      if (TextUtils.isEmpty(placementId)) {
        this.reportLoadFailure(placementId);
        this.notifyLoadFailed();
      } else {
        if (this.bannerContainer == null) {
          // The container is 320dp wide and uses AdConstants' banner height. It is added to the
          // layout hidden.
          ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(Tools.dp2px(this.activity, 320.0F), AdConstants.getBannerHeight(this.activity));
          this.bannerContainer = new FrameLayout(this.activity);
          this.layout.addView(this.bannerContainer, containerParams);
          this.bannerContainer.setVisibility(View.GONE);
        }

        // The view is built once and reused on later loads, so a different placement id from a
        // later config is not applied while the view exists.
        if (this.bannerView == null) {
          this.bannerView = new ATBannerView(this.activity);
          this.bannerView.setPlacementId(placementId);
          this.bannerView.setBannerAdListener(this.bannerListener);
          FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(Tools.dp2px(this.activity, 320.0F), -2);
          bannerParams.gravity = Gravity.BOTTOM;
          this.bannerContainer.addView(this.bannerView, bannerParams);
          // Local extras pass the SDK the same 320dp width, converted to pixels, as the banner
          // layout.
          Map extras = new HashMap();
          extras.put("adaptive_type", 0);
          extras.put("adaptive_orientation", 0);
          extras.put("adaptive_width", Tools.dp2px(this.activity, 320.0F));
          this.bannerView.setLocalExtra(extras);
        }

        // The network name is cleared before each load so the previous impression's value is not
        // carried over; onBannerShow sets it again.
        this.networkName = "";
        this.bannerView.loadAd();
      }

    } else {
      listener.onAdFailed(this);
    }
  }

  @Override
  public void show(Object[] args) {
    this.runOnUi(() -> {
      // The first argument, turned into text with String.valueOf, is the position. Null or empty
      // args give "none".
      String position = args != null && args.length > 0 ? String.valueOf(args[0]) : "none";
      this.showBanner(this.activity, this.bannerContainer, position);
    });
  }
}
