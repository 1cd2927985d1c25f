/*
 * Fetches Urls once when it is constructed, through the use case, and exposes them as a flow that
 * starts at null until that fetch completes.
 */
package faq

import app.toolbar.ComposeViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import shareddomain.GetUrlUseCase
import shareddomain.Urls

class FaqViewModel(
    private val urlUseCase: GetUrlUseCase
) : ComposeViewModel() {

    private val urlState = MutableStateFlow<Urls?>(null)
    val urlFlow: Flow<Urls?> = urlState.map { it }

    init {
        fetchUrlToLoad()
    }

    private fun fetchUrlToLoad() {
        launch {
            urlState.emit(urlUseCase())
        }
    }
}
