/*
 * The message always reads "HTTP " followed by the passed message, so null yields "HTTP null".
 */
package com.lordetro.moneystep.network.exceptions

class GeneralServerException(message: String? = null, cause: Throwable? = null) : Exception(message, cause) {
    private val httpMessage = "HTTP $message"

    override val message: String
        get() = httpMessage
}
