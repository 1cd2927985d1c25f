/*
 * Shares the selected-item set down a Compose tree.
 */
@file:JvmName("SelectedItemsHolder")

package chart.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Null without a provider; changing it recomposes the whole provided subtree.
 */
val selectedItems: ProvidableCompositionLocal<Set<SelectedItem>?> = staticCompositionLocalOf { null }
