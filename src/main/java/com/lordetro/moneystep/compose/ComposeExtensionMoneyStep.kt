package com.lordetro.moneystep.compose

import android.app.Activity
import androidx.annotation.StringRes
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger

@Composable
fun OnLifecycleEventCompose(
    lifecycleOwner: LifecycleOwner,
    onStart: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onCreate: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
) {
    // If `lifecycleOwner` changes, dispose and reset the effect
    DisposableEffect(lifecycleOwner) {
        // Create an observer that triggers the given callbacks
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> onStart?.invoke()
                Lifecycle.Event.ON_STOP -> onStop?.invoke()
                Lifecycle.Event.ON_CREATE -> onCreate?.invoke()
                Lifecycle.Event.ON_RESUME -> onResume?.invoke()
                else -> Logger.log("other lifecycle event")
            }
        }

        // Add the observer to the lifecycle
        lifecycleOwner.lifecycle.addObserver(observer)

        // When the effect leaves the Composition, remove the observer
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun WithActivity(content: @Composable (Activity) -> Unit) {
    val context = LocalContext.current
    // Throws ClassCastException when the context is not itself an Activity, such as a wrapped
    // context.
    val activity = context as Activity
    content(activity)
}

suspend fun PointerInputScope.handleScreenDrag(
    swipeDirection: MutableIntState = mutableIntStateOf(-1),
    onSwipeLeft: () -> Unit,
    onSwipeRight: () -> Unit
) {
    detectHorizontalDragGestures(
        onDragEnd = {
            Logger.log("Screen drag offset end ")
            when (swipeDirection.intValue) {
                0 -> onSwipeRight()
                1 -> onSwipeLeft()
            }
        },
        onDragCancel = {
            Logger.log("Screen drag offset cancelled ")
        },
        onHorizontalDrag = { change, dragAmount ->
            when {
                // `dragAmount` is the change for one event, so only steps over 5 px set a
                // direction, and the last one wins. For example, +8 then -6 ends with swipeDirection 1.
                dragAmount > 5 -> {
                    swipeDirection.intValue = 0
                }

                dragAmount < -5 -> {
                    swipeDirection.intValue = 1
                }
            }
        },
    )
}


@Composable
fun getStringOrRes(string: String?, @StringRes res: Int): String {
    // Both null and "" fall back to the resource, so this never returns null.
    if (string.isNullOrEmpty()) {
        return stringResource(id = res)
    }
    return string
}
