// Stand-in for the outside service Firebase Cloud Messaging (no Firebase server here): a message as
// delivered in the extras of the messaging intent; data holds the sender's key/value pairs.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    val from: String?
        get() = bundle.getString("from")

    val messageId: String?
        get() = bundle.getString("google.message_id") ?: bundle.getString("message_id")

    val data: Map<String, String>
        get() = bundle.keySet()
            .filter { !it.startsWith("google.") && !it.startsWith("gcm.") && it !in RESERVED }
            .mapNotNull { key -> bundle.getString(key)?.let { key to it } }
            .toMap()

    private companion object {
        val RESERVED = setOf("from", "message_type", "collapse_key", "message_id")
    }
}
