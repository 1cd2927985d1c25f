/*
 * Keeps one state flow per calendar date, created on first observe or setState with
 * Resource.Initial, so every observer and writer of a date shares the same flow.
 */
package app.steps.data

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow

import kotlinx.coroutines.flow.StateFlow

import steps.summary.DayStepStats

import common.Resource

/** 日別歩数状態を保持するキャッシュ。 */
internal class DailyStepsStateCache {
    private val statesByDate = mutableMapOf<LocalDate, MutableStateFlow<Resource<DayStepStats?>>>()

    private fun createStateFlow(date: LocalDate): MutableStateFlow<Resource<DayStepStats?>> {
        val stateFlow = MutableStateFlow<Resource<DayStepStats?>>(Resource.Initial)
        statesByDate[date] = stateFlow
        return stateFlow
    }

    /** 指定日の状態フローを返す。 */
    fun observe(date: LocalDate): StateFlow<Resource<DayStepStats?>> = getOrCreateStateFlow(date)

    /** 指定日の状態を設定する。 */
    fun setState(
        date: LocalDate,
        state: Resource<DayStepStats?>
    ) {
        getOrCreateStateFlow(date).value = state
    }

    private fun getOrCreateStateFlow(date: LocalDate): MutableStateFlow<Resource<DayStepStats?>> =
        statesByDate[date] ?: createStateFlow(date)

    /** キャッシュを全てクリアする。 */
    fun clear() {
        // Flows already handed out keep their last value, but later calls for that date get a new
        // flow, so earlier observers stop seeing updates.
        statesByDate.clear()
    }
}
