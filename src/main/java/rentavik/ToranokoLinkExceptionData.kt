/*
 * Holds a failed link's message and whether authentication caused it.
 */
package rentavik

data class ToranokoLinkExceptionData(
    val subtitle: String? = null,
    val isAuthenticateException: Boolean? = null,
)
