package com.sdk.imp.internal.loader;

import android.text.TextUtils;

import com.sdk.api.Const;

import org.json.JSONObject;

/**
 * One ad of an ad list answer. Its fields come from the ad's JSON object (same names as the fields). An ad is available
 * until its position's expire time ("&lt;posId&gt;_posid_expire_def_time", in seconds) has passed since it was created.
 */
public class AdInfo {
    private String posId;
    private int adType;
    private int appShowType;
    private int mtType;
    private int appId;
    private String title;
    private String body;
    private String buttonText;
    private String pkg;
    private String pkgUrl;
    private String clickUrl;
    private String deepLink;
    private String iconUrl;
    private String coverImageUrl;
    private String html;
    private String videoSource;
    private String extension;
    private String impressionUrl;
    private String mpa;
    private float price;
    private double rating;
    private int width;
    private int height;
    private int scaleType;
    private long createTime = System.currentTimeMillis();
    private boolean showed;
    private boolean videoOnlyWifi;

    public AdInfo() {
    }

    public AdInfo(JSONObject json) {
        posId = json.optString("posId");
        adType = json.optInt("adType");
        appShowType = json.optInt("appShowType");
        mtType = json.optInt("mtType");
        appId = json.optInt("appId");
        title = json.optString("title");
        body = json.optString("body");
        buttonText = json.optString("buttonText");
        pkg = json.optString("pkg");
        pkgUrl = json.optString("pkgUrl");
        clickUrl = json.optString("clickUrl");
        deepLink = json.optString("deepLink");
        iconUrl = json.optString("iconUrl");
        coverImageUrl = json.optString("coverImageUrl");
        html = json.optString("html");
        videoSource = json.optString("videoSource");
        extension = json.optString("extension");
        impressionUrl = json.optString("impressionUrl");
        mpa = json.optString("mpa", null);
        price = (float) json.optDouble("price", 0);
        rating = json.optDouble("rating", 0);
        width = json.optInt("width");
        height = json.optInt("height");
        scaleType = json.optInt("scaleType");
        createTime = json.optLong("createTime", createTime);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setVideoOnlyWifi(boolean videoOnlyWifi) {
        this.videoOnlyWifi = videoOnlyWifi;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }

    public boolean isShowed() {
        return showed;
    }

    public boolean isAvailable() {
        long expireSeconds = ConfigStore.getLong(posId + "_posid_expire_def_time", 3600L);
        return System.currentTimeMillis() - createTime < expireSeconds * 1000;
    }

    /** An ad that installs an app: a download ad naming its package. */
    public boolean isValid() {
        return mtType == Const.MT_TYPE_OPEN_DOWNLOAD && !TextUtils.isEmpty(pkg);
    }

    public String getPosId() {
        return posId;
    }

    public int adType() {
        return adType;
    }

    public int getAppShowType() {
        return appShowType;
    }

    public int mtType() {
        return mtType;
    }

    public int appId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String body() {
        return body;
    }

    public String buttonText() {
        return buttonText;
    }

    public String getPkg() {
        return pkg;
    }

    public String pkgUrl() {
        return pkgUrl;
    }

    public String clickUrl() {
        return clickUrl;
    }

    public String deepLink() {
        return deepLink;
    }

    public String iconUrl() {
        return iconUrl;
    }

    public String coverImageUrl() {
        return coverImageUrl;
    }

    public String html() {
        return html;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public String getExtension() {
        return extension;
    }

    public String getImpressionReportData() {
        return impressionUrl;
    }

    public String mpa() {
        return mpa;
    }

    public float getPrice() {
        return price;
    }

    public double rating() {
        return rating;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScaleType() {
        return scaleType;
    }

    public long createTime() {
        return createTime;
    }
}
