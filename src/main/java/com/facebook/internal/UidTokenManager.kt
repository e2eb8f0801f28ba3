/*
 * Keeps a UID2 advertising token in LocalDataManger in step with the email held in the "op_data"
 * preferences. init must run first, because it sets the context that the lazy prefs and
 * UID2Manager need. It also registers the "email" listener and, once UID2Manager is ready, either
 * stores its token or asks for an identity. saveEmail and the listener both force a new identity.
 * Results are applied under a lock: success stores the token and notifies Uid2TokenSync and
 * Uid2TokenRelay, and an error clears it.
 */
package com.facebook.internal

import android.content.Context
import android.content.SharedPreferences
import com.calbetor.lib.base.LocalDataManger
import com.uid2.UID2Manager
import com.uid2.data.IdentityRequest
import kotlin.jvm.JvmStatic

/**
 * 负责 UID2 广告 token：监听偏好中的 email，通过 [UID2Manager] 生成身份，并把 token 写入 [LocalDataManger]。
 *
 * 在 [init] 中初始化并注册偏好监听。
 */
object UidTokenManager {
    /**
     * Set only by init, so reading prefs or uid2Manager before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * Guards the read-compare-write of the stored token when several generateIdentity callbacks
     * arrive.
     */
    private val lock = Any()

    private val prefsLazy = lazy {
        appContext.getSharedPreferences("op_data", Context.MODE_PRIVATE)
    }

    private val prefs: SharedPreferences
        get() = prefsLazy.value

    /**
     * Reacts only to "email" and always overwrites the token; a removed email reads as "" and so
     * requests nothing.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        when (key) {
            "email" -> {
                val e = preferences.getString("email", "")
                generateIdentity(onlyIfEmpty = false, e)
            }
        }
    }

    /**
     * Initializes UID2Manager with the application context only if it is not yet initialized, then
     * returns the shared instance.
     */
    private val uid2ManagerLazy = lazy {
        if (!UID2Manager.isInitialized()) {
            UID2Manager.init(appContext)
        }
        UID2Manager.getInstance()
    }

    private val uid2Manager: UID2Manager
        get() = uid2ManagerLazy.value

    private val email: String
        get() {
            // 优先使用应用写入的 email_app，其次是 email
            return prefs.getString("email_app", "").takeUnless { it.isNullOrEmpty() }
                ?: prefs.getString("email", "").takeUnless { it.isNullOrEmpty() }
                ?: ""
        }

    /**
     * Only tokens applied through here notify the sync and relay objects; the clearing writes in
     * init and on error notify neither.
     */
    private fun storeUid2Token(uid2Token: String?) {
        LocalDataManger.getInstance().uid2Token=uid2Token
        Uid2TokenSync.onTokenUpdated()
        Uid2TokenRelay.onTokenUpdated()
    }

    private fun resolveEmail(): String = email

    private fun resolveUid2Manager(): UID2Manager = uid2Manager

    private fun applyToken(token: String?) {
        storeUid2Token(token)
    }

    private fun requestIdentity(onlyIfEmpty: Boolean, emailAddress: String?) {
        generateIdentity(onlyIfEmpty, emailAddress)
    }

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
        resolveUid2Manager().setOnInitialized {
            val token = resolveUid2Manager().advertisingToken
            if (token == null) {
                // Clearing first lets the onlyIfEmpty request below write the generated token.
                LocalDataManger.getInstance().uid2Token=""
                requestIdentity(onlyIfEmpty = true, resolveEmail())
            } else {
                applyToken(token)
            }
        }
    }

    @JvmStatic
    fun saveEmail(emailAddress: String?) {
        // Writes "email_app", which the prefs listener ignores, so generation is started
        // explicitly on the next line.
        prefs.edit().putString("email_app", emailAddress).commit()
        generateIdentity(false, emailAddress)
    }

    /** 用 email 生成 UID2 身份；onlyIfEmpty 为 true 时仅在本地尚无 token 时写入新 token */
    private fun generateIdentity(onlyIfEmpty: Boolean, emailAddress: String?) {
        if (emailAddress.isNullOrEmpty()) {
            return
        }
        uid2Manager.generateIdentity(
            IdentityRequest.Email(emailAddress),
            "YOUR_UID2_SUBSCRIPTION_ID",
            "YOUR_UID2_SERVER_PUBLIC_KEY"
        ) { response ->
            synchronized(lock) {
                when (response) {
                    is UID2Manager.GenerateIdentityResult.Success -> {
                        // The token is read from the manager after success, not from the response.
                        val freshToken = uid2Manager.advertisingToken
                        val mUid2Token = LocalDataManger.getInstance().uid2Token
                        when {
                            // A token stored after init cleared the value, for example by
                            // saveEmail, is kept here.
                            onlyIfEmpty && mUid2Token.isEmpty() -> applyToken(freshToken)
                            onlyIfEmpty -> {
                                // 本地已有 token，保留现有值
                            }
                            else -> applyToken(freshToken)
                        }
                    }
                    is UID2Manager.GenerateIdentityResult.Error -> {
                        LocalDataManger.getInstance().uid2Token=""
                    }
                }
            }
        }
    }
}
