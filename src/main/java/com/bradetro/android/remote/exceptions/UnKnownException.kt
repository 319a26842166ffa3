/*
 * A plain Exception, not an IOException, whose message is always one fixed Persian text.
 */
package com.bradetro.android.remote.exceptions

class UnKnownException : Exception() {
    override val message = "خطای ناشناخته"
}
