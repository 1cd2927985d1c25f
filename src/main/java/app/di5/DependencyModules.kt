/*
 * Builds the Koin module that binds the installed-apps repository, the installed check and three
 * view models. The repository and the check are factories, so each resolution builds a new
 * instance, and each check gets its own new repository. View model definitions look up their
 * dependencies only when a view model is created, so the order of the three registration calls
 * does not affect resolution.
 */
package app.di5

import shareddomain.GetGlobalValuesUseCase
import app.installed.FitnessInstalledCheck
import app.installed.InstalledAppsRepository
import app.installed.InstalledCheck
import app.installed.data.InstalledAppsRepositoryImpl
import app.steps.sync.SyncStepsIfNeededUseCase
import auth.session.LoginSource
import auth.session.LogoutAction
import com.lordetro.moneystep.compose.ComposeActivityViewModel
import com.lordetro.moneystep.features.main.presentation.MainViewModel
import com.lordetro.moneystep.forceupdate.presentation.ForceUpdateViewModel
import appupdate.EnforceUpdateAppUseCase
import usecase.ShouldForceUpdateAppUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once when the file loads.
 */
val activityModule: Module = module {
    registerInstalledAppsRepository(this)
    registerInstalledCheck(this)
    registerViewModelDefinitions(this)
}

private fun registerInstalledAppsRepository(module: Module) {
    module.factory<InstalledAppsRepository> {
        // androidContext() only works if Koin was started with an Android context; otherwise
        // resolving this factory fails.
        InstalledAppsRepositoryImpl(androidContext())
    }
}

private fun registerInstalledCheck(module: Module) {
    module.factory<InstalledCheck> {
        // Resolves the factory above, so every check wraps a new repository.
        FitnessInstalledCheck(get<InstalledAppsRepository>())
    }
}


private fun registerViewModelDefinitions(module: Module) {
    // LoginSource, SyncStepsIfNeededUseCase, GetGlobalValuesUseCase and LogoutAction are not defined
    // in this module; Koin fails at resolution if no other module provides them.
    module.viewModel {
        MainViewModel(
            get<LoginSource>(),
            get<SyncStepsIfNeededUseCase>(),
            get<InstalledCheck>(),
            get<GetGlobalValuesUseCase>(),
            get<LogoutAction>()
        )
    }

    // ShouldForceUpdateAppUseCase and EnforceUpdateAppUseCase must also come from another loaded
    // module, or creating this view model fails.
    module.viewModel {
        ForceUpdateViewModel(
            get<ShouldForceUpdateAppUseCase>(),
            get<EnforceUpdateAppUseCase>()
        )
    }

    module.viewModel {
        ComposeActivityViewModel(
            get<LoginSource>(),
            get<LogoutAction>()
        )
    }
}
