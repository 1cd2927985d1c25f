/*
 * Builds QR pictures for tests and feeds them to the app's camera analyzer in place of a camera
 * frame.
 */
package app.qrcode

import analyzer.QrCodeAnalyzer
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** A picture of a QR code holding [text], as a camera frame would show it. */
fun qrBitmap(text: String, size: Int = 240): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // Fills row by row: index it maps to column it % size and row it / size. With size 240, index
    // 241 is pixel (1, 1), which matches setPixels with a stride of size.
    val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, size, 0, 0, size, size) }
}

/** The camera stand-in: hands the open camera preview's analyzer a picture of a QR code holding [text]. */
fun scanQrCode(text: String) {
    // Fails at once when no camera preview has set an analyzer.
    val analyzer = QrCodeAnalyzer.latest ?: error("no camera preview is open")
    analyzer.analyze(qrBitmap(text))
}
