/*
 * Builds debug log lines for each stage of the ad plugin: startup, config loading, channel setup,
 * bidding, loading and showing. Each public helper first checks AdLogger2.isDebugEnabled(), so no
 * string is built when debugging is off. Every helper then calls logWithTags, which turns its tags
 * into a bracketed prefix and passes the prefix and message to AdLogger2.logDebug. The tags group
 * lines by phase ("PluginStart", "LoadAd", "ShowAd"). For bidding and loading they also carry the
 * ad type and a unit id or loader name.
 */
package com.facebook.internal;

/**
 * Holds only static helpers; being abstract, it cannot be instantiated directly.
 */
public abstract class AdLogs {
	 
	public static void logPluginStart(){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("Ad plugin start initilize.", "PluginStart");
		}
	}
	 
	public static void logConfigLoadStart(String url){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("start to load config from server:"+url, "PluginStart");
		}
	}
	
	
	public static void logLocalConfig(String config){
		if(AdLogger2.isDebugEnabled()){ 
			 logWithTags("The ad config responsed from local:"+config, "PluginStart");
		}
	}
	
	 
	public static void logServerConfig(String config){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("The ad config responsed from server:"+config, "PluginStart");
		}
	}
	
	 
	public static void logChannelInit(String version){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("start to initilize the Ad Channle:"+version, "PluginStart");
		}
	}
	
	public static void logLoaderWrapped(String loaderName, String wrapperLoaderName){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("wrapper the"+loaderName+"  adLoader, the loaderName="+wrapperLoaderName, "LoadAd");
		}
	}
	
	 
	public static void logBiddingStart(String adType, String adChannelVersion, String adUnitId){
		if(AdLogger2.isDebugEnabled()){
			 // With five tags the prefix looks like "[AD][LoadAd][bidding][reward][u1]" for adType
			 // "reward" and adUnitId "u1".
			 logWithTags("type:"+adType + " startBidding:"+adChannelVersion, "LoadAd", "bidding", adType, adUnitId);
		}
	}
	
	 
	public static void logBiddingEnd(String adType, String adChannelVersion, String adUnitId){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("type:"+adType + " EndBidding:"+adChannelVersion, "LoadAd", "bidding", adType, adUnitId);
		}
	}
	 
	public static void logBiddingFinished(String adType, String loaderName){
		if(AdLogger2.isDebugEnabled()){
			 // The loader name appears both in the message and as the last tag, where the other
			 // bidding helpers put the unit id.
			 logWithTags("type:"+adType+",loaderName:"+loaderName+" FinishBidding", "LoadAd", "bidding", adType, loaderName);
		}
	} 
	
	
	public static void logLoadingBegin(String adType, String adUnitId, String adChannelVersion){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("beginLoading== "+adChannelVersion, "LoadAd", "loading", adType, adUnitId);
		}
	}
	
	
	public static void logLoadingFailed(String adType, String adUnitId, String adChannelVersion){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("LoadingFailedAd== "+adChannelVersion, "LoadAd", "loading", adType, adUnitId);
		}
	}
	
	 
	public static void logLoadingSuccess(String adType, String adUnitId, String adChannelVersion){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("LoadingSuccess== "+adChannelVersion, "LoadAd", "loading", adType, adUnitId);
		}
	}
	
	
	public static void logShowAd(String adChannelVersion){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("ShowAd:"+adChannelVersion, "ShowAd");
		}
	}
	
	
	public static void logLoaderFinished(String adType, String adUnitId){
		if(AdLogger2.isDebugEnabled()){
			 logWithTags("FinishLoader", "LoadAd", "loading", adType, adUnitId);
		}
	}
	
	/**
	 * Has no debug check of its own, so direct callers skip the isDebugEnabled gate. With tags
	 * "ShowAd" the prefix is "[AD][ShowAd]"; with no tags it is just "[AD]".
	 */
	public static void logWithTags(String msg,String...tags){
		StringBuffer sb = new StringBuffer("[");
		String tag="AD";
		sb.append(tag+"]");
		
		for(int i=0; i<tags.length; i++){
			sb.append("["+tags[i]+"]");
		}
		
		// substring(0, length) gives the whole buffer as a String, the same text toString() would
		// return.
		AdLogger2.logDebug(sb.substring(0, sb.length()), msg);
	}
}
