/*
 * Pairs a thrown error with an optional message for preview error reporting.
 */
package app.camerapreview

data class CameraPreviewErrorState(
    val error: Throwable,
    val message: String?
)
