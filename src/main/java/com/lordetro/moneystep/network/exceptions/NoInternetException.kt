/*
 * Exception with no message or cause, signalling missing network connectivity.
 */
package com.lordetro.moneystep.network.exceptions

class NoInternetException : Exception()
