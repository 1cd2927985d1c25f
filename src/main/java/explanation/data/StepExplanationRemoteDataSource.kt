package explanation.data

import com.lordetro.moneystep.features.explanation.data.api.StepExplanation

/**
 * Fuente remota de la explicación de pasos.
 */
interface StepExplanationRemoteDataSource {
    /**
     * The return type is non-null, so a failed fetch can only surface by throwing.
     */
    suspend fun fetch(): StepExplanation
}
