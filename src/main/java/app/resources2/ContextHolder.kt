/*
 * Keeps an Android Context in a private property and exposes no members.
 */
package app.resources2

import android.content.Context

class ContextHolder(
    private val context: Context
)
