/*
 * Converts exceptions from network calls into app exception types and logs each input first.
 * Timeouts become GeneralServerException. Other IO errors become NoInternetException, unless the
 * message marks a failed token refresh. App exceptions are re-created as new instances, and
 * Retrofit HttpExceptions are mapped by status code, with some codes parsing the error body
 * through Moshi. Everything else is wrapped in UnknownException. The extension function at the end
 * lets any Exception call this directly.
 */
package network.exceptions

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse
import com.lordetro.moneystep.network.exceptions.AruitokuQrCodeException
import com.lordetro.moneystep.network.exceptions.AuthenticationException
import com.lordetro.moneystep.network.exceptions.ErrorBody
import com.lordetro.moneystep.network.exceptions.ExpiredTokenException
import com.lordetro.moneystep.network.exceptions.ForceUpdateException
import com.lordetro.moneystep.network.exceptions.GeneralServerException
import com.lordetro.moneystep.network.exceptions.NoInternetException
import com.lordetro.moneystep.network.exceptions.ReAuthenticateNeededException
import com.lordetro.moneystep.network.exceptions.ToranokoApiException
import com.lordetro.moneystep.network.exceptions.UnknownException
import java.io.IOException
import java.net.SocketTimeoutException
import logging.Logger
import retrofit2.HttpException

object NetworkExceptionMapper {
fun toAppException(e: Exception): Throwable {
    Logger.instance.log("exception $e")
    // Branch order matters here. SocketTimeoutException is an IOException, so it has to be checked
    // first or a timeout would be reported as no internet.
    return when (e) {
        is SocketTimeoutException -> GeneralServerException(
            "timeout ${e.message}",
            e.cause
        )

        is IOException -> {
            Logger.instance.log("mapException exception e message: ${e.message}")
            // The message must match exactly. IOException("authenticator failed for refresh
            // token") gives ReAuthenticateNeededException, while any other message, or a null one,
            // gives NoInternetException.
            if (e.message == "authenticator failed for refresh token") {
                ReAuthenticateNeededException()
            } else {
                NoInternetException()
            }
        }
        is NoInternetException -> NoInternetException()
        is ExpiredTokenException -> {
            ExpiredTokenException()
        }
        is ForceUpdateException -> {
            // Only ForceUpdateException keeps the original message. The other re-created
            // exceptions drop the message and cause.
            ForceUpdateException(e.message)
        }
        is ReAuthenticateNeededException -> {
            ReAuthenticateNeededException()
        }
        is HttpException -> {
            Logger.instance.log("http e code ${e.code()}")
            // This return leaves toAppException directly with the result of the status-code when.
            return when (e.code()) {
                401 -> {
                    ExpiredTokenException()
                }
                409, 404, 406, 412, 416 -> {
                    // This is null when there is no response or no error body, and then neither
                    // parse below runs.
                    val source = e.response()?.errorBody()?.source()
                    val moshi = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                    // QR code errors carry their own response body
                    if (e.code() == 412 || e.code() == 416) {
                        // Codes 412 and 416 always give AruitokuQrCodeException. Its response is
                        // null when the body is missing.
                        val aruitokuQrCodeErrorResponse = source?.let {
                            moshi.adapter(
                                SendingQrCodeResponse::class.java
                            )
                                .fromJson(it)
                        }
                        return AruitokuQrCodeException(aruitokuQrCodeErrorResponse)
                    }
                    // Malformed JSON makes fromJson throw, and that exception leaves this function
                    // instead of being mapped.
                    val errorBody = source?.let {
                        moshi.adapter(ErrorBody::class.java)
                            .fromJson(it)
                    }
                    Logger.instance.log("mapException error body $errorBody")
                    errorBody?.let {
                        // A 409 with a body gives AuthenticationException built from the body's
                        // message, and a 404 with a body gives ToranokoApiException holding the
                        // whole body. Any of these codes without a parsable body falls back to
                        // GeneralServerException with the HTTP status message.
                        if (e.code() == 409) {
                            AuthenticationException(it.getMessage(), e.cause)
                        } else {
                            ToranokoApiException(it)
                        }
                    }
                        ?: GeneralServerException(e.message(), e.cause)
                }
                // Status 426 gives ForceUpdateException carrying the HttpException's message.
                426 -> ForceUpdateException(e.message)
                else -> {
                    // Any other code becomes GeneralServerException whose message is the code
                    // itself, for example a 500 gives "500".
                    GeneralServerException("${e.code()}", e.cause)
                }
            }
        }

        else -> UnknownException(e)
    }
}
}

/**
 * Extension form of the mapper, so that a catch block can call e.toAppException().
 */
fun Exception.toAppException(): Throwable = NetworkExceptionMapper.toAppException(this)
