/*
 * Maps an ad entry's name to the singleton adapter for its network by case-insensitive prefix.
 * Without personal-ads consent, a name starting with any entry of
 * AdRemoteConfig.nonPersonalBlockedNetworks returns null before any matching. The prefixes are
 * tested in a fixed order and the first match wins, so a longer prefix must come before any
 * shorter prefix it starts with. A name that matches no prefix also returns null.
 */
package com.facebook.internal;

import android.text.TextUtils;

import com.custom.policy.Policy;

public abstract class AdapterSelector {

	public static BaseSdkAdapter selectAdapter(AdInfoData info)
	{
		String adName = info.getAdName();

		// Without personal-ads consent, networks listed in the comma-separated config are skipped
		if(!Policy.personalAds())
		{
			try
			{
				if(!TextUtils.isEmpty(AdRemoteConfig.nonPersonalBlockedNetworks))
				{
					// The list is lowercased and split on commas with no trimming, so an entry
					// with a leading space, such as " unity", matches nothing. For "fb,unity", a
					// name like "UnityInter" is blocked. A doubled comma leaves an empty entry,
					// and every name starts with the empty string.
					String[] lines = AdRemoteConfig.nonPersonalBlockedNetworks.toLowerCase().split(",");
					for(int i = 0; i < lines.length; i++)
					{
						if(adName.toLowerCase().startsWith(lines[i]))
						{
							return null;
						}
					}
				}
			}
			catch (Exception e) {
			}
		}

		// admobmediation is tested before admob because every admobmediation name also starts with
		// admob.
		if(adName.toLowerCase().startsWith("admobmediation"))
		{
			return AdMobMediation.getInstance();
		}
		else if(adName.toLowerCase().startsWith("admob"))
		{
			return AdMobProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("facebook"))
		{
			return FacebookAdNetwork.getInstance();
		}
		else if(adName.toLowerCase().startsWith("fullfacebook"))
		{
			return FacebookAdsProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("unity"))
		{
			return UnityAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("fyber"))
		{
			return FyberProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("chartboost"))
		{
			return ChartboostAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("vungle"))
		{
			return VungleAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("tiktokbid"))
		{
			// Each bid variant is tested before its shorter base prefix (tiktok, pubmatic,
			// algorix, inmobi, mintegral, bigoads, bidmachine) for the same reason; applovinzone
			// comes before applovin likewise.
			return TikTokAdManager.getInstance();
		}
		else if(adName.toLowerCase().startsWith("tiktok"))
		{
			return PangleAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("applovinzone"))
		{
			return AppLovinProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("applovin"))
		{
			// Unlike the other branches, this adapter is looked up with the AdInfoData passed in.
			return AppLovinMediation.getInstance(info);
		}
		else if(adName.toLowerCase().startsWith("fulladmob"))
		{
			return AdMobAdapter2.getInstance();
		}
		else if(adName.toLowerCase().startsWith("pubmaticbid"))
		{
			return PubmaticBidAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("algorixbid"))
		{
			return AlgorixAdManager.getInstance();
		}
		else if(adName.toLowerCase().startsWith("algorix"))
		{
			return AlgorixAdProvider.getInstance();

		}

		else if(adName.toLowerCase().startsWith("pubmatic"))
		{
			return PubmaticAdManager.getInstance();
		}
		else if(adName.toLowerCase().startsWith("googlead"))
		{
			return GoogleAdManager.getInstance();
		}
		else if(adName.toLowerCase().startsWith("ironsource"))
		{
			return IronSourceAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("amazonaps"))
		{
			return AmazonBannerProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("inmobibid"))
		{
			return InMobiAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("inmobi"))
		{
			return InMobiProvider.getInstance();
		}
		else if(adName.toLowerCase().startsWith("mintegralbid"))
		{
			return MintegralBidAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("mintegral"))
		{
			return MintegralSdkManager.getInstance();
		}
		else if(adName.toLowerCase().startsWith("bigoadsbid"))
		{
			return BigoBidAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("bigoads"))
		{
			return BigoAdNetwork.getInstance();
		}
		else if(adName.toLowerCase().startsWith("bidmachinebid"))
		{
			return BidMachineAdapter.getInstance();
		}
		else if(adName.toLowerCase().startsWith("bidmachine"))
		{
			return BidMachineAdapter2.getInstance();
		}
		return null;
	}
}
