package com.lordetro.moneystep.network.adapters

import java.time.Instant

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * Moshi adapter that converts an [Instant] to and from epoch milliseconds.
 */
internal object InstantAdapter {

    @ToJson
    fun toJson(timestamp: Instant?): Long? {
        // Sub-millisecond precision is truncated, so a round trip may not give back an equal
        // Instant.
        return timestamp?.toEpochMilli()
    }

    @FromJson
    fun fromJson(timestamp: Long?): Instant? {
        return timestamp?.let { Instant.ofEpochMilli(it) }
    }
}
