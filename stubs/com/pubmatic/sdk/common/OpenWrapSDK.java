// Stand-in for PubMatic OpenWrap's SDK settings (com.pubmatic.sdk.common.OpenWrapSDK): keeps the app info and user ids.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import java.util.ArrayList;
import java.util.List;

public class OpenWrapSDK {
    public static POBApplicationInfo applicationInfo;
    public static final List<POBExternalUserId> externalUserIds = new ArrayList<>();

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void addExternalUserId(POBExternalUserId id) {
        externalUserIds.add(id);
    }
}
