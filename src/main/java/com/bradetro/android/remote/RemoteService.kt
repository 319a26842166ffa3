/*
 * Declares Retrofit endpoints relative to the configured base URL. The login and getSetting
 * methods suspend and return a Response for BaseRemote to unwrap.
 */
package com.bradetro.android.remote

import com.bradetro.android.data.model.JwtToken
import com.bradetro.android.data.model.RequestLoginDto
import com.bradetro.android.data.model.ResponseModel
import com.bradetro.android.data.model.ResponseSettingDto
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RemoteService {

    @POST("login")
    suspend fun login(@Body model: RequestLoginDto): Response<ResponseModel<JwtToken>>

    /**
     * Returns a blocking Call so TokenAuthenticator can execute it synchronously inside OkHttp's
     * authenticator.
     */
    @POST("refresh-token")
    fun refreshToken(@Body model: JwtToken): Call<ResponseModel<JwtToken>>

    @GET("setting")
    suspend fun getSetting(): Response<ResponseModel<ResponseSettingDto>>
}
