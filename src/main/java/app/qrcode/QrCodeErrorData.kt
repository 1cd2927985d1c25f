/*
 * Serializable error record; isFromSerialCode may be null and defaults to false.
 */
package app.qrcode

import java.io.Serializable

data class QrCodeErrorData(
    val status: String,
    val title: String,
    val message: String,
    val vendorId: String,
    val isFromSerialCode: Boolean? = false
): Serializable
