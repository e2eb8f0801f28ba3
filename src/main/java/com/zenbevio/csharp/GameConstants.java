package com.zenbevio.csharp;

/**
 * The game's own keys for the analytics set-up. The first commit does not hold their values: thinking_key is a
 * placeholder app id (ThinkingData stays off while it is empty), install_referrer_key (the hex key that decrypts
 * the Facebook install referrer) is left empty, so the encrypted referrer is not decoded.
 */
public class GameConstants {
    public static String thinking_key = "game_td_app";
    public static String install_referrer_key = "";
}
