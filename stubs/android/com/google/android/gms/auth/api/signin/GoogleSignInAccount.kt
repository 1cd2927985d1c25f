// Stand-in for Google Sign-In's account (play-services-auth talks to the Play services app, which is
// not here).
package com.google.android.gms.auth.api.signin

import com.google.android.gms.fitness.data.DataType

/**
 * The account holds only the data types, with none of the real account's fields such as email or
 * granted scopes.
 */
class GoogleSignInAccount internal constructor(val requestedDataTypes: Set<DataType>)
