/*
 * Enumerates two paging modes, CONTINUOUS and PAGED.
 */
package app.paging

enum class PagingMode {
    CONTINUOUS,
    PAGED
}
