/*
 * Holds the process-wide Application reference and the shared controls for the DNS service.
 * activateDnsService and deactivateDnsService first post the new on/off state to a LiveData that
 * observers can watch, then send an action Intent to PremiumService403. The Volley retry policy
 * and openUri are shared helpers for other screens.
 */
package com.bradetro.android

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.android.volley.DefaultRetryPolicy
import com.bradetro.android.data.model.DndState
import com.bradetro.android.services.PremiumService403

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Stored so openUri can start activities without a caller-supplied Context; it stays null
        // until onCreate runs.
        instance = this
    }
    override fun onTerminate() {
        super.onTerminate()
        instance = null
    }

    companion object {
        var instance: App? = null
            private set

        val isDnsActivatedLiveData: MutableLiveData<DndState> = MutableLiveData(DndState(false, false))

        /**
         * Volley reads these as initial timeout in milliseconds, retry count and backoff
         * multiplier, so a request gets one attempt plus up to three retries.
         */
        val retryPolicy: DefaultRetryPolicy = DefaultRetryPolicy(
            10000,
            3,
            1.0f
        )
        private fun getDnsServiceIntent(context: Context): Intent {
            return Intent(context, PremiumService403::class.java)
        }
        fun activateDnsService(context: Context?, isPremium: Boolean) {
            // postValue works from any thread and updates the LiveData later on the main thread,
            // so observers may see the new state after the service start call below.
            isDnsActivatedLiveData.postValue(DndState(true, isPremium))
            PremiumService403.isPremiumMode = isPremium
            // From API 26 a service started this way must go through startForegroundService and
            // then call startForeground itself.
            if (Build.VERSION.SDK_INT >= 26) {
                context?.startForegroundService(getDnsServiceIntent(context).setAction(PremiumService403.ACTION_ACTIVATE_DNS))
            } else {
                context?.startService(getDnsServiceIntent(context).setAction(PremiumService403.ACTION_ACTIVATE_DNS))
            }
        }

        fun deactivateDnsService(context: Context?) {
            isDnsActivatedLiveData.postValue(DndState(false, false))

            // The deactivate action is sent before stopService so the service receives the request
            // to wind down; both calls are skipped when context is null.
            context?.startService(getDnsServiceIntent(context).setAction(PremiumService403.ACTION_DEACTIVATE_DNS))
            context?.stopService(getDnsServiceIntent(context))
        }



        fun openUri(uri: String) {
            try {
                // NEW_TASK is required because the Application context is not an Activity; a null
                // instance or a missing handler app throws, and the catch only prints it.
                instance!!.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
