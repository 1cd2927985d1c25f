/*
 * Load state for a screen: initial, loading, a value on success, or the failure's throwable.
 */
package common

sealed class Resource<out T> {
    object Initial : Resource<Nothing>()
    object Loading : Resource<Nothing>()
    data class Success<out T>(val data: T) : Resource<T>()
    data class Error(val throwable: Throwable) : Resource<Nothing>()
}
