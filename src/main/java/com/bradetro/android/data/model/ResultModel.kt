/*
 * Models an outcome: success with data, an error with exception and code, or loading.
 */
package com.bradetro.android.data.model

sealed class ResultModel<out T> {
    data class Success<out T>(val data: T) : ResultModel<T>()
    data class Error(val error: Exception,var errorCode : Int=-1) : ResultModel<Nothing>()
    data class Loading(val show: Boolean) : ResultModel<Nothing>()
}
