/*
 * Turns camera frames or bitmaps into luminance sources and runs them through one shared ZXing
 * reader that looks only for QR codes. Camera frames use only the first plane, read as luminance
 * bytes, with the row stride as the data width. Bitmaps are read as ARGB pixels. Both paths end in
 * decode, which reports any text found together with whether the regex occurs in it, and stays
 * silent when no code is read.
 */
package analyzer

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Decodes QR codes from camera frames (or from a Bitmap handed in by a test or runner) with ZXing.
 * A decoded text is reported with whether it matches the URL pattern; frames without a readable
 * code are skipped.
 */
class QrCodeAnalyzer(
    private val onQrCodeScanned: (url: String, matchesPattern: Boolean) -> Unit,
    private val onQrCodeFailed: (Exception) -> Unit,
    private val regex: Regex
) : ImageAnalysis.Analyzer {

    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.TRY_HARDER to true
            )
        )
    }

    /**
     * Every new analyzer replaces latest, so it always points at the most recently built one.
     */
    init {
        latest = this
    }

    override fun analyze(image: ImageProxy) {
        try {
            val plane = image.planes[0]
            val buffer = plane.buffer
            // This copies the whole remaining buffer, which can be longer than width times height
            // when rows are padded. The row stride passed below tells the source how wide each
            // stored row is.
            val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
            decode(
                PlanarYUVLuminanceSource(
                    data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
                )
            )
        } catch (e: Exception) {
            // Any failure other than a missing code lands here, whether from plane access or from
            // the scan callback. The frame is still closed in finally.
            onQrCodeFailed(e)
        } finally {
            image.close()
        }
    }

    /**
     * Unlike the camera path, this one has no catch, so exceptions from reading pixels or from the
     * callback reach the caller.
     */
    fun analyze(bitmap: Bitmap) {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    fun decode(source: LuminanceSource) {
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // The reset runs after every attempt, found or not, so state kept by decodeWithState
            // does not carry into the next frame.
            reader.reset()
        }
        text?.let { onQrCodeScanned(it, regex.containsMatchIn(it)) }
    }

    companion object {
        /** The analyzer of the open camera preview; the tests' scanQrCode hands it its images. */
        @Volatile
        var latest: QrCodeAnalyzer? = null
            private set
    }
}

/**
 * The code that the URL pattern picks out of a scanned text: its "code" group, else its last group.
 */
fun extractQrCode(text: String, regex: Regex): String? {
    // The regex must match somewhere in the text; a text with no match gives null.
    val match = regex.find(text) ?: return null
    // A regex with no group named code makes the lookup throw, and runCatching turns that into
    // null. The fallback then takes the last group, which is the whole match when the regex has no
    // groups.
    return runCatching { match.groups["code"]?.value }.getOrNull() ?: match.groupValues.last()
}
