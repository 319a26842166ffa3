/*
 * Holds server settings as nullable, mutable fields, and being Serializable lets an instance be
 * written with Java serialization.
 */
package com.bradetro.android.data.model

import java.io.Serializable

data class ResponseSettingDto(
    var id: Int?,
    var minversion: Int?,
    var currentversion: Int?,
    var update_link: String?,
    var website_link: String?,
    var bale_link: String?,
    var support_link: String?,
    var virasti_link: String?,
    var message: String?,
    var dns: List<String?>?,
    var split_list: List<String?>?
) : Serializable
