// Stand-in for the outside service Firebase Remote Config (no Firebase server here): the keys a
// published template changed, as handed to ConfigUpdateListener.onUpdate.
package com.google.firebase.remoteconfig

class ConfigUpdate(val updatedKeys: Set<String>)
