/*
 * Implements MonthlyStepsProvider around a MemoRepository passed through the constructor.
 */
package app.steps.domain

import repository.MemoRepository

internal class MonthlyStepsProviderImpl(
    private val repository: MemoRepository
) : MonthlyStepsProvider
