/*
 * Pairs an hour value with the step count recorded for it.
 */
package app.home

data class HourData(val hour: Int, val steps: Int)
