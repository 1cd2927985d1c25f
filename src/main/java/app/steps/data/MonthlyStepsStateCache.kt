/*
 * Keeps per-month step summary state flows keyed by YearMonth, and clear empties the whole map at
 * once.
 */
package app.steps.data

import java.time.YearMonth

import kotlinx.coroutines.flow.MutableStateFlow

import steps.summary.MonthStepSummary

import common.Resource

/** 月別歩数状態を保持するキャッシュ。 */
internal class MonthlyStepsStateCache {
    private val statesByMonth = mutableMapOf<YearMonth, MutableStateFlow<Resource<MonthStepSummary>>>()

    /** キャッシュを全てクリアする。 */
    fun clear() {
        statesByMonth.clear()
    }
}
