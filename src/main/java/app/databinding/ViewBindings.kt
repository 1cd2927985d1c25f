/*
 * Looks up a required child by id for the bindings and throws a NullPointerException naming the
 * view when the id is not found.
 */
package app.databinding

import android.view.View

internal fun <T : View> findRequiredView(root: View, id: Int, name: String): T =
    root.findViewById(id) ?: throw NullPointerException("Missing required view with ID: $name")
