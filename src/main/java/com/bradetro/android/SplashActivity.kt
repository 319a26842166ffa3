/*
 * Shows a splash screen that fetches app settings, stores them, and then either asks for an update
 * or moves on to the next screen. requestGetSetting collects the repository's result flow. Loading
 * results toggle the progress bar, success with data goes to processSetting, success without data
 * retries, and errors open a dialog whose retry button starts the request again. processSetting
 * compares the minimum and current version codes with the installed one to choose a forced or an
 * optional update dialog. Otherwise goToActivity opens MainActivity or LoginActivity, and each of
 * those paths finishes this activity.
 */
package com.bradetro.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bradetro.android.data.model.ResponseSettingDto
import com.bradetro.android.data.model.ResultModel
import com.bradetro.android.data.repository.AuthRepository
import com.bradetro.android.databinding.ActivitySplashBinding
import com.bradetro.android.utils.DialogApp
import com.bradetro.android.utils.ToastApp
import com.bradetro.android.utils.UserManagerApp
import com.bradetro.android.utils.UtilApp
import com.bradetro.android.utils.fullScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    internal lateinit var binding: ActivitySplashBinding
    private lateinit var toast: ToastApp
    private lateinit var userManager: UserManagerApp
    private val dialog = DialogApp()
    private lateinit var repository: AuthRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        binding = ActivitySplashBinding.inflate(layoutInflater)
        toast = ToastApp(this)
        userManager = UserManagerApp(this)
        setContentView(binding.root)
        binding.txtVersion.text = resources.getString(R.string.version) + ": " + UtilApp.getVersionName()
        // The repository must exist before requestGetSetting runs on the next line, or the
        // lateinit access throws.
        repository = AuthRepository(this)
        requestGetSetting()
    }

    /**
     * Each call starts a new collection on the main thread, cancelled when the activity is
     * destroyed. Retries from the error dialog and null data call this again.
     */
    private fun requestGetSetting() {
        lifecycleScope.launch(Dispatchers.Main) {
            repository.getSetting().collect { result ->
                when (result) {
                    is ResultModel.Loading -> {
                        // The Loading result carries its own show flag, so one branch both shows
                        // and hides the progress bar.
                        binding.progress.visibility = if (result.show) View.VISIBLE else View.GONE
                    }
                    is ResultModel.Success -> {
                        // A success whose data is null falls through the elvis operator and
                        // requests the settings again.
                        result.data?.let {
                            processSetting(it)
                        } ?: retry()
                    }
                    is ResultModel.Error -> {
                        showDialogError(result.error.message.toString())
                    }
                }
            }
        }
    }

    internal fun processSetting(setting: ResponseSettingDto) {
        userManager.saveSetting(setting)
        // An empty or null update_link falls back to a fixed link, so the update dialog always has
        // somewhere to open.
        val updateLink = if (setting.update_link.isNullOrEmpty()) "https://app-site.example" else setting.update_link ?: ""

        // A null version counts as 0, so it never triggers a dialog. With an installed code of 10:
        // minversion 12 forces the update, while minversion 8 with currentversion 11 offers an
        // optional one.
        if ((setting.minversion ?: 0) > UtilApp.getVersionCode()) {
            showDialogUpdate(true, updateLink)
        } else if ((setting.currentversion ?: 0) > UtilApp.getVersionCode()) {
            showDialogUpdate(false, updateLink)
        } else {
            goToActivity()
        }
    }

    private fun showDialogUpdate(isForceUpdate: Boolean, updateLink: String) {
        dialog.show(
            this,
            getString(R.string.update),
            getString(R.string.update_message),
            getString(R.string.update),
            getString(if (isForceUpdate) R.string.exit else R.string.enter_program)
        ) { isReTry ->
            if (isReTry) {
                App.openUri(updateLink)
                // After the link opens, the splash closes even for an optional update, so the user
                // does not continue into the app.
                finish()
            } else if (isForceUpdate) {
                // On a forced update the negative button is Exit, so declining ends the activity.
                finish()
            } else {
                goToActivity()
            }
        }
    }

    internal fun showDialogError(message: String) {
        dialog.show(
            this,
            getString(R.string.error_title),
            message,
            getString(R.string.try_again),
            getString(R.string.exit)
        ) { isReTry ->
            if (isReTry) requestGetSetting() else finish()
        }
    }

    internal fun goToActivity() {
        // Guests are routed exactly like logged-in users.
        if (userManager.isLogin() || userManager.isGuest()) {
            goToMainActivity()
        } else {
            goToLoginActivity()
        }
    }

    private fun goToMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun goToLoginActivity() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    internal fun retry() {
        requestGetSetting()
    }
}
