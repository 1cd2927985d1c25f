/*
 * Bottom sheet whose whole content is a Compose view built in onCreateView. show(manager) adds the
 * sheet with the class's simple name as its tag, so a caller needs only the fragment manager.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import invest.PointTransferErrorBottomSheetDialog

/**
 * Bottom sheet telling the user that the last point transfer failed.
 */
class PointTransferErrorDialogFragment : BottomSheetDialogFragment() {

    fun show(manager: FragmentManager) {
        show(manager, PointTransferErrorDialogFragment::class.java.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { PointTransferErrorBottomSheetDialog() }
        }
}
