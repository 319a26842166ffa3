package com.bradetro.android

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Idles the main looper until the condition holds; fails after ten seconds. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The DialogApp dialog on screen, once it shows this title. */
fun dialogTitled(title: String): Dialog {
    idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.text(R.id.dialogTitle) == title } == true }
    return ShadowDialog.getLatestDialog()
}

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Dialog.click(id: Int) {
    findViewById<TextView>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
