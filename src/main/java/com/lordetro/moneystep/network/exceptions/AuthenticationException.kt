/*
 * Exception for authentication failures, with an optional message and cause.
 */
package com.lordetro.moneystep.network.exceptions

class AuthenticationException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
