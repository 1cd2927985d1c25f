// Stand-in for Google Fit's DataReadResponse (play-services-fitness is not served; no Play services here).
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

/**
 * Holds only buckets; Fit's response also gives data sets and a status.
 */
class DataReadResponse(val buckets: List<Bucket>)
