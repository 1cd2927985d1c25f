/*
 * Two shared LiveData flags that hold no value until something sets them.
 */
package appstate

import androidx.lifecycle.MutableLiveData

/**
 * Process-wide flags set from silent push messages and observed by MainActivity.
 */
object AppStatePreferences {
    val fcmPointGranted = MutableLiveData<Boolean>()
    val fcmGlobalApiChanged = MutableLiveData<Boolean>()
}
