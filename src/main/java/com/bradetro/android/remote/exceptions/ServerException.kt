/*
 * A plain Exception, not an IOException, whose message is the caller's text or else a fixed
 * Persian default.
 */
package com.bradetro.android.remote.exceptions

class ServerException(private val messageText: String? = null) : Exception() {
    override val message: String
        get() {
            // Only null picks the default; an empty messageText is returned as it is.
            return messageText ?: "خطا در برقراری ارتباط با سرور"
        }
}
