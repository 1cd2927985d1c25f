/*
 * Holds a server error payload of five optional strings, read through getters and compared by
 * value. The JSON adapter builds it either directly or through the defaults constructor, and it
 * relies on every constructor parameter defaulting to null.
 */
package com.lordetro.moneystep.network.exceptions

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorBody(
    private var title: String? = null,

    private var message: String? = null,

    private var code: String? = null,

    private val exception: String? = null,
    private val timestamp: String? = null
) {

    fun getTitle(): String? {
        return title
    }

    fun getMessage(): String? {
        return message
    }

    fun getCode(): String? {
        return code
    }

    fun getException(): String? {
        return exception
    }

    fun getTimestamp(): String? {
        return timestamp
    }

    /**
     * Two bodies are equal only when all five fields match, with null equal to null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorBody) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (code != other.code) return false
        if (exception != other.exception) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, using multiplier 31 and counting null as 0,
     * so equal bodies always hash alike.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + (exception?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorBody(title=$title, message=$message, code=$code, exception=$exception, timestamp=$timestamp)"
    }
}
