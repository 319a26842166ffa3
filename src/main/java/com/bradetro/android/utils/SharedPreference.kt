/*
 * Wraps encrypted SharedPreferences from androidx.security, with keys encrypted by AES256-SIV and
 * values by AES256-GCM under a master key held in the Android Keystore. Missing keys read as an
 * empty string or the given default.
 */
package com.bradetro.android.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SharedPreference(private val context: Context) {
    private val masterKey: MasterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * This is a getter, so create runs on every access. Each instance opens the same file with the
     * same key and therefore sees the same data.
     */
    private val prefs: SharedPreferences
        get() = EncryptedSharedPreferences.create(
            context,
            "secret_shared_prefs",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

    fun getString(key: String?): String = prefs.getString(key, "") ?: ""

    fun setString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
    fun getBoolean(key: String?, defValue: Boolean = false): Boolean =
        prefs.getBoolean(key, defValue)

    fun setBoolean(key: String, value: Boolean?) {
        // A null value is stored as false.
        prefs.edit().putBoolean(key, value ?: false).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
