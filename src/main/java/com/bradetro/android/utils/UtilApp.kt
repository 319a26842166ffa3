/*
 * Exposes the app's version name and version code, both taken from constants generated into
 * BuildConfig at build time, so neither needs a Context or a package lookup.
 */
package com.bradetro.android.utils

import android.content.pm.PackageManager
import com.bradetro.android.BuildConfig

object UtilApp{
    fun getVersionName(): String {
        var versionName = ""
        try {
            versionName = BuildConfig.VERSION_NAME
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }
    fun getVersionCode(): Int {
        // Fixed values from BuildConfig, not read from the package.
        return BuildConfig.VERSION_CODE
    }
}
