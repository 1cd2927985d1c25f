/*
 * Binds the main layout. bind casts the root to FrameLayout and looks up the bottom navigation bar
 * and the progress bar by id, so each view is found once rather than on every use.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lordetro.moneystep.whitelabel.R

class ActivityMainBinding private constructor(
    private val rootView: FrameLayout,
    val bottomNavigation: BottomNavigationView,
    val progressBar: ProgressBar,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding =
            bind(inflater.inflate(R.layout.activity_main, null, false))

        @JvmStatic
        fun bind(view: View): ActivityMainBinding = ActivityMainBinding(
            view as FrameLayout,
            findRequiredView(view, R.id.bottomNavigation, "bottomNavigation"),
            findRequiredView(view, R.id.progressBar, "progressBar"),
        )
    }
}
