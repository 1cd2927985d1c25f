// Local stand-in for the app's REST backend (used by tests and the runner): HTTP/JSON plumbing and a PNG maker.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

internal val json = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

/** A request: [path] has no leading slash and is URL-decoded; [body] is the parsed JSON (maps, lists, doubles). */
internal class Req(ex: HttpExchange) {
    val method: String = ex.requestMethod.uppercase()
    val path: String = ex.requestURI.rawPath.trim('/').split('/').joinToString("/") { dec(it) }
    val seg: List<String> = path.split('/')
    val query: Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
        .associate { dec(it.substringBefore('=')) to dec(it.substringAfter('=', "")) }
    val auth: String? = ex.requestHeaders.getFirst("Authorization")
    val userAgent: String = ex.requestHeaders.getFirst("User-Agent") ?: ""
    private val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
    val body: Any? by lazy {
        try { if (text.isBlank()) null else json.fromJson(text) } catch (e: Exception) { throw HttpError(400, "Bad request", "Invalid JSON: ${e.message}") }
    }

    fun obj(): Map<*, *> = body as? Map<*, *> ?: throw HttpError(400, "Bad request", "JSON object expected")
    fun str(key: String): String? = obj()[key]?.let { if (it is Double) it.toLong().toString() else it.toString() }

    private fun dec(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")
}

/** A response; [body] is a JSON value (Map/List/...), a ByteArray, or null for none. */
internal class Res(val code: Int, val body: Any? = null, val type: String = "application/json; charset=utf-8", val location: String? = null)

/** Thrown by a handler to answer [code] with an ErrorBody {title, message, code, exception, timestamp}. */
internal class HttpError(val code: Int, val title: String, override val message: String, val body: Any? = null) : Exception(message)

internal fun send(ex: HttpExchange, res: Res) {
    val bytes = when (val b = res.body) {
        null -> null
        is ByteArray -> b
        else -> json.toJson(b).toByteArray()
    }
    if (bytes != null) ex.responseHeaders.add("Content-Type", res.type)
    res.location?.let { ex.responseHeaders.add("Location", it) }
    ex.sendResponseHeaders(res.code, if (bytes == null || bytes.isEmpty()) -1 else bytes.size.toLong())
    bytes?.let { ex.responseBody.write(it) }
    ex.close()
}

/** A solid [size]x[size] RGB PNG whose colour is derived from [seed]. */
internal fun png(seed: Int, size: Int = 32): ByteArray {
    val raw = ByteArrayOutputStream()
    val rgb = intArrayOf(64 + (seed and 0x7f), 64 + (seed shr 8 and 0x7f), 64 + (seed shr 16 and 0x7f))
    repeat(size) { raw.write(0); repeat(size) { rgb.forEach(raw::write) } }
    val out = ByteArrayOutputStream().apply { write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
    val data = DataOutputStream(out)
    fun chunk(type: String, content: ByteArray) {
        val typed = type.toByteArray() + content
        data.writeInt(content.size); data.write(typed)
        data.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
    chunk("IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
    chunk("IDAT", ByteArrayOutputStream().also { z -> DeflaterOutputStream(z).use { it.write(raw.toByteArray()) } }.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}
