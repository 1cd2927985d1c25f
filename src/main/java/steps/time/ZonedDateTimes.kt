/*
 * Picks the later or the earlier instant of two. When both are the same instant, each function
 * returns a.
 */
package steps.time

import java.time.ZonedDateTime

fun max(a: ZonedDateTime, b: ZonedDateTime): ZonedDateTime = if (a.isBefore(b)) b else a

fun min(a: ZonedDateTime, b: ZonedDateTime): ZonedDateTime = if (a.isAfter(b)) b else a
