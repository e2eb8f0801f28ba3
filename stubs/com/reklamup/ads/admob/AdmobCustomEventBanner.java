// Stand-in for a third-party AdMob custom-event adapter class (com.reklamup.ads.admob.AdmobCustomEventBanner), served only as an
// AAR. The app names it only as the key of its network-extras bundle.
package com.reklamup.ads.admob;

public class AdmobCustomEventBanner {
}
