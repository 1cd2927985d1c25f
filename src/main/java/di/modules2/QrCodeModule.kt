/*
 * Registers the QR-code feature's Koin definitions in one module: API and repository singletons, a
 * service singleton exposed through its interface, and four view model factories. The public
 * include functions let other modules reuse each group. Koin resolves dependencies only when an
 * instance is requested, so the order of registration does not matter.
 */
package di.modules2

import app.camerapreview.CameraPreviewViewModel
import app.qrcode.data.QrCodeService
import app.qrcode.data.QrCodeServiceImpl
import app.qrerror.ProfileLogoutViewModel
import app.serialcode.QrCodeViewModel
import app.serialcode.ScanViewModel
import com.lordetro.moneystep.features.qrCode.api.QrCodeApiService
import com.lordetro.moneystep.features.qrCode.api.QrCodeRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val qrCodeModule = module {
    includeViewModels()
    includeQrCodeService()
    includeQrCodeRepositories()
}

private fun Module.declareQrCodeRepositories() {
    single(
        definition = { QrCodeApiService(get()) }
    )
    // Each get() resolves the constructor parameter by its type.
    single(
        definition = { QrCodeRepository(get()) }
    )
}

private fun Module.declareQrCodeService() {
    // The explicit type parameter lets callers request QrCodeService rather than the
    // implementation.
    single<QrCodeService>(
        definition = { QrCodeServiceImpl(get()) }
    )
}

private fun Module.declareViewModels() {
    // Koin builds view models per owner instead of sharing one instance.
    viewModel(
        definition = {
            ScanViewModel(
                get(),
                get()
            )
        }
    )
    viewModel(
        definition = {
            CameraPreviewViewModel(
                get(),
                get()
            )
        }
    )
    viewModel(
        definition = {
            QrCodeViewModel(get())
        }
    )
    viewModel(
        definition = {
            ProfileLogoutViewModel(
                get(),
                get()
            )
        }
    )
}

/**
 * Returns the same module instance each time.
 */
fun getModule(): Module = qrCodeModule

fun Module.includeQrCodeRepositories() = declareQrCodeRepositories()

fun Module.includeQrCodeService() = declareQrCodeService()

fun Module.includeViewModels() = declareViewModels()
