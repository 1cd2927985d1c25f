/*
 * Registers RegisterProfileDataViewModel with Koin's viewModel DSL, so each screen that asks for
 * it gets a lifecycle-scoped instance rather than a shared singleton.
 */
package app.explanation.di2

import app.register.RegisterProfileDataViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val registerProfileDataModule = module {
    // Both constructor arguments are resolved by type from other Koin modules.
    viewModel { RegisterProfileDataViewModel(get(), get()) }
}
