/*
 * Koin module that registers OnboardViewModel and resolves its user-agreement use case and
 * analytics from the container.
 */
package app.viewmodel.di

import app.onboard.OnboardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val onboardViewModelModule : Module = module {
    viewModel {
        OnboardViewModel(
            setUserAgreementUseCase = get(),
            analytics = get()
        )
    }
}
