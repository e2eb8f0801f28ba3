// Stand-in for the AppLovin MAX adapter API (com.applovin.mediation.adapter*), served only as an AAR: the members the
// custom-network adapter (RaftingMediationAdapter) and the host example call. MAX itself is not here: a host creates
// the adapter, hands it these parameters and listeners, and reads the callbacks.
package com.applovin.mediation.adapter.listeners;

/** Type only: the adapter never answers a signal collection. */
public interface MaxSignalCollectionListener {
}
