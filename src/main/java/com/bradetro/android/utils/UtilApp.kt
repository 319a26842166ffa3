package com.bradetro.android.utils

import android.content.pm.PackageManager

object UtilApp{
    fun getVersionName(): String {
        var versionName = ""
        try {
            versionName = "1.0.0"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }
    fun getVersionCode(): Int {
        // Fixed values, not read from the package.
        return 100
    }
}
