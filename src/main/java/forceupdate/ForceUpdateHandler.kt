/*
 * Default method that ties a ForceUpdateViewModel to an activity's lifecycle and shows the
 * blocking dialog whenever the view model reports the update as enforced.
 */
package forceupdate

import androidx.fragment.app.FragmentActivity
import com.lordetro.moneystep.forceupdate.presentation.ForceUpdateViewModel

/**
 * Implemented by activities that must stop when the backend enforces an update.
 */
interface ForceUpdateHandler {

    fun checkForceUpdate(activity: FragmentActivity, forceUpdateViewModel: ForceUpdateViewModel) {
        activity.lifecycle.addObserver(forceUpdateViewModel)
        // The activity is the LiveData owner, so delivery stops when it is destroyed.
        forceUpdateViewModel.getForceUpdateState().observe(activity) { enforced ->
            if (enforced) ForceUpdateHelper.instance.start(activity)
        }
    }
}
