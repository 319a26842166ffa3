/*
 * An IOException whose message getter always returns one fixed Persian text.
 */
package com.bradetro.android.remote.exceptions

import java.io.IOException

class UnAuthorizedException : IOException() {
    override val message: String
        get() = "خطا در احراز هویت"
}
