package com.plugin;

import static org.junit.Assert.assertEquals;

import com.facebook.internal.AdJobTestSupport;
import com.zenbevio.backend.Backend;
import com.zenbevio.csharp.AdsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad config reads its builder live: Unity's useCNServer() after init still sends the start to the test server. */
@RunWith(RobolectricTestRunner.class)
public class SDKConfigRulesTest extends AdJobTestSupport {
    @Test
    public void useCNServerAfterInitLoadsTheDebugConfig() {
        AdsBridge.init(activity);
        AdsBridge.useCNServer();
        AdsBridge.start("{}");
        waitFor("SetServerConfig", () -> !sent("SetServerConfig").isEmpty());

        assertEquals(1, Backend.posted("url_ad_debug").size());
        assertEquals(0, Backend.posted("url_ad").size());
    }
}
