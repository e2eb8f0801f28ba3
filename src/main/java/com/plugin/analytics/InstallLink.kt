/*
 * Gathers install-attribution data from several sources and passes each to a listener registered
 * in init. init stores the four listeners and the app key, then replays what LocalDataManger
 * already holds: a saved deep link goes to the Facebook listener, otherwise one is requested, and
 * the saved Adjust link and install referrer are dispatched. It then watches a SharedPreferences
 * file so a later write to its "deeplink" key reaches the Google listener. dispatchReferrer turns
 * the stored referrer query string into JSON and decrypts an encrypted utm_content payload when an
 * app key is set.
 */
package com.plugin.analytics

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.calbetor.lib.base.LocalDataManger
import com.calbetor.lib.base.OnCallBackListener
import java.net.URLDecoder
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object InstallLink {
    /**
     * All listeners and appKey are null until init runs, so earlier dispatches are dropped by the
     * safe calls.
     */
    private var googleDeepLinkListener: OnCallBackListener? = null
    private var referrerListener: OnCallBackListener? = null
    private var adjustDeepLinkListener: OnCallBackListener? = null
    private var fbDeepLinkListener: OnCallBackListener? = null

    var appKey: String? = null

    var prefs: SharedPreferences? = null

    // Held strongly here because SharedPreferences only keeps a weak reference to its listeners
    val onSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { p, str ->
            when (str) {
                "deeplink" -> {
                    // Only a change to the "deeplink" key gets here; the listener receives the
                    // current stored value, which is null if the key was removed.
                    val deeplink = p.getString(str, null)
                    val timestamp = p.getLong("timestamp", 0L)
                    googleDeepLinkListener?.onCallBack(deeplink)
                }
                else -> {

                }}
        }

    private fun dispatchFacebookDeepLink(s: String?) {
        fbDeepLinkListener?.onCallBack(s)
    }

    @JvmStatic
    fun init(
        context: Context,
        key: String,
        referrerListener: OnCallBackListener,
        fbDeepLinkListener: OnCallBackListener,
        googleDeepLinkListener: OnCallBackListener,
        adjustDeepLinkListener: OnCallBackListener
    ) {
        this.fbDeepLinkListener = fbDeepLinkListener
        this.googleDeepLinkListener = googleDeepLinkListener
        this.adjustDeepLinkListener = adjustDeepLinkListener
        this.referrerListener = referrerListener
        appKey = key
        val deepLinkUrl = LocalDataManger.getInstance().deepLinkUrl
        val adjustDeepLinkUrl = LocalDataManger.getInstance().adjustDeepLinkUrl
        val installReferrer = LocalDataManger.getInstance().installReference
        // An empty saved link starts a request, and its result later reaches the same Facebook
        // listener through dispatchFacebookDeepLink.
        if (TextUtils.isEmpty(deepLinkUrl)) {
            requestDeepLink(context)
        } else {
            this.fbDeepLinkListener?.onCallBack(deepLinkUrl)
        }
        dispatchAdjustDeepLink(adjustDeepLinkUrl)
        if (!TextUtils.isEmpty(installReferrer)) {
            dispatchReferrer()
        }
        // The listener is registered after the replays above, so only changes written to this file
        // after init are delivered.
        prefs = context.getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE)
        prefs?.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    /**
     * Reads two hex digits per output byte, high nibble first; for example, "0aff" gives 0x0A and
     * 0xFF.
     */
    fun hexToBytes(data: String): ByteArray? {
        val len = data.length
        val result = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            result[i / 2] = (((Character.digit(data[i], 16) shl 4)
                    + Character.digit(data[i + 1], 16)).toByte())
            i += 2
        }
        return result
    }

    private fun requestDeepLink(context: Context) {
        AnalyticsControl.requestFacebookDeepLink(context) {
            dispatchFacebookDeepLink(it)
        }
    }

    @JvmStatic
    fun dispatchAdjustDeepLink(deepLink: String?) {
        if (!TextUtils.isEmpty(deepLink)) {
            adjustDeepLinkListener?.onCallBack(deepLink)
        }
    }

    @JvmStatic
    fun dispatchReferrer() {
        val referrer: String? = LocalDataManger.getInstance().installReference
        val jsonObject = JSONObject()
        if (!TextUtils.isEmpty(referrer)) {
            try {
                val refer = JSONObject()
                val decodeStr = URLDecoder.decode(referrer, "UTF-8")
                jsonObject.put("originalReferrer", decodeStr)
                jsonObject.put("referrer", refer)
                // The nested object was already put into jsonObject, so later writes show in the
                // output. Example: "utm_source=facebook_ads&utm_campaign=x" gives network
                // "facebook" and campaign "x"; otherwise network stays "organic".
                val params = decodeStr.split("&").dropLastWhile { it.isEmpty() }
                refer.put("network", "organic")
                for (param in params) {
                    val key = param.split("=").dropLastWhile { it.isEmpty() }
                    if (key.size < 2) continue
                    applyUtmParam(refer, key[0], key[1])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        referrerListener?.onCallBack(jsonObject.toString())
    }

    private fun applyUtmParam(jsonObject: JSONObject, key: String, value: String) {
        if (key == "utm_source") {
            if (value.contains("facebook")) {
                jsonObject.put("network", "facebook")
            } else if (value.contains("google")) {
                jsonObject.put("network", "organic")
            } else {
                jsonObject.put("network", value)
            }
        } else if (key == "utm_content") {
            // With an app key, the value must be JSON whose source.data and source.nonce are hex
            // strings, and the decrypted object becomes fb_referrer. A malformed value throws to
            // the catch in dispatchReferrer, which ends the parameter loop.
            val json = appKey
            if (json != null && json.isNotEmpty()) {
                val content = JSONObject(value)
                val source = content.getJSONObject("source")
                val data = source.getString("data")
                val nonce = source.getString("nonce")
                val fbReferrer = decryptPayload(data, json, nonce)
                jsonObject.put("fb_referrer", fbReferrer)
                return
            }
        } else if (key == "adjust_external_click_id") {
            // Splits at the first underscore only: "fb_abc_1" gives network "fb" and click_id
            // "abc_1"; a value with no underscore is ignored.
            val networkClickId = value.split("_", limit = 2).dropLastWhile { it.isEmpty() }
            if (networkClickId.size < 2) return
            jsonObject.put("network", networkClickId[0])
            jsonObject.put("click_id", networkClickId[1])
        } else if (key == "gclid") {
            jsonObject.put("network", "google")
            jsonObject.put("click_id", value)
        } else if (key == "utm_campaign") {
            jsonObject.put("campaign", value)
        }
    }

    /**
     * Hex-decodes the data, key and nonce, then decrypts with AES-GCM using a 128-bit tag, which
     * also checks integrity. Any exception, such as a null argument or a tag mismatch, returns
     * null.
     */
    fun decryptPayload(encryptedData: String?, key: String?, iv: String?): JSONObject? {
        try {
            val cipherText = hexToBytes(encryptedData!!)
            val encryptionKey = hexToBytes(key!!)
            val nonce = hexToBytes(iv!!)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val gcmParameterSpec = GCMParameterSpec(128, nonce)
            val secretKeySpec = SecretKeySpec(encryptionKey, "AES")
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec)
            val plainText = cipher.doFinal(cipherText)
            return JSONObject(String(plainText))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


}
