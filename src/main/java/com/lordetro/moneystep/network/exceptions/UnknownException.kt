/*
 * Wraps another exception as its cause, and takes that cause's toString text as its message.
 */
package com.lordetro.moneystep.network.exceptions

class UnknownException(cause: Exception) : Exception(cause)
