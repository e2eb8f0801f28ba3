/*
 * Keeps a UID2 advertising token in step with the user's email and pushes it into several ad SDKs.
 * init stores the application context and registers a listener on the "op_data" preferences. Once
 * the UID2 manager reports it is initialized, init either forwards the existing token or requests
 * a new identity from the saved email. Emails from saveEmail or from changes to the "email" key
 * feed requestIdentity, whose callback writes the token out or clears it on error.
 */
package com.facebook.internal

import android.content.Context
import android.content.SharedPreferences
import com.applovin.sdk.AppLovinSdk
import com.plugin.analytics.AnalyticsControl
import com.calbetor.lib.base.LocalDataManger
import com.rixengine.api.DravaVoSDK
import com.uid2.UID2Manager
import com.uid2.data.IdentityRequest

object Uid2TokenManager {
    /**
     * Set by init to the application context; both lazies read it, so touching them before init
     * throws.
     */
    private lateinit var context: Context
    /**
     * Serializes onIdentityResult so concurrent callbacks can't interleave the check and the write
     * of the stored token.
     */
    private val lock = Any()
    private val preferencesLazy = lazy { openDataPrefs() }
    /**
     * Kept in a field because SharedPreferences holds listeners only weakly; an inline lambda
     * could be collected and stop firing.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { prefs, key -> onPreferenceChanged(prefs, key) }
    private val uid2ManagerLazy = lazy { obtainUid2Manager() }

    private const val SUBSCRIPTION_TOKEN =
        "YOUR_UID2_SUBSCRIPTION_ID"
    private const val UID2_KEY =
        "YOUR_UID2_PUBLIC_KEY"

    /**
     * Only the "email" key triggers a request. saveEmail writes "email_app" instead, so its own
     * write doesn't start a second request here.
     */
    private fun onPreferenceChanged(preferences: SharedPreferences, key: String?) {
        if (key == null) {
            return
        }

        when (key) {
            "email" -> {
                val email = preferences.getString("email", "")
                requestIdentity(false, email)
            }
        }
    }

    /**
     * With no advertising token yet, it clears the local copy and requests one from the saved
     * email with isInit true; otherwise it forwards the existing token.
     */
    private fun syncTokenOnInit() {
        val token = getUid2Manager().advertisingToken
        if (token == null) {
            LocalDataManger.getInstance().uid2Token = ""
            val email = getSavedEmail()

            requestIdentity(true, email)
        } else {
            updateSdkToken(token)
        }
    }

    private fun openDataPrefs(): SharedPreferences = context.getSharedPreferences("op_data", Context.MODE_PRIVATE)

    /**
     * Initializes the UID2 singleton only if needed, so repeated calls reuse one instance.
     */
    private fun obtainUid2Manager(): UID2Manager {
        if (!UID2Manager.isInitialized()) {
            UID2Manager.init(context)
        }
        return UID2Manager.getInstance()
    }

    fun getPreferences(): SharedPreferences = preferencesLazy.value

    fun getUid2Manager(): UID2Manager = uid2ManagerLazy.value

    /**
     * Stores the token locally, then hands it to each ad SDK; a null token is passed through
     * unchanged.
     */
    fun updateSdkToken(uid2Token: String?) {
        AdLogs.logWithTags("updateSDKToken=$uid2Token", "uid2")
        val localDataManger = LocalDataManger.getInstance()
        localDataManger.uid2Token = uid2Token
        PubmaticAdManager.registerUid2()
        InMobiProvider.setUnifiedId()

        AppLovinSdk
            .getInstance(context)
            .settings
            .setExtraParameter("uid2_token", uid2Token)

        DravaVoSDK.setExtraParameters(mapOf("uid2_token" to uid2Token))
    }

    @JvmStatic
    fun init(context: Context) {
        Uid2TokenManager.context = context.applicationContext
        getPreferences().registerOnSharedPreferenceChangeListener(preferenceListener)
        getUid2Manager().setOnInitialized {
            syncTokenOnInit()
        }
    }

    @JvmStatic
    fun saveEmail(email: String?) {
        // commit writes synchronously, so the value is saved before the request below starts.
        getPreferences()
            .edit()
            .putString("email_app", email)
            .commit()

        if (!email.isNullOrEmpty()) {
            AnalyticsControl.setUserProperty(context, "sdk_email", email)
        }

        requestIdentity(false, email)
    }

    /**
     * Prefers "email_app", then "email", and returns an empty string when both are missing or
     * empty.
     */
    fun getSavedEmail(): String {
        var email = getPreferences().getString("email_app", "")
        if (!email.isNullOrEmpty()) {
            return email
        }
        email = getPreferences().getString("email", "")
        if (!email.isNullOrEmpty()) {
            return email
        }

        return ""
    }

    fun requestIdentity(isInit: Boolean, email: String?) {
        if (email.isNullOrEmpty()) {
            return
        }
        // Any exception while building or sending the request is swallowed, leaving the stored
        // token as it was.
        runCatching {
            val type = IdentityRequest.Email(email)
            getUid2Manager()
                .generateIdentity(
                    type,
                    SUBSCRIPTION_TOKEN,
                    UID2_KEY,
                ) { result -> onIdentityResult(isInit, result) }
        }
    }

    private fun onIdentityResult(
        isInit: Boolean,
        result: UID2Manager.GenerateIdentityResult,
    ) {
        synchronized(lock) {
            when (result) {
                is UID2Manager.GenerateIdentityResult.Success -> {
                    val token = getUid2Manager().advertisingToken
                    val uidToken = LocalDataManger.getInstance().uid2Token
                    // A non-init result always replaces the token, while an init result writes
                    // only if nothing was stored yet. For example, if saveEmail's request
                    // succeeded first, the later init result is dropped.
                    if (!isInit || uidToken.isEmpty()) {
                        if (!isInit) {
                            updateSdkToken(token)
                        } else {
                            updateSdkToken(token)
                        }
                    }
                }

                is UID2Manager.GenerateIdentityResult.Error -> {
                    // Only the local copy is cleared; the ad SDKs keep whatever token they were
                    // last given.
                    LocalDataManger.getInstance().uid2Token = ""
                }
            }
        }
    }
}
