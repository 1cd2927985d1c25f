/*
 * Supplies step explanation text asynchronously, or null, which the use case replaces with bundled
 * text.
 */
package app.explanation.domain

interface StepExplanationRepository {
    suspend fun fetchExplanation(): String?
}
