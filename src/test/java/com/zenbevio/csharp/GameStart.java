package com.zenbevio.csharp;

import com.unity3d.player.UnityPlayer;
import com.zenbevio.backend.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README: {@code mvn -B -Pstart test}): the backend stand-in runs, Android (Robolectric)
 * launches UnityPlayerActivity with the manifest's application, and this class then does the Unity side's part at the
 * game's start, calling the bridges as the C# scripts do. The Unity stand-in prints every message it gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void start() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        AdsBridge.start("{\"uid\":\"player-1\",\"level\":1}");
        AnalyticsBridge.start();
        AnalyticsBridge.onEvent("game_start", "{\"level\":1}");
        GooglePayBridge.InitPay("false");
        GooglePayBridge.setPayLisenter();
        GooglePayBridge.requestGoogleProducts("[{\"name\":\"gems\",\"shopItemId\":\"1\",\"payId\":\"gems_100\","
                + "\"consumable\":\"true\",\"price\":0.99}]", "0");
        BackendRule.idleUntil(AdsBridge::isRewardVideoReady);
        AdsBridge.showRewardVideo("start");
        BackendRule.idleUntil(() -> UnityPlayer.messages.stream()
                .anyMatch(m -> m.method.startsWith("OnRewardVideo")));
        System.out.println("Messages sent to Unity: " + UnityPlayer.messages.size());
    }
}
