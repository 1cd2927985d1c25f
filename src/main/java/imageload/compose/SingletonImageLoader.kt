/*
 * Re-exposes Coil's LocalImageLoader so the wrapper reads the loader through one shared reference.
 */
package imageload.compose

object SingletonImageLoader {

    val localImageLoader = coil.compose.LocalImageLoader
}
