/*
 * Names the JSON files that the local store keeps in its resources folder.
 */
package app.resources2

enum class ResourceFile(val fileName: String) {
    GLOBALS("globals.json"),
    BANNERS("banners.json")
}
