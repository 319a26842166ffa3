/*
 * Holds fixed identifiers for one notification channel and two notification ids, kept distinct so
 * both notifications can show together.
 */
package com.bradetro.android.utils

object Constants {
    const val NOTIFICATION_CHANNEL_ID = "403_channel"
    const val NOTIFICATION_CHANNEL_NAME = "Anti403"
    const val NOTIFICATION_ID = 6
    const val NOTIFICATION_SOCKS_ID = 7
}
