/*
 * Holds the remote endpoints; ServerURL is mutable and defaults to BaseURL plus the api path.
 */
package com.bradetro.android.remote

object ClientConfigs {

    const val BaseURL = "https://api.service.example"
    const val WebsiteURL = "https://service.example"
    var ServerURL = "$BaseURL/api/"

}
