/*
 * Shows one custom alert dialog at a time, built from the row_dialog layout with a title, a
 * message and one or two buttons. Each show call cancels any dialog still on screen, inflates
 * fresh views, and reports the tapped button to an optional listener, true for positive and false
 * for negative, before closing.
 */
package com.bradetro.android.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bradetro.android.R

class DialogApp {
    private var dialog: AlertDialog? = null

    fun show(activity: Activity,title:String,message:String,bPositive:String,bNegative: String?,listener: ((Boolean) -> Unit)? = null) {
        // Only one dialog is kept in the field, so the earlier one is closed before the reference
        // is replaced.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
        dialog = AlertDialog.Builder(activity).create()
        var view = activity.layoutInflater.inflate(R.layout.row_dialog, null)
        val negative = view.findViewById<TextView>(R.id.negative)
        val positive = view.findViewById<TextView>(R.id.positive)
        val txtTitle = view.findViewById<TextView>(R.id.dialogTitle)
        val txtMessage = view.findViewById<TextView>(R.id.dialogMessage)

        // A null negative label hides that button, leaving only the positive one.
        if(bNegative == null){
            negative.visibility = View.GONE
        }
        txtTitle.text = title
        txtMessage.text = message
        negative.text = bNegative
        positive.text = bPositive

        dialog!!.setView(view)
        // Back presses and outside taps don't dismiss it, so it closes only through a button or a
        // later show call.
        dialog!!.setCancelable(false)
        dialog!!.show()
        positive.setOnClickListener {
            if(listener != null){
                listener.invoke(true)
            }
            dialog!!.cancel()
        }
        negative.setOnClickListener {
            if(listener != null){
                listener.invoke(false)
            }
            dialog!!.cancel()
        }
    }
}
