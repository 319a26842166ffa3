/*
 * Main screen that turns a VPN-based DNS service on and off in a free or a premium mode, and shows
 * account status, a message badge and outside links. Button clicks ask VpnService.prepare for
 * consent. When a consent screen is needed, one of the result launchers calls
 * App.activateDnsService after approval; otherwise the call is made directly.
 * App.isDnsActivatedLiveData then carries a DndState back to the observer built in initDns, which
 * repaints the two DNS buttons and the power icon. Pulse rings run on handlerAnimation until
 * stopPulse. The premium-connected tint is posted on the root view with a 2 s delay, so it can be
 * cancelled by a disconnect.
 */
package com.bradetro.android

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import com.bradetro.android.data.model.DndState
import com.bradetro.android.databinding.ActivityMainBinding
import com.bradetro.android.services.PremiumService403
import com.bradetro.android.utils.DialogApp
import com.bradetro.android.utils.SharedPreference
import com.bradetro.android.utils.ToastApp
import com.bradetro.android.utils.UserManagerApp
import com.bradetro.android.utils.startVpn

class MainActivity : AppCompatActivity() {
    /**
     * One dialog helper shared by the logout, message and registration prompts; each show call
     * passes its own texts and result callback.
     */
    private val dialog = DialogApp()
    private lateinit var binding: ActivityMainBinding
    private lateinit var userManager : UserManagerApp
    private lateinit var sharedPreferences: SharedPreference
    private var mHandler: Handler? = null
    /**
     * Set when a stop is requested and cleared by updateState once mRunning reports false.
     */
    private var mStopping = false

    /**
     * Set by startSock5Vpn and cleared by updateState once mRunning reports true.
     */
    private var mStarting = false

    /**
     * Indicates if the VPN service is running.
     */
    private var mRunning = false
    private var statusAnimation = false
    /**
     * Saved DNS-on flag, kept only while PremiumService403 is really activated; see initDns.
     */
    private var lastCheckDNS = false
    /**
     * Preference key for the last DNS on/off state; read and rewritten in initDns.
     */
    private val lastStatusDNS = "lastStatusDNS"
    /**
     * Set to 1 by applyPremiumConnectUI and applyPremiumConnectedUI, and to 0 by
     * applyPremiumDisconnectUI.
     */
    private var socksStatus = 0
    /**
     * Preference key for whether the last DNS session ran in premium mode.
     */
    private val lastPrimaryModeDnsKey = "lastPrimaryModeDNS"
    private lateinit var toast: ToastApp
    private lateinit var dnsStateObserver: Observer<DndState>
    private var handlerAnimation=Handler()
    // Launcher for requesting VPN permission (for FREE DNS mode)
    private val requestDnsVpnService = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The false argument selects free mode, which uses the DNS pair checked in the free
            // button's click handler.
            App.activateDnsService(this, false)
        } else {
            Toast.makeText(this, R.string.vpn_permission_msg, Toast.LENGTH_LONG).show()
        }
    }

    // Launcher for requesting VPN permission (for PREMIUM DNS mode)
    private val requestPremiumDnsVpnService = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The true argument selects premium mode; this launcher is shared by both premium
            // paths in the premium button handler.
            App.activateDnsService(this, true)
        } else {
            Toast.makeText(this, R.string.vpn_permission_msg, Toast.LENGTH_LONG).show()
        }
    }

    // Launcher for requesting VPN permission (for SOCKS5 proxy)
    private val requestSock5VpnService = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Starts the proxy VPN with the stored user data, then runs checkSock5State to reset
            // the running flag and disable the premium button.
            startVpn(this, userManager)
            checkSock5State()
        } else {
            Toast.makeText(this, R.string.vpn_permission_msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Denial only shows a toast; nothing else depends on the result.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (!isGranted) {
                Toast.makeText(
                    this,
                    R.string.notification_permission_msg,
                    Toast.LENGTH_LONG
                ).show()


            }}

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Refreshes button state only if the service is already flagged as running.
            if (mRunning) updateState() // Get initial data.

        }

        override fun onServiceDisconnected(className: ComponentName) {

        }
    }
/**
 * Polls updateState once per second on mHandler.
 */
private val mStateRunnable: Runnable = object : Runnable {
    override fun run() {
        try {
            updateState()
        } finally {
            // Reposting in finally keeps the poll alive even if updateState throws. While mHandler
            // is still null, nothing is reposted, so the loop runs just once.
            mHandler?.postDelayed(this, 1000)
        }
    }
}

