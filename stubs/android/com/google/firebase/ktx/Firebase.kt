// Stand-in for the outside service Firebase (no Firebase server here): the Firebase receiver that
// the ktx extensions (Firebase.remoteConfig) hang on.
package com.google.firebase.ktx

object Firebase
