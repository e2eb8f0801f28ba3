// Stand-in for a third-party AdMob custom-event adapter class (com.reklamup.ads.admob.AdmobCustomEventRewarded), served only as an
// AAR. The app names it only as the key of its network-extras bundle.
package com.reklamup.ads.admob;

public class AdmobCustomEventRewarded {
}
