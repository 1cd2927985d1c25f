// Stand-in for the outside service Firebase Remote Config (no Firebase server here): the settings
// the app sets (minimum fetch interval).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {

    /**
     * No fetch timeout is kept, though Firebase's settings also hold one.
     */
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
