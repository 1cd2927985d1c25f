/*
 * Binds the bar chart view: a FrameLayout root with a LinearLayout child looked up by id, into
 * which BarChartBinder puts the bars.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class ViewBarChartBinding private constructor(
    private val rootView: FrameLayout,
    val barChart: LinearLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewBarChartBinding {
            // The layout is inflated detached and added to parent by hand only when attachToParent
            // is true, so bind always gets the FrameLayout root.
            val root = inflater.inflate(R.layout.view_bar_chart, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ViewBarChartBinding =
            ViewBarChartBinding(view as FrameLayout, findRequiredView(view, R.id.barChart, "barChart"))
    }
}
