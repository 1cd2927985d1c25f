/*
 * Hosts the Compose QrCodeScreen inside a fragment whose layout holds a ComposeView, reached
 * through the view binding. When viewCreated runs, the content is set with a strategy that
 * disposes the composition when the view tree's lifecycle owner is destroyed, not merely when the
 * view detaches.
 */
package com.lordetro.moneystep.features.qrCode

import androidx.compose.ui.platform.ViewCompositionStrategy
import app.serialcode.QrCodeScreen
import base.BaseFragment
import app.databinding.FragmentQrCodeScreenWrapperBinding
import com.lordetro.moneystep.utils.viewbinding.FragmentViewBindingDelegate
import com.lordetro.moneystep.whitelabel.R

class QrCodeScreenWrapper : BaseFragment<FragmentQrCodeScreenWrapperBinding>(R.layout.fragment_qr_code_screen_wrapper) {

    override val binding: FragmentQrCodeScreenWrapperBinding by FragmentViewBindingDelegate(this, FragmentQrCodeScreenWrapperBinding::class.java)

    override fun FragmentQrCodeScreenWrapperBinding.viewCreated() {
        with(binding.qrCodeComposeView) {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                QrCodeScreen()
            }
        }
    }
}
