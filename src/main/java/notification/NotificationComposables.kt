/*
 * Holds a reusable lazy-list item lambda that renders EmptyView.
 */
package notification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object NotificationComposables {

    val emptyViewContent: @Composable LazyItemScope.() -> Unit = { EmptyView() }

}
