/*
 * Exception signalling a forced app update, with an optional message.
 */
package com.lordetro.moneystep.network.exceptions

class ForceUpdateException(message: String? = null) : Exception(message)
