/*
 * Binds the tutorial bottom sheet layout, whose root is itself a ComposeView. bind passes that one
 * view as both the root and homeTutorialComposeView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class BottomSheetDialogHomeTutorialBinding private constructor(
    private val rootView: ComposeView,
    val homeTutorialComposeView: ComposeView,
) : ViewBinding {

    override fun getRoot(): ComposeView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): BottomSheetDialogHomeTutorialBinding {
            val root = inflater.inflate(R.layout.bottom_sheet_dialog_home_tutorial, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): BottomSheetDialogHomeTutorialBinding = BottomSheetDialogHomeTutorialBinding(view as ComposeView, view)
    }
}
