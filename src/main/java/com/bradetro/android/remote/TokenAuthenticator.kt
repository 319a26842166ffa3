/*
 * OkHttp calls authenticate after a 401 response. It posts the stored token to refresh-token
 * through a freshly built service, saves a successful result, and retries the request with the new
 * bearer header. Returning null makes OkHttp stop and deliver the 401.
 */
package com.bradetro.android.remote

import com.bradetro.android.utils.UserManagerApp
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit

class TokenAuthenticator(
    var userManager: UserManagerApp,
    var remote: Retrofit.Builder
) :
    okhttp3.Authenticator {


    // Retries the failed request with a refreshed token, or gives up when none is returned
    override fun authenticate(route: Route?, response: Response): Request? {
        val newToken = getUpdatedToken()
        if (newToken!=null){
            return response.request.newBuilder()
                .header("Authorization", "Bearer ${newToken}")
                .build()
        }
        return null

    }

    private fun getUpdatedToken(): String? {
        // execute() blocks the current OkHttp thread until the refresh call completes.
        val response =
            getService().refreshToken(userManager.loadToken()).execute()
        if (response.body()?.isSuccess == true && response.body()?.result != null)
            // The token is stored only when the envelope reports success and carries a result.
            userManager.saveToken(response.body()!!.result!!)
        return response.body()?.result?.token
    }

    private fun getService(): RemoteService {
        // A new Retrofit instance is built from the builder on every refresh.
        return remote.build().create(RemoteService::class.java)
    }
}
