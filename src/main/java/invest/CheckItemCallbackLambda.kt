/*
 * Binds a fixed list index to a callback, so callers pass only the checked item.
 */
package invest

class CheckItemCallbackLambda (
    private val onItemChecked: (PointTypeWithCheck, Int) -> Unit,
    private val index: Int,
) {
    fun onCheckItem(item: PointTypeWithCheck) {
        onItemChecked(item, index)
    }
}
