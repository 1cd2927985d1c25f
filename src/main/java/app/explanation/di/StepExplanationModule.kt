/*
 * Adds the step explanation feature to Koin as a chain. The service feeds the remote data source,
 * which feeds the repository, which feeds the fetch use case. The presentation step adds no
 * definitions.
 */
package app.explanation.di

import app.explanation.domain.FetchStepExplanationUseCase
import app.explanation.domain.FetchStepExplanationUseCaseImpl
import app.explanation.domain.StepExplanationRepository
import com.lordetro.moneystep.features.explanation.data.api.StepExplanationRetrofitDataSource
import com.lordetro.moneystep.features.explanation.data.api.StepExplanationService
import explanation.data.StepExplanationRemoteDataSource
import explanation.data.StepExplanationRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin resolves single definitions lazily, so the order of these registrations doesn't matter.
 */
val stepExplanationModule = module {
    provideExplanationData()
    provideExplanationDomain()
    provideExplanationPresentation()
}

/**
 * These functions are public, so another module can register the same data definitions by calling
 * them on its own Module.
 */
fun Module.provideExplanationData() {
    // Each single is created once on first request and then shared by every consumer.
    single<StepExplanationRepository> {
        // The named argument ties the repository to whichever StepExplanationRemoteDataSource
        // single is bound below.
        StepExplanationRepositoryImpl(
            stepExplanationRemoteDataSource = get()
        )
    }
    single<StepExplanationRemoteDataSource> {
        StepExplanationRetrofitDataSource(
            stepExplanationService = get()
        )
    }
    // The constructor argument is resolved from whatever Koin graph includes this module.
    single<StepExplanationService> {
        StepExplanationService(get())
    }
}

fun Module.provideExplanationDomain() {
    // The use case also needs a context from the graph, so the module using it must provide one.
    single<FetchStepExplanationUseCase> {
        FetchStepExplanationUseCaseImpl(
            repository = get(),
            context = get()
        )
    }
}

fun Module.provideExplanationPresentation() {
    provideExplanationViewModels()
}

private fun Module.provideExplanationViewModels() {}
