/*
 * Handles taps on status-bar notification actions by matching the intent's action. The settings
 * action opens MainActivity and then tries to collapse the notification shade through a reflective
 * call on the status bar service. The deactivate action passes the context on to
 * App.deactivateDnsService. Any other action does nothing.
 */
package com.bradetro.android.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.bradetro.android.App
import com.bradetro.android.MainActivity

class StatusBarBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if(action == STATUS_BAR_BTN_SETTINGS_CLICK_ACTION) {
            val mainIntent = Intent(context, MainActivity::class.java)
            // A receiver's context has no activity task, so starting an activity from here needs
            // the new-task flag.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(mainIntent)
            // Any failure in the reflective lookup or the call is swallowed, so the activity still
            // opens.
            try {
                // 1 - Obtain status bar service
                val statusBarService = context.getSystemService("statusbar")
                // 2 - call collapsePanels() on statusBarService instance
                val collapse = statusBarService.javaClass.getMethod("collapsePanels")
                collapse.invoke(statusBarService)
            } catch (e: Exception) {

            }
        }

        else if(action == DNS_DEACTIVATE_CLICK_ACTION) {
            App.deactivateDnsService(context)
        }


    }


    companion object {
        /**
         * Prefixing with the class name keeps these action strings distinct from other apps'
         * actions.
         */
        var STATUS_BAR_BTN_SETTINGS_CLICK_ACTION = StatusBarBroadcastReceiver::class.java.name + ".STATUS_BAR_BTN_SETTINGS_CLICK_ACTION"
        var DNS_DEACTIVATE_CLICK_ACTION = StatusBarBroadcastReceiver::class.java.name + ".DNS_DEACTIVATE_CLICK_ACTION"
    }
}
