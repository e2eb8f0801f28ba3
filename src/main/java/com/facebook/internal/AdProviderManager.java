/*
 * Registers one SDK adapter per key and picks which adapter serves an ad type by comparing the
 * prices that its loaded controllers report. initAds walks the config map twice. The first pass
 * hands each config to the adapter chosen by AdapterSelector through onConfigLoaded. The second
 * pass calls loadProvider, which stores any adapter whose key is new in adProviders and starts its
 * SDK. hasAvailableAd and selectProvider then read that map, the lifecycle methods forward to
 * every stored adapter, and findProvider looks adapters up with the same key rule that
 * loadProvider uses to store them.
 */
package com.facebook.internal;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.utils.AdTypeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdProviderManager {
    /**
     * Keys are SDK names, except for "applovin", which is keyed by ad id. Being a TreeMap, every
     * loop over values() visits adapters in key order, and that order decides which adapter comes
     * first among equal prices before sorting.
     */
    public Map adProviders = new TreeMap<String, BaseSdkAdapter>();

    /**
     * Synchronized on this instance together with hasAvailableAd. Lists that are empty are skipped
     * in both passes, so a type with no configs never reaches an adapter.
     */
    public synchronized void initAds(HashMap<String, List<AdInfoData>> adConfig, Activity activity, RelativeLayout container, boolean force) {
        AdLogger.logAdMap(null, "createMangers map:", adConfig);

        Iterator entryIterator = adConfig.entrySet().iterator();

        while(true) {
            Map.Entry entry;
            List list;
            // First pass: the do/while skips entries with empty lists. When the iterator runs out,
            // the second pass starts and the method returns from inside it.
            do {
                if (!entryIterator.hasNext()) {
                    // Restarting the iteration means every non-empty list is loaded only after all
                    // configs have gone through onConfigLoaded.
                    entryIterator = adConfig.entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        entry = (Map.Entry)entryIterator.next();
                        String type = (String)entry.getKey();
                        list = (List)entry.getValue();
                        AdLogger.logAdList(type, "originlist:", list);
                        if (list.size() == 0) {
                            continue;
                        }

                        Iterator infoIterator = list.iterator();

                        while(infoIterator.hasNext()) {
                            AdInfoData adInfoData = (AdInfoData)infoIterator.next();
                            AdLogger.logAdType(type, "initad,adid=" + adInfoData.getAdId() + ",chal:" + adInfoData.getAdName());
                            this.loadProvider(activity, container, adInfoData);
                        }
                    }

                    // This is the method's only exit; the outer while(true) loop ends here.
                    return;
                }

                entry = (Map.Entry)entryIterator.next();
                list = (List)entry.getValue();
            } while(list.isEmpty());

            Iterator channelIterator = list.iterator();

            while(channelIterator.hasNext()) {
                AdInfoData channel = (AdInfoData)channelIterator.next();
                // Configs for which no adapter is selected are skipped silently.
                BaseSdkAdapter provider = AdapterSelector.selectAdapter(channel);
                if (provider != null) {
                    provider.onConfigLoaded(channel);
                }
            }
        }
    }

    /**
     * Returns true as soon as any stored adapter has a controller for this type that reports
     * isValid. It returns false when no adapters are stored.
     */
    public synchronized boolean hasAvailableAd(AdTypeUtils.AdType adType) {
        Collection<BaseSdkAdapter> list = this.adProviders.values();
        if (list == null) {
            return false;
        } else {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
                AbstractAdController loader = adapter.getAdForType(false, adType);
                if (loader != null && loader.isValid()) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * These forwarding methods are not synchronized, unlike initAds and hasAvailableAd.
     */
    public void pauseAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.pauseAll();
        }

    }

    public void resumeAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.resumeAll();
        }

    }

    public void startAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.startAll();
        }

    }

    public void onStopAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.stopAll();
        }

    }

    public void destroyAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.releaseAll();
        }

    }

    public void hideAll() {
        Iterator iterator = this.adProviders.values().iterator();

        while(iterator.hasNext()) {
            BaseSdkAdapter adapter = (BaseSdkAdapter)iterator.next();
            adapter.releaseAll();
        }

    }

    /**
     * No adapter for the config means nothing is stored or started. The channel name is set before
     * the key is computed, so findProvider can rebuild the same key later from getChannelName.
     */
    public final void loadProvider(Activity activity, RelativeLayout container, AdInfoData adInfoData) {
        BaseSdkAdapter adapter = AdapterSelector.selectAdapter(adInfoData);
        if (adapter == null) return;

        adInfoData.setChannelName(adapter.getSdkName());

        // AppLovin adapters are keyed by ad id, all others by SDK name
        String key = adapter.getSdkName();
        if ("applovin".equals(key)) {
            key = adInfoData.getAdId();
        }
        // Only the first adapter for a key is stored and added to the refresh and online
        // listeners, so repeated configs for one SDK add no duplicate listeners. initSdk below
        // still runs on every call.
        if (this.adProviders.get(key) == null) {
            this.adProviders.put(key, adapter);
            AdLogs.logChannelInit(adapter.getSdkName());
            AdRefreshManager.addListener(adapter);
            AdRefreshManager.addOnlineListener(adapter);
        }

        adapter.initSdk(activity, adInfoData, container);
    }

    /**
     * Collects the adapters whose controller for this type is valid; invalid controllers are sent
     * onMediationResult(null, null). Example: valid prices 5, 5 and 3. They sort to 5, 5, 3. The 3
     * loses and is told (5, name of the second 5). One of the two 5s is then picked at random, and
     * the other is told the picked one's price and channel.
     */
    public BaseSdkAdapter selectProvider(final AdTypeUtils.AdType adType) {
        Collection<BaseSdkAdapter> list = this.adProviders.values();
        ArrayList<BaseSdkAdapter> provides = new ArrayList<>();
        Iterator iterator = list.iterator();

        BaseSdkAdapter adapter;
        AbstractAdController loader;
        while(iterator.hasNext()) {
            adapter = (BaseSdkAdapter)iterator.next();
            loader = adapter.getAdForType(false, adType);
            if (loader != null) {
                if (loader.isValid()) {
                    provides.add(adapter);
                } else {
                    loader.onMediationResult(null, null);
                }
            }
        }

        int count = provides.size();
        if (count == 0) {
            return null;
        } else if (count == 1) {
            return provides.get(0);
        } else {
            // Sorts by getPrice2 in descending order, so the highest price comes first and equal
            // prices stay next to each other.
            Collections.sort(provides, new Comparator<BaseSdkAdapter>() {
                public int compare(BaseSdkAdapter o1, BaseSdkAdapter o2) {
                    double price1 = o1.getAdForType(false, adType).getPrice2();
                    double price2 = o2.getAdForType(false, adType).getPrice2();
                    if (price1 == price2) {
                        return 0;
                    } else {
                        return price1 > price2 ? -1 : 1;
                    }
                }
            });
            double maxPrice = 0.0D;
            String maxWinner = "";
            ArrayList<BaseSdkAdapter> maxList = new ArrayList<BaseSdkAdapter>();

            for(int i = 0; i < provides.size(); ++i) {
                loader = ((BaseSdkAdapter)provides.get(i)).getAdForType(false, adType);
                // After the descending sort, only prices equal to the first one pass the >= test.
                // maxWinner ends up as the channel of the last tied adapter, and that is the name
                // reported to each lower-priced loser.
                if (i == 0 || loader.getPrice2() >= maxPrice) {
                    maxPrice = loader.getPrice2();
                    maxWinner = loader.getChannelName();
                    maxList.add(provides.get(i));
                } else {
                    loader.onMediationResult(maxPrice, maxWinner);
                }
            }

            if (maxList.size() == 1) {
                return maxList.get(0);
            } else {
                // Pick one of the equally priced adapters at random
                int sizeIndex = (int)(maxList.size() * Math.random());
                BaseSdkAdapter selected = maxList.get(sizeIndex);
                loader = selected.getAdForType(false, adType);
                Iterator maxIterator = maxList.iterator();

                while(maxIterator.hasNext()) {
                    BaseSdkAdapter adapter1 = (BaseSdkAdapter)maxIterator.next();
                    // Each tied adapter that was not picked is told the winning price and channel.
                    if (selected != adapter1) {
                        AbstractAdController adController = adapter1.getAdForType(false, adType);
                        adController.onMediationResult(loader.getPrice2(), loader.getChannelName());
                    }
                }

                return selected;
            }
        }
    }

    public Map getProviders() {
        return this.adProviders;
    }

    /**
     * Returns null when no adapter is stored under the computed key.
     */
    public BaseSdkAdapter findProvider(AdInfoData adInfo) {
        String channelName = adInfo.getChannelName();
        // AppLovin adapters are keyed by ad id, as in loadProvider
        String key = channelName;
        if ("applovin".equals(channelName)) {
            key = adInfo.getAdId();
        }
        return (BaseSdkAdapter) this.adProviders.get(key);
    }
}
