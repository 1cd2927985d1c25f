/*
 * Implements TodayStepsProvider around a MemoRepository passed through the constructor.
 */
package app.steps.domain

import repository.MemoRepository

internal class TodayStepsProviderImpl(
    private val repository: MemoRepository
) : TodayStepsProvider
