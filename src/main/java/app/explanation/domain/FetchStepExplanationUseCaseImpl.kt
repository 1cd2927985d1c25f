package app.explanation.domain

import android.content.Context
import com.lordetro.moneystep.whitelabel.R

class FetchStepExplanationUseCaseImpl(
    private val repository: StepExplanationRepository,
    private val context: Context
): FetchStepExplanationUseCase {

    /**
     * Always yields text, either remote or the bundled string.
     */
    override suspend fun invoke(): String {
        val explanation = repository.fetchExplanation()
        // Fall back to the bundled text when the repository has none
        return explanation ?: context.getString(R.string.step_explanation)
    }
}
