/*
 * Holds a shared, untyped list of ad network keys that initNetworks fills. Each call appends all
 * seventeen entries again, so calling it twice leaves duplicates in networks.
 */
package com.facebook.internal;

import java.util.ArrayList;

public abstract class AdNetworkNames {
    public static ArrayList networks = new ArrayList();
    public static void initNetworks()
    {
        networks.add("admob");
        networks.add("amazon");
        networks.add("applovin");
        networks.add("chartboost");
        networks.add("fb");
        networks.add("fyber");
        networks.add("googleadmanager");
        networks.add("helium");
        networks.add("inmobi");
        networks.add("is");
        networks.add("mintegral");
        networks.add("pubmatic");
        networks.add("pubnative");
        networks.add("startapp");
        networks.add("pangle");
        networks.add("unity");
        networks.add("vungle");
    }
}
