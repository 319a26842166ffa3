/*
 * Sign-in screen: entered credentials go to AuthRepository.login, and its Flow of ResultModel
 * drives the loading overlay and error toasts, and on a token it saves it and moves to
 * MainActivity. A guest button saves guest status after a short spinner, and two buttons open web
 * pages through App.openUri. Both success paths end in goToMainActivity, which closes this screen.
 */
package com.bradetro.android

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.ResultModel
import com.bradetro.android.data.repository.AuthRepository
import com.bradetro.android.databinding.ActivityLoginBinding
import com.bradetro.android.utils.ToastApp
import com.bradetro.android.utils.UserManagerApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    lateinit var binding: ActivityLoginBinding
    private lateinit var repository: AuthRepository

    lateinit var toast: ToastApp
    lateinit var userManager: UserManagerApp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        toast = ToastApp(this)
        userManager = UserManagerApp(this)
        // Created here because the repository needs this activity as its context; it must exist
        // before any button click.
        repository = AuthRepository(this)

        setContentView(binding.root)

        binding.btnLogin.setOnClickListener {
            val username = binding.usernameET.text?.toString()
            val password = binding.passwordET.text?.toString()

            // isNullOrBlank rejects null, empty and whitespace-only text and smart-casts both
            // values to String for requestLogin.
            if (!username.isNullOrBlank() && !password.isNullOrBlank()) {
                requestLogin(username, password)
            } else {
                toast.show(getString(R.string.enter_username_password))
            }
        }

        binding.btnLoginGuest.setOnClickListener {
            // The Main dispatcher lets the coroutine touch views directly, and delay suspends
            // instead of blocking the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                binding.frameLoading.progress.visibility = View.VISIBLE

                // Keeps the spinner up for one second, then saves guest mode and hides it before
                // navigating.
                delay(1000)
                userManager.saveAsGuest()
                binding.frameLoading.progress.visibility = View.GONE
                goToMainActivity()

            }
        }

        binding.signUpBT.setOnClickListener {
            App.openUri("https://signup-portal.example/register")
        }

        binding.forgetBT.setOnClickListener {
            App.openUri("https://signup-portal.example/forgot-password")
        }

    }

    private fun requestLogin(username: String, pass: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val flow = repository.login(username, pass)
            // collect suspends until the repository's flow finishes, handling each emitted state
            // in order on the main thread.
            flow.collect { model ->
                when (model) {
                    is ResultModel.Success<JwtToken?> -> {
                        // let returns the Unit from goToMainActivity, so the elvis toast shows
                        // only when a Success carries null data.
                        model.data?.let { token ->
                            userManager.saveToken(token)
                            goToMainActivity()
                        } ?: toast.show(getString(R.string.server_error))

                    }
                    is ResultModel.Loading -> {
                        // The Loading state's show flag toggles the overlay, so the repository
                        // decides when it appears and hides.
                        binding.frameLoading.progress.visibility = if (!model.show) View.GONE else View.VISIBLE
                    }
                    is ResultModel.Error -> {
                        toast.show(model.error.message)
                    }
                }


            }
        }
    }


    fun goToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes activities above an existing MainActivity, and finish() drops this
        // screen so Back does not return to the login form.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }


}
