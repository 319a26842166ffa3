package com.bradetro.android.data.model

import java.io.Serializable

/**
 * A generic envelope that pairs a status code, message and success flag with a typed result; every
 * field is nullable.
 */
data class ResponseModel<T>(
    var statusCode: Int?,
    var message: String?,
    var isSuccess: Boolean?,
    var result: T?
): Serializable
