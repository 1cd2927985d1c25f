/*
 * Exception wrapping an optional ErrorBody and using its message as its own.
 */
package com.lordetro.moneystep.network.exceptions

class ToranokoApiException(val errorBody: ErrorBody? = null) : Exception(errorBody?.getMessage())
