/*
 * Wraps Retrofit requests that return a ResponseModel envelope and turns each outcome into
 * ResultModel values. The call method returns a cold Flow that emits Loading(true) and
 * Loading(false) around the request, then one Success or Error. The callSync method returns a
 * single ResultModel directly. A response counts as success only when the HTTP call succeeded and
 * the envelope's isSuccess is true. Server messages become ServerException, and status codes map
 * to typed exceptions through getException.
 */
package com.bradetro.android.remote

import com.bradetro.android.data.model.ResponseModel
import com.bradetro.android.data.model.ResultModel
import com.bradetro.android.remote.exceptions.NoInternetException
import com.bradetro.android.remote.exceptions.NotFoundException
import com.bradetro.android.remote.exceptions.ServerException
import com.bradetro.android.remote.exceptions.UnAuthorizedException
import com.bradetro.android.remote.exceptions.UnKnownException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import retrofit2.Response

/**
 * Both methods take the request as a suspend lambda, so one wrapper serves any RemoteService
 * endpoint.
 */
class BaseRemote(val service: RemoteService) {

    /**
     * Nothing runs until the flow is collected, and each collection re-sends the request; for
     * example, a 200 with isSuccess false and message "x" emits Loading(true), Loading(false),
     * then Error(ServerException("x"), 200).
     */
    suspend fun <T : Any> call(
        request: suspend () -> Response<ResponseModel<T>>
    ): Flow<ResultModel<T?>> = flow {
        try {
            emit(ResultModel.Loading(true))
            val response = request()
            emit(ResultModel.Loading(false))
            // A 2xx response with an empty body skips this branch and falls through to the
            // error-body checks.
            if (response.isSuccessful && response.body() != null) {
                if (response.body()!!.isSuccess == true)
                    emit(ResultModel.Success(response.body()!!.result))
                else {
                    // A null or empty message falls back to an HttpException that carries the raw
                    // response.
                    if (!response.body()!!.message.isNullOrEmpty())
                        emit(ResultModel.Error(ServerException(response.body()!!.message), response.code()))
                    else
                        emit(ResultModel.Error(HttpException(response), response.code()))

                }

            } else
                if (response.errorBody() != null) {
                    // Error bodies are parsed to surface the server's own message
                    val gson = Gson()
                    // Only message is read from the parsed error envelope, so the type of its
                    // result field does not matter here.
                    val type = object : TypeToken<ResponseModel<T>>() {}.type
                    // Gson can return null for an empty stream, in which case NotFoundException's
                    // message is used instead.
                    val err = gson.fromJson<ResponseModel<T>>(response.errorBody()!!.charStream(), type)
                    emit(
                        ResultModel.Error(
                            ServerException(err?.message ?: NotFoundException().message),
                            response.code()
                        )
                    )
                }
                else
                    emit(
                        ResultModel.Error(
                            getException(
                                response.code()
                            ), response.code()
                        )
                    )
        } catch (e: Throwable) {
            // Any thrown failure, network errors included, still emits Loading(false), so a
            // loading indicator is cleared, followed by a ServerException with no status code.
            e.printStackTrace()
            emit(ResultModel.Loading(false))
            emit(ResultModel.Error(ServerException()))
        }
    }

    /**
     * Unlike call, success here also needs a non-null result, and error bodies are never parsed;
     * for example, a 401 with an error body gives UnAuthorizedException, while a 401 without one
     * goes through getException(0) and gives UnKnownException.
     */
    suspend fun <T : Any> callSync(request: suspend () -> Response<ResponseModel<T>>): ResultModel<T?> {
        try {
            val response = request()
            return if (response.isSuccessful) {
                if (response.body() != null && response.body()!!.isSuccess == true && response.body()!!.result != null) {
                    ResultModel.Success(response.body()!!.result)
                } else if (response.body() != null && !response.body()!!.message.isNullOrEmpty()) {
                    ResultModel.Error(
                        ServerException(response.body()!!.message),
                        response.code()
                    )
                } else ResultModel.Error(HttpException(response), response.code())
            } else {
                if (response.errorBody() != null) {
                    ResultModel.Error(getException(response.code()), response.code())
                } else ResultModel.Error(getException(0), response.code())
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return ResultModel.Error(mapToNetworkError(e))
        }
    }

    /**
     * For example, 401 maps to UnAuthorizedException, 404 to NotFoundException, and 500 to
     * UnKnownException.
     */
    private fun getException(code: Int): Exception {
        return when (code) {
            401 -> UnAuthorizedException()
            404 -> NotFoundException()
            else -> UnKnownException()
        }
    }

    /**
     * Timeouts become a new SocketTimeoutException with a fixed message, while DNS failures and
     * refused connections both become NoInternetException.
     */
    private fun mapToNetworkError(t: Throwable): Exception {
        return when (t) {
            is SocketTimeoutException -> SocketTimeoutException("Connection Timed Out")
            is UnknownHostException -> NoInternetException()
            is ConnectException -> NoInternetException()
            else -> UnKnownException()
        }
    }
}
