/*
 * Holds the scanned code, whether a serial code is required, and the points gained.
 */
package app.camerapreview

data class CameraPreviewState(
    val qrCodeParam: String,
    val needsSerialCode: Boolean,
    val gainedBonus: Int
)
