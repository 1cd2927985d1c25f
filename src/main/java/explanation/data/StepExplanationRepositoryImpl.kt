package explanation.data

import app.explanation.domain.StepExplanationRepository

/**
 * Adapta la respuesta remota de explicación al contrato del dominio.
 */
class StepExplanationRepositoryImpl(
    private val stepExplanationRemoteDataSource: StepExplanationRemoteDataSource
) : StepExplanationRepository {
    /**
     * Only the content field reaches the domain (null when absent). Errors from fetch reach the
     * caller uncaught.
     */
    override suspend fun fetchExplanation(): String? =
        stepExplanationRemoteDataSource.fetch().explanation.content
}