private val pulseAnimation = object : Runnable {
    override fun run() {
        // Ring 1 grows to 120% and fades out over 800 ms. Ring 2 does the same in 400 ms. With a
        // 1000 ms repeat, each ring is reset and idle for 200 ms and 600 ms before the next beat.
        binding.imgAnimation1.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .alpha(0.0f)
            .setDuration(800)
            .withEndAction {
                // Reset scale and alpha to original values after animation completes
                binding.imgAnimation1.scaleX = 1.0f
                binding.imgAnimation1.scaleY = 1.0f
                binding.imgAnimation1.alpha = 1.0f
            }
        binding.imgAnimation2.animate()
            .scaleX(1.2f)
            .scaleY(1.2f)
            .alpha(0.0f)
            .setDuration(400)
            .withEndAction {
                // Reset scale and alpha to original values after animation completes
                binding.imgAnimation2.scaleX = 1.0f
                binding.imgAnimation2.scaleY = 1.0f
                binding.imgAnimation2.alpha = 1.0f
            }

        // Schedule the next run after a delay
        handlerAnimation.postDelayed(this, 1000)
    }
}

    /**
     * Runs one poll at once; the runnable then schedules itself on mHandler.
     */
    private fun startRepeatingTask() {
        mStateRunnable.run()
    }

    private fun stopRepeatingTask() {
        // removeCallbacks drops every pending post of mStateRunnable, which ends the loop.
        mHandler?.removeCallbacks(mStateRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()

        stopRepeatingTask()
        stopPulse()
        // observeForever holds this activity until the observer is removed, so it must be detached
        // here.
        App.isDnsActivatedLiveData.removeObserver(dnsStateObserver)
    }


    private fun updateState() {
        // && binds tighter than ||, so the button is re-enabled when no change is pending or a
        // pending change has finished. With mStarting=true and mRunning=false, no branch matches
        // and the button keeps its current state.
        if (!mStarting && !mStopping || mStarting && mRunning || mStopping && !mRunning) {
            // There is no pending state change.
            binding.premiumDnsBT.isEnabled = true
        }
        if (mStarting && mRunning) {
            mStarting = false

        }
        if (mStopping && !mRunning) {
            mStopping = false

        }
    }
    // Request notification permission
    private fun requestNotificationPermission() {
        // Launches the system prompt only when the permission is not yet granted, so it does not
        // repeat once allowed.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun logout(){
        val title = getString(R.string.logout)
        val description =  getString(R.string.logout_message)
        val btnRight =  getString(R.string.accept)
        val btnLeft =  getString(R.string.cancel1)
        // The callback fires with true on confirm. Preferences are cleared and DNS is stopped
        // before SplashActivity opens. finish() removes this screen from the back stack.
        dialog.show(this,title,description,btnRight,btnLeft){done ->
            if (done){


                sharedPreferences.clear()
                App.deactivateDnsService(this)

                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before initView and initDns, which read and style its views.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferences = SharedPreference(this)
        userManager = UserManagerApp(this)
        toast = ToastApp(this)

        // initView must run before initDns because the observer paints the buttons it configures,
        // and both need sharedPreferences and userManager set just above.
        initView()
        initDns()
        // Created after the DNS setup; mStateRunnable only reposts once this handler exists.
        mHandler = Handler(Looper.getMainLooper())
        // Request notification permission on Android 13 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }


    }


    override fun onResume() {
        super.onResume()

        // The label is recomputed on every resume, unlike the logout and button icons, which
        // initView sets once.
        val accountType = if (userManager.isLogin()){
            getString(R.string.account_type_developer)
        }else{
            getString(R.string.account_type_guest)
        }
        binding.accountState.text = accountType


    }
    private fun initDns(){
        // Observe DNS activation status. observeForever is not tied to the activity lifecycle, so
        // updates also arrive while the activity is stopped. onDestroy removes the observer.
        dnsStateObserver = Observer<DndState> {
            try {
                // A null value would throw here and be caught by the handler below, leaving the UI
                // unchanged.
                val isDnsActive = it!!.isActive
                if (isDnsActive) {
                    if (it.isPremium) {
                        // Premium active: the power icon tint is applied after a 2 s delay, and
                        // the free button is reset to white with primary text.
                        applyPremiumConnectUI()
                        ViewCompat.setBackgroundTintList(
                            binding.freeDnsBT,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(this, R.color.white)
                            )
                        )
                        binding.freeDnsBT.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.primary
                            )
                        )

                    } else {
                        // Free mode active: the free button is tinted dns_connected with white
                        // text, and any premium tint or pulse is cleared.
                        ViewCompat.setBackgroundTintList(
                            binding.freeDnsBT,
                            ColorStateList.valueOf(
                                ContextCompat.getColor(
                                    this,
                                    R.color.dns_connected
                                )
                            )
                        )
                        binding.freeDnsBT.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                        applyPremiumDisconnectUI()


                    }
                } else {
                    // DNS off: both controls return to their idle look.
                    ViewCompat.setBackgroundTintList(
                        binding.freeDnsBT,
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                this,
                                R.color.white
                            )
                        )
                    )
                    binding.freeDnsBT.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.primary
                        )
                    )
                    applyPremiumDisconnectUI()

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        // Registered before the postValue below, so that first value reaches this observer too.
        App.isDnsActivatedLiveData.observeForever(dnsStateObserver)
        // Restores the last state, for example saved true and true while the service is running.
        // Then the power icon turns connected at once and the LiveData gets DndState(true, true).
        lastCheckDNS = sharedPreferences.getBoolean(lastStatusDNS, false)
        // Retrieve last saved state of the custom premium DNS mode.
        val lastCheckCustomDns = sharedPreferences.getBoolean(lastPrimaryModeDnsKey, false)


        // The saved DNS state only counts as active while the PremiumService is actually running.
        lastCheckDNS = lastCheckDNS && PremiumService403.isActivated
        // Writes back the corrected flag. If the service is not running, a stale true becomes
        // false here.
        sharedPreferences.setBoolean(lastStatusDNS, lastCheckDNS)
        // This key is rewritten only when DNS is off, and with the value it already held.
        if (!lastCheckDNS) {
            sharedPreferences.setBoolean(lastPrimaryModeDnsKey, lastCheckCustomDns)
        }


        // Applies the connected tint immediately, without the 2 s delay used by
        // applyPremiumConnectUI.
        if(lastCheckDNS && lastCheckCustomDns){
            applyPremiumConnectedUI()
        }

        // Update the DNS active state and DNS mode in LiveData
        App.isDnsActivatedLiveData.postValue(
            DndState(lastCheckDNS, lastCheckCustomDns)
        )
    }

    private fun startPulse() {
        // Each call runs one beat and starts its own repeating chain. stopPulse removes every
        // pending post, so any number of chains stop together.
        pulseAnimation.run()
    }
    private fun stopPulse() {
        handlerAnimation.removeCallbacks(pulseAnimation)

    }
    private fun initView(){
        // The badge is shown only when a stored message exists, and is set once per onCreate.
        binding.imgBadge.visibility = if(userManager.getMessage().isEmpty()) View.GONE else View.VISIBLE
        binding.btnNotify.setOnClickListener {

            val title = getString(R.string.message)
            // With no stored message, the dialog shows a fallback text instead of an empty body.
            val description = userManager.getMessage().ifEmpty { getString(R.string.message_not_found) }
            val btnText = getString(R.string.accept)
            dialog.show(this,title,description,btnText,null)
        }
        // The logout button doubles as a login entry point, picked by login state when the view is
        // built.
        if(userManager.isLogin()){
            binding.btnLogout.setImageResource(R.drawable.ic_logout)
        }else{
            binding.btnLogout.setImageResource(R.drawable.ic_account)
        }
        binding.btnLogout.setOnClickListener {
            if(userManager.isLogin()){

                logout()

            }else{

                goToLoginActivity()
            }

        }
        if(userManager.isLogin()){
            binding.ellipse1IV.setImageResource(R.drawable.ic_button)
        }else{
            binding.ellipse1IV.setImageResource(R.drawable.ic_button_deactive)
        }
        binding.premiumDnsBT.setOnClickListener {
            // Guests get a registration prompt instead of a connection. A false result from the
            // dialog opens the login screen. Either way, the handler stops here.
            if (!userManager.isLogin()){


                val title =getString(R.string.message)
                val description = getString(R.string.request_register)
                val btnRight =getString(R.string.continue1)
                val btnLeft =getString(R.string.login)
                dialog.show(this,title,description,btnRight,btnLeft){done ->
                    if (!done){
                       goToLoginActivity()
                    }
                }
              return@setOnClickListener
            }

            // When DNS is already active, it is stopped first. The isPremiumMode check runs after
            // deactivateDnsService, so free mode is swapped for premium, while an active premium
            // session is only turned off.
            if (PremiumService403.isActivated) {
                // Turn off DNS
                App.deactivateDnsService(this)

                // If the free mode was active, switch to premium mode
                if (!PremiumService403.isPremiumMode) {
                    startPulse()





                    // prepare returns null once VPN consent is already granted, so the service
                    // starts directly. Otherwise the system consent screen is launched first.
                    val intent = VpnService.prepare(this)
                    if (intent != null) {
                        requestPremiumDnsVpnService.launch(intent)
                    } else {
                        App.activateDnsService(this, true)
                    }


                }

            } else {
                // Nothing is active, so premium starts directly, with the pulse running until the
                // observer or the connect tint stops it.
                startPulse()





                val intent = VpnService.prepare(this)
                if (intent != null) {
                    requestPremiumDnsVpnService.launch(intent)
                } else {
                    App.activateDnsService(this, true)
                }


            }

        }



            binding.freeDnsBT.setOnClickListener {

            // Mirror of the premium handler: an active free session is only stopped, while an
            // active premium session is stopped and then replaced by free mode.
            if (PremiumService403.isActivated) { // if there is a DNS connection, disable it.
                App.deactivateDnsService(this)
                // If the free mode was active, only turn it off
                if (!PremiumService403.isPremiumMode) return@setOnClickListener

            }
            // Both DNS entries must be non-empty. If either is missing, a toast explains this and
            // no VPN is requested.
            if (!(userManager.getDns1().isNotEmpty() && userManager.getDns2().isNotEmpty())){
                toast.show(getString(R.string.dns_config_msg))
                return@setOnClickListener
            }
            val intent = VpnService.prepare(this)
            if (intent != null) {
                requestDnsVpnService.launch(intent)
            } else {
                App.activateDnsService(this, false)
            }

        }
        // The four link buttons share one pattern: open the stored URL through App.openUri, or
        // show a toast when it is empty.
        binding.btnWebsiteLink.setOnClickListener {

            val url = userManager.getWebsiteLink()

            if(url.isNotEmpty()){

                App.openUri(url)

            }else{
                toast.show(getString(R.string.link_not_found))
            }
        }
        binding.btnSupportLink.setOnClickListener {

            val url = userManager.getSupportLink()

            if(url.isNotEmpty()){

                App.openUri(url)

            }else{
                toast.show(getString(R.string.link_not_found))
            }
        }
        binding.btnVirastiLink.setOnClickListener {

            val url = userManager.getVirastiLink()

            if(url.isNotEmpty()){

                App.openUri(url)

            }else{
                toast.show(getString(R.string.link_not_found))
            }
        }
        binding.btnBaleLink.setOnClickListener {

            val url = userManager.getBaleLink()

            if(url.isNotEmpty()){

                App.openUri(url)

            }else{
                toast.show(getString(R.string.link_not_found))
            }
        }
    }

    /**
     * Any DNS session is stopped before the proxy VPN starts. mStarting marks a pending start for
     * updateState to resolve.
     */
    private fun startSock5Vpn() {
        if(PremiumService403.isActivated) {
            App.deactivateDnsService(this)
        }

        // Start VPN service in proxy mode
        mStarting = true
        startPulse()

        applyPremiumConnectUI()

        val intent = VpnService.prepare(this)
        if (intent != null) {
            requestSock5VpnService.launch(intent)
        } else {
            startVpn(this, userManager)
            checkSock5State()

        }
    }

    private fun checkSock5State() {

         // Marks the service as not running and disables the premium button. updateState
         // re-enables the button once no change is pending.
         mRunning = false
            binding.premiumDnsBT.isEnabled = false


    }

    private fun applyPremiumDisconnectUI(){
        // Cancels a pending connect tint. Without this, a disconnect within 2 s of connecting
        // would still turn the icon to the connected color.
        binding.root.removeCallbacks(premiumConnectAnimation)
        stopPulse()

        ImageViewCompat.setImageTintList(
            binding.imgPower,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.primary
                )
            )
        )
        socksStatus = 0
    }
    private fun applyPremiumConnectUI(){

        socksStatus = 1
        // Delays the connected tint by 2 s so the pulse plays first; premiumConnectAnimation then
        // stops the pulse.
        binding.root.postDelayed(premiumConnectAnimation, 2000)
    }
    private fun  applyPremiumConnectedUI(){

        socksStatus = 1
        ImageViewCompat.setImageTintList(
            binding.imgPower,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.premium_dns_connected
                )
            )
        )
    }
    /**
     * Runs on the root view's queue, which applyPremiumDisconnectUI clears with removeCallbacks.
     */
    private val premiumConnectAnimation = Runnable {
        ImageViewCompat.setImageTintList(
            binding.imgPower,
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.premium_dns_connected
                )
            )
        )
        stopPulse()
    }

    internal fun goToLoginActivity(){

        // The activity stays in the back stack, and onResume refreshes the account label on
        // return.
        startActivity(Intent(this, LoginActivity::class.java))

    }

}
