/*
 * Exception with no message or cause, signalling an expired token.
 */
package com.lordetro.moneystep.network.exceptions

class ExpiredTokenException : Exception()
