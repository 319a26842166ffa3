/*
 * An IOException whose message getter always returns one fixed Persian text.
 */
package com.bradetro.android.remote.exceptions

import java.io.IOException

class NotFoundException : IOException() {
    override val message: String
        get() = "خطا در ارتباط با سرور، سعی مجدد"
}
