/*
 * Exception carrying an optional QR code response, whose message becomes the exception's message.
 */
package com.lordetro.moneystep.network.exceptions

import com.lordetro.moneystep.features.qrCode.api.SendingQrCodeResponse

class AruitokuQrCodeException(val qrCodeError: SendingQrCodeResponse? = null) : Exception(qrCodeError?.message)
