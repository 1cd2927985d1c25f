/*
 * Binds the confirmation alert dialog layout: a LinearLayout root holding an icon, a title and a
 * message, each looked up by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class ConfirmationAlertDialogBinding private constructor(
    private val rootView: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val message: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConfirmationAlertDialogBinding =
            bind(inflater.inflate(R.layout.confirmation_alert_dialog, null, false))

        @JvmStatic
        fun bind(view: View): ConfirmationAlertDialogBinding = ConfirmationAlertDialogBinding(
            view as LinearLayout,
            findRequiredView(view, R.id.icon, "icon"),
            findRequiredView(view, R.id.title, "title"),
            findRequiredView(view, R.id.message, "message"),
        )
    }
}
