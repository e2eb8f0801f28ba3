// Stand-in for the Adjust SDK's attribution record (com.adjust.sdk.AdjustAttribution): the fields the app reads.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String fbInstallReferrer;
}
