// Stand-in for the Vungle ad config (no settings are used).
package com.vungle.ads;

public class AdConfig {
}
