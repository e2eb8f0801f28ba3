// Stand-in for PubMatic OpenWrap's external user id (source, id).
package com.pubmatic.sdk.common.models;

public class POBExternalUserId {
    public final String source;
    public final String id;

    public POBExternalUserId(String source, String id) {
        this.source = source;
        this.id = id;
    }
}
