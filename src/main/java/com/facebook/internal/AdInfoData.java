/*
 * Holds one ad unit's configuration, parsed from a JSON object, together with the bidding price a
 * controller sets at runtime. getBiddingPrice returns biddingPrice when it is non-negative and the
 * configured ecpm otherwise. Controllers' getPrice2 prefers the configured price over both.
 * Controllers toggle valid while a load is in progress.
 */
package com.facebook.internal;

import com.evreNix.utils.AdTypeUtils;

import org.json.JSONObject;

/**
 * 单广告数据
 */
public class AdInfoData {
    public String adName = "";
    public String adId = "";
    public int weight = 0;
    /**
     * 配置的ecpm
     */
    public double ecpm = 0d;
    /**
     * 配置的广告价格，大于-1时优先于ecpm使用
     */
    public double price = -1;
    public String channelName = "";
    public String loader = "default";
    /**
     * 加载成功后参与竞价的价格
     */
    public double biddingPrice = -1;
    public boolean valid = false;
    public AdTypeUtils.AdType controller;
    public boolean cover = true;

    public AdInfoData(AdTypeUtils.AdType controller, JSONObject jObject) {
        this.controller = controller;
        parseJson(jObject);
    }

    public String getAdId() {
        return adId;
    }

    public AdTypeUtils.AdType getController() {
        return controller;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public double getPrice() {
        return price;
    }

    /**
     * A null object keeps the defaults. Otherwise every listed field is overwritten: optString
     * gives an empty string, optInt 0, optDouble NaN and optBoolean false for a missing key. So a
     * missing price becomes NaN rather than -1, which fails the "above -1" test in getPrice2, and
     * a missing "Cover" key sets cover to false. channelName is not read here; it only comes from
     * setChannelName.
     */
    public void parseJson(JSONObject jobj) {
        if (null == jobj) {
            return;
        }
        adName = jobj.optString("channel");
        adId = jobj.optString("adID");
        weight = jobj.optInt("weight");
        ecpm = jobj.optDouble("ecpm");
        loader = jobj.optString("loader");
        price = jobj.optDouble("price");
        cover = jobj.optBoolean("Cover");
    }

    @Override
    public String toString() {
        return "  AdInfoData{ " +
                "adId='" + adId + '\'' +
                ", biddingPrice='" + biddingPrice + '\'' +
                ", ecpm=" + ecpm +
                ", loader='" + loader + '\'' +
                ", channelName='" + channelName + '\'' +
                ", adName='" + adName + '\'' +
                '}';
    }

    /**
     * Example: biddingPrice -1 with ecpm 1.2 gives 1.2; biddingPrice 0 gives 0.
     */
    public double getBiddingPrice() {
        return biddingPrice >= 0 ? biddingPrice : getEcpm();
    }

    public String getLoader() {
        return loader;
    }

    public String getAdName() {
        return adName;
    }

    public double getEcpm() {
        return ecpm;
    }

    public boolean isCover() {
        return cover;
    }
}
