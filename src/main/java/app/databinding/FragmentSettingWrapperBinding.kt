/*
 * Binds the settings wrapper fragment. Its layout is a single ComposeView, which is used both as
 * the root and as settingComposeView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class FragmentSettingWrapperBinding private constructor(
    private val rootView: ComposeView,
    val settingComposeView: ComposeView,
) : ViewBinding {

    override fun getRoot(): ComposeView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSettingWrapperBinding {
            // bind is given the inflated view in every case, because attaching to parent is done
            // separately with addView and only when asked for.
            val root = inflater.inflate(R.layout.fragment_setting_wrapper, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): FragmentSettingWrapperBinding = FragmentSettingWrapperBinding(view as ComposeView, view)
    }
}
