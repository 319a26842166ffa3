package com.bradetro.android.data.model

import java.io.Serializable

/**
 * Wraps a nullable token string and is Serializable for Java serialization.
 */
data class JwtToken(var token: String?): Serializable
