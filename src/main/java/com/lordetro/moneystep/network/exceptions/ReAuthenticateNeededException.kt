/*
 * Exception with a fixed message, signalling that re-authentication is required.
 */
package com.lordetro.moneystep.network.exceptions

class ReAuthenticateNeededException : Exception("reAuthenticate needed")
