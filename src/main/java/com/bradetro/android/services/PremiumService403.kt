package com.bradetro.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.bradetro.android.MainActivity
import com.bradetro.android.R
import com.bradetro.android.utils.Constants
import com.bradetro.android.utils.SharedPreference
import com.bradetro.android.utils.UserManagerApp

import java.net.InetAddress

/**
 * The DNS servers are applied through a VPN interface. The interface stays established while the
 * worker thread keeps `descriptor` open.
 */
class PremiumService403 : VpnService(), Runnable {

    private var primary: InetAddress? = null
    private var secondary: InetAddress? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var workerThread: Thread? = null
    @Volatile private var running = false
    private var lastStartId = 0
    private lateinit var userManager: UserManagerApp
    private lateinit var sharedPreferences: SharedPreference

    override fun onCreate() {
        super.onCreate()
        userManager = UserManagerApp(this)
        sharedPreferences = SharedPreference(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        // A sticky restart after the process was killed delivers a null intent.
        when (intent?.action) {
            ACTION_ACTIVATE_DNS -> {
                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Notification channel for newer APIs
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This channel id must match the id passed to NotificationCompat.Builder
                    // below.
                    val channel = NotificationChannel(
                        Constants.NOTIFICATION_CHANNEL_ID,
                        Constants.NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationManager.createNotificationChannel(channel)
                }

                val notificationBuilder = NotificationCompat.Builder(this, Constants.NOTIFICATION_CHANNEL_ID)
                val deactivateIntent = Intent(this, StatusBarBroadcastReceiver::class.java)
                // The action set here must equal the one StatusBarBroadcastReceiver checks, or the
                // "stop" button does nothing.
                deactivateIntent.action = StatusBarBroadcastReceiver.DNS_DEACTIVATE_CLICK_ACTION

                // Create a PendingIntent to start MainActivity
                val startIntent = PendingIntent.getActivity(
                    this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                // Create a PendingIntent to broadcast the action
                val deactivatePendingResult: PendingIntent = PendingIntent.getBroadcast(
                    this,
                    5,
                    deactivateIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                // Create the notification
                val contentText = if(isPremiumMode)
                    // isPremiumMode is read again in run(), so the notification text and the
                    // chosen DNS pair agree only if it is set before this intent arrives.
                    resources.getString(R.string.notice_activated_dns)
                else resources.getString(R.string.notice_activated_free_dns)

                // Ongoing with no auto-cancel keeps the notification until stopThread cancels it.
                notificationBuilder
                    .setWhen(0)
                    .setContentTitle(contentText)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setSmallIcon(R.drawable.ic_logo_header)
                    .setColor(ContextCompat.getColor(this, R.color.bg_main_color))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .addAction(
                        android.R.drawable.ic_media_pause,
                        "stop",
                        deactivatePendingResult
                    )
                    .setTicker(contentText)
                    .setContentIntent(startIntent)

                // Start the service in the foreground
                startForeground(Constants.NOTIFICATION_ID, notificationBuilder.build())
                // startThread only starts a worker when none exists, so a repeated activate intent
                // does not open a second interface.
                isActivated = true
                startThread()
                // This returns Service's default start mode, while all other actions return
                // START_NOT_STICKY.
                return super.onStartCommand(intent, flags, startId)
            }

            ACTION_DEACTIVATE_DNS -> stopThread()
        }
        return START_NOT_STICKY
    }

    private fun startThread() {
        if (workerThread == null) {
            workerThread = Thread(this, "403DNS")
            running = true
            workerThread?.start()
        }
    }

    /**
     * Called from run's exit paths, onRevoke and onDestroy, so it may run several times. The null
     * checks make repeat calls on one session harmless; run's exit skips it once it has run. It
     * also stops the service, so a session that ends on its own leaves no notification behind.
     */
    private fun stopThread() {
        isActivated = false
        try {
            // Closing the descriptor tears down the VPN interface and its DNS settings.
            descriptor?.close()
            descriptor = null
            if (workerThread != null) {
                // The worker polls `running` once per second, so it exits within about a second.
                running = false
                workerThread = null
            }
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(Constants.NOTIFICATION_ID)
            // A foreground service's notification stays until it leaves the foreground. The
            // service stops unless a newer start, such as a mode switch's activate, is on its way.
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf(lastStartId)

            // These preferences are cleared so the saved state reads "off" after any stop.
            sharedPreferences.setBoolean("lastStatusDNS", false)
            sharedPreferences.setBoolean("lastPrimaryModeDNS", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRevoke() {
        stopThread()
    }

    override fun onDestroy() {
        stopThread()
    }

    override fun run() {

        // Set up VPN configuration
        try {
            val builder: Builder = Builder().setSession("403Service")
            for (ip in arrayOf("10.0.0", "192.0.2", "198.51.100", "203.0.113", "192.168.50")) {
                try {
                    builder.addAddress("$ip.1", 24)
                    break
                } catch (ignore: IllegalArgumentException) {
                }
            }
            // Set primary/secondary DNS addresses
            if (!isPremiumMode) {
                // Get DNS addresses
                if (userManager.getDns1().isEmpty()) {
                    // run() executes on the worker thread, so the Toast is posted to the main
                    // looper.
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(this, R.string.dns_config_msg, Toast.LENGTH_LONG).show()
                    }
                    stopThread()
                    return
                }

                if (userManager.getDns2().isEmpty()) {
                    Handler(Looper.getMainLooper()).post {
                        Toast.makeText(this, R.string.dns_config_msg, Toast.LENGTH_LONG).show()
                    }
                    stopThread()
                    return
                }

                // getByName throws for an unparsable entry, and the outer catch then ends the
                // thread.
                this.primary = InetAddress.getByName(userManager.getDns1())
                this.secondary = InetAddress.getByName(userManager.getDns2())
            } else {
                this.primary = InetAddress.getByName("10.202.10.100")
                this.secondary = InetAddress.getByName("10.202.10.200")
            }

            if (primary == null || secondary == null) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(this, R.string.dns_make_msg, Toast.LENGTH_LONG).show()
                }
                stopThread()
                return
            }
            builder.addDnsServer(primary!!).addDnsServer(secondary!!)
            // Create a new interface using the builder and save the parameters.
            descriptor = builder.establish()

            // These are written only after establish() returns, so they reflect the mode actually
            // applied.
            sharedPreferences.setBoolean("lastStatusDNS", true)
            sharedPreferences.setBoolean("lastPrimaryModeDNS", isPremiumMode)

            // Keep the interface up until the service is stopped
            while (running) {
                Thread.sleep(1000)
            }
        } catch (e: Exception) {
            // The finally block still calls stopThread after this return.
            e.printStackTrace()
            return
        } finally {
            // Close the interface, unless stopThread already has: by then a later session may own
            // isActivated, the notification and the saved state, which are shared.
            if (running) stopThread()
        }
    }

    companion object {
        /**
         * These companion fields are process-wide and shared by every instance and caller.
         */
        var isActivated: Boolean = false
        var isPremiumMode: Boolean = false
        const val ACTION_DEACTIVATE_DNS: String = "DEACTIVATE_DNS"
        const val ACTION_ACTIVATE_DNS: String = "ACTIVATE_DNS"
    }
}
