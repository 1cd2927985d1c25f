/*
 * Describes navigation targets as a destination id plus a Bundle of arguments, which navigateTo
 * hands to the fragment's NavController. Routes builds the target. setDate adds a date argument
 * and returns the same Route, so calls can be chained.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.lordetro.moneystep.whitelabel.R
import java.time.LocalDate

/**
 * A destination of the main navigation graph with its arguments.
 */
class Route(val destinationId: Int, val arguments: Bundle = Bundle()) {
    fun setDate(date: LocalDate): Route {
        arguments.putSerializable("date", date)
        return this
    }
}

object Routes {
    fun toHome(): Route = Route(R.id.homeFragment)
}

/**
 * Opens the route in place of the current tab, keeping one Home on the back stack.
 */
fun Fragment.navigateTo(route: Route) {
    findNavController().navigate(route.destinationId, route.arguments, navOptions {
        popUpTo(R.id.homeFragment) { inclusive = true }
    })
}
