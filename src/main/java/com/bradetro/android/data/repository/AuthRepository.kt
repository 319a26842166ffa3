/*
 * Sends the login and settings requests through Retrofit, passing each one to BaseRemote.call.
 * Every property here is a computed getter, so each call to login or getSetting builds its own
 * Retrofit, OkHttpClient, RemoteService and UserManagerApp instead of sharing them. The client's
 * interceptor reads the stored token at request time and adds it as a bearer header.
 * Authentication challenges go to a TokenAuthenticator that gets its own fresh builder.
 */
package com.bradetro.android.data.repository

import android.content.Context
import com.bradetro.android.data.model.RequestLoginDto
import com.bradetro.android.remote.BaseRemote
import com.bradetro.android.remote.ClientConfigs
import com.bradetro.android.remote.RemoteService
import com.bradetro.android.remote.TokenAuthenticator
import com.bradetro.android.utils.SharedPreference
import com.bradetro.android.utils.UserManagerApp
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class AuthRepository(val context: Context) {


    suspend fun login(email: String, password: String, ) = baseRemote.call {
        baseRemote.service.login(RequestLoginDto(email, password))
    }

    suspend fun getSetting() = baseRemote.call { baseRemote.service.getSetting()
    }

    /**
     * This is rebuilt on every access, so login and getSetting each get a separate client.
     */
    private val baseRemote: BaseRemote
        get() = BaseRemote(retrofit.getRemoteService())

    private fun Retrofit.getRemoteService(): RemoteService =
        this.create(RemoteService::class.java)

    private val tokenAuthenticator get() = TokenAuthenticator(userManagerApp, retrofitBuilder)

    private val userManagerApp get() = UserManagerApp(context)

    private val preferences get() = SharedPreference(context)

    /**
     * Retrofit whose client sends the stored token as a bearer header and refreshes it through the token authenticator.
     */
    val retrofit: Retrofit
        get() = retrofitBuilder.client(
            OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor().apply {
                // At level NONE this logging interceptor records nothing.
                this.level = HttpLoggingInterceptor.Level.NONE
            }).addInterceptor(Interceptor.invoke {
                // This runs for each request, so a token saved after the client was built is still
                // sent.
                val token = userManagerApp.loadToken().token

                it.proceed(
                    it.request().newBuilder().addHeader("Authorization", "Bearer $token").build()
                )
            }).authenticator(tokenAuthenticator)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build()
        ).build()


    private val retrofitBuilder
        get() = Retrofit.Builder().baseUrl(ClientConfigs.ServerURL)
            .addConverterFactory(
                GsonConverterFactory.create()
            )
}
