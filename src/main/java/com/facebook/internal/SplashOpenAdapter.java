/*
 * Sets BaseAd up as an ad of type "open" that uses the shared expiry time. Closing it runs the
 * base close handling and then records an open event.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

public class SplashOpenAdapter extends BaseAd {
  public SplashOpenAdapter(Activity activity, RelativeLayout layout) {
    super(activity, layout);
  }

  @Override
  public final long getExpiryTime() {
    return AdConstants.EXPIRY_TIME;
  }

  @Override
  public String getPlatformKey() {
    return "a8";
  }

  @Override
  public String getAdTypeName() {
    return "open";
  }

  @Override
  public void notifyClosed() {
    super.notifyClosed();
    AdEventTracker.track(AdTypeUtils.EventType.ETOpen);
  }

  @Override
  public void onClose() {
    // The close callback only hands off to the base class's closeAd.
    this.closeAd();
  }
}
