/*
 * Binds the launch layout, whose root is a FrameLayout, and exposes only that root. The root comes
 * either from inflating with no parent or from casting a view the caller already has.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.lordetro.moneystep.whitelabel.R

class ActivityLaunchBinding private constructor(
    private val rootView: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLaunchBinding =
            bind(inflater.inflate(R.layout.activity_launch, null, false))

        @JvmStatic
        fun bind(view: View): ActivityLaunchBinding = ActivityLaunchBinding(view as FrameLayout)
    }
}
