// Stand-in for Amazon APS's AdMob custom-event adapter class (com.amazon.admob_adapter.APSAdMobCustomEvent), served
// only as an AAR. The app names it only as the key of its network-extras bundle.
package com.amazon.admob_adapter;

public class APSAdMobCustomEvent {
}
