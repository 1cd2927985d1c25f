/*
 * Declares the step explanation use case as a suspend function type that returns text.
 */
package app.explanation.domain

interface FetchStepExplanationUseCase : suspend () -> String
