/*
 * Wraps a no-argument callback as a function object, so invoking it simply runs onSlide.
 */
package invest

class InvestPointDismissAction(
    private val onSlide: () -> Unit
): () -> Unit {

    override fun invoke() {
        onSlide()
    }
}
