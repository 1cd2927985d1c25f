/*
 * Throws HttpException for any Response outside 2xx, while successful ones pass silently.
 */
package validation

import retrofit2.HttpException
import retrofit2.Response

fun Response<*>.checkResponse() {
    if (!isSuccessful) throw HttpException(this)
}
