/*
 * Shows a full-screen bottom sheet whose body is a Compose view that hosts the home tutorial
 * content inside the app theme. Callers open it with showTutorial. Then onCreate sets the sheet
 * style, onCreateView inflates the binding and sets the Compose content, and onStart stretches the
 * dialog window. Tapping a helpdesk link opens the URL through the host activity and then
 * dismisses the sheet.
 */
package app.home.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.databinding.BottomSheetDialogHomeTutorialBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lordetro.moneystep.whitelabel.R
import home.tutorial.bottomsheet.HomeTutorialBottomSheetContent
import logging.Logger
import app.util.openUrl
import app.theme.MoneyStepLaminaTheme

class HomeTutorialBottomSheetDialog
    : BottomSheetDialogFragment() {

    
    // This is assigned in onCreateView, and getBinding relies on it being set by then.
    private var binding: BottomSheetDialogHomeTutorialBinding? = null

    fun showTutorial(manager: FragmentManager) {
        // The fragment tag is this class's simple name, "HomeTutorialBottomSheetDialog".
        show(manager, HomeTutorialBottomSheetDialog::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or the sheet theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetDialogHomeTutorialBinding.inflate(inflater, container, false)
        val view = getBinding().root
        getBinding().homeTutorialComposeView.setContent {
            MoneyStepLaminaTheme {
                // The activity is read when the content composes. If it is null, the sheet stays
                // empty and only a log line is written.
                val activity = this@HomeTutorialBottomSheetDialog.activity
                if (activity != null) {
                    HomeTutorialBottomSheetContent(
                        onHelpdeskUrl = { url ->
                            openUrl(activity, url)
                            dialog?.dismiss()
                        }
                    )
                } else {
                    Logger.instance.log("activity is null")
                }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Let the sheet fill the whole screen
        dialog?.window?.apply {
            // This runs on every start, so the size is applied again each time the sheet becomes
            // visible.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    // The non-null assertion throws NullPointerException if this is called before onCreateView has
    // assigned binding.
    private fun getBinding(): BottomSheetDialogHomeTutorialBinding = binding!!


}
