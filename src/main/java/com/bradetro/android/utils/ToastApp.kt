/*
 * Shows a toast for a non-empty string, a string resource id or an exception's message. Any other
 * input, an empty string or an exception without a message shows nothing.
 */
package com.bradetro.android.utils

import android.content.Context
import android.widget.Toast

class ToastApp(private val context: Context){
    fun show(msg: Any?, length: Int = Toast.LENGTH_SHORT) {
        if(msg is String && msg.isNotEmpty()){
            toast(msg, length)
        }else if(msg is Int){
            toast(context.getString(msg), length)
        }else if(msg is Exception) {
            msg.message?.let { toast(it, length) }
        }
    }
    private fun toast(msg:String,length: Int = Toast.LENGTH_SHORT){
        Toast.makeText(context, msg, length).show()
    }
}
