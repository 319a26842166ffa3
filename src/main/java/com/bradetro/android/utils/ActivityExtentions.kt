/*
 * Makes an activity full screen by removing its title bar and setting the fullscreen window flag.
 */
package com.bradetro.android.utils

import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.fullScreen() {
    // Android accepts requestWindowFeature only before the content view is set, so call this early
    // in onCreate.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE)
    this.window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
}
