/*
 * Routes every app log call to Timber, with the same few calls under several names. log, d and
 * debug go to debug level; i, info and notice go to info; the warn overloads go to warn; and
 * error, logError and Tagged.log go to error. instance and Default both return the object itself.
 */
package logging

import timber.log.Timber

object Logger {

    val instance: Logger get() = this

    val Default: Logger get() = this

    fun log(message: String) = Timber.d(message)

    fun log(message: String, t: Throwable?) = Timber.d(t, message)

    fun d(message: String) = Timber.d(message)

    fun i(message: String) = Timber.i(message)

    fun info(message: String) = Timber.i(message)

    fun notice(message: String) = Timber.i(message)

    fun debug(message: String) = Timber.d(message)

    fun debug(t: Throwable?, message: String) = Timber.d(t, message)

    fun warn(tag: String, message: String) = Timber.tag(tag).w(message)

    fun warn(t: Throwable, message: String) = Timber.w(t, message)

    fun error(t: Throwable) = Timber.e(t)

    fun logError(t: Throwable, message: String) = Timber.e(t, message)

    fun tag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(t: Throwable, message: String) = Timber.tag(tag).e(t, message)
    }
}
