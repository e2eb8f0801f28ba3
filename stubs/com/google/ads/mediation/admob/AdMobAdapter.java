// Stand-in for the AdMob mediation adapter class (com.google.ads.mediation.admob.AdMobAdapter), served only as an
// AAR. The app names it only as the key of its network-extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
