/*
 * Builds the user-agent string from the Android context held by a Koin scope.
 */
package sk

import app.network.UserAgentProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

fun provideUserAgent(scope: Scope): String = UserAgentProvider(scope.androidContext()).getUserAgent()
