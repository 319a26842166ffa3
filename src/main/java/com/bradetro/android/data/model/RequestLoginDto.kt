package com.bradetro.android.data.model

/**
 * Body of the login request; Gson writes these names as the JSON keys.
 */
data class RequestLoginDto(
    var email: String?,
    var password: String?
)
