/*
 * Implements WeeklyStepsProvider around a MemoRepository passed through the constructor.
 */
package app.steps.domain

import repository.MemoRepository

internal class WeeklyStepsProviderImpl(
    private val repository: MemoRepository
) : WeeklyStepsProvider
