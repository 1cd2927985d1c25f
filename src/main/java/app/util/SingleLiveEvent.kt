/*
 * A LiveData that passes each set value to observers at most once. setValue raises a pending flag,
 * and the wrapping observer clears that flag atomically before forwarding the value. toLiveData
 * maps each value to Resource.Success, or to Resource.Initial for null.
 */
package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import common.Resource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger

class SingleLiveEvent<T> : MutableLiveData<T?>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {
        if (hasActiveObservers()) {
            Logger.instance.warn(
                    "SingleLiveEvent",
                    "Multiple observers registered"
                            + " but only one will be notified of changes."
            )
        }

        // Deliver each new value only once
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                // Only the first observer to clear the flag gets the value; other observers, and
                // re-deliveries after lifecycle restarts, see nothing.
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    fun toLiveData(): LiveData<Resource<T>> = map { value -> value?.let { Resource.Success(it) } ?: Resource.Initial }

    companion object
}
