/*
 * An IOException whose message getter always returns one fixed Persian text, so anything that
 * catches IOException also catches it.
 */
package com.bradetro.android.remote.exceptions

import java.io.IOException

class NoInternetException : IOException() {
    override val message: String
        get() = "دستگاه به اینترنت متصل نمی باشد"
}
