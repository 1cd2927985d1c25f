/*
 * Registers with Koin how the launch and login view models are built, resolving each dependency
 * from the container by type.
 */
package app.viewmodel

import app.analytics.CompositeEventListener
import app.login.screen.LoginViewModelCompose
import auth.session.AgreementAcceptedQuery
import auth.session.LoginSource
import auth.session.RegistrationFinishedQuery
import auth.session.RegistrationFinishedWriter
import auth.session.UserStatusWriter
import auth.session.UserExistingQuery
import auth.session.UserExistingWriter
import launch.LaunchActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This module must be among the Koin modules the app starts for these view model lookups to work.
 */
val launchAndLoginViewModelModule: Module = module {
    // Each viewModel definition builds a new instance per ViewModelStoreOwner, and resolution
    // throws if a requested type has no definition.
    viewModel {
        LaunchActivityViewModel(
            get<AgreementAcceptedQuery>(),
            get<LoginSource>(),
            get<RegistrationFinishedQuery>()
        )
    }
    viewModel {
        // Dependencies are resolved in this order before being passed to the constructor
        val loginSource = get<LoginSource>()
        val registrationFinishedQuery = get<RegistrationFinishedQuery>()
        val registrationFinishedWriter = get<RegistrationFinishedWriter>()
        val userStatusWriter = get<UserStatusWriter>()
        val userExistingQuery = get<UserExistingQuery>()
        val userExistingWriter = get<UserExistingWriter>()
        val compositeEventListener = get<CompositeEventListener>()
        // Arguments are positional, in the constructor's order.
        LoginViewModelCompose(
            loginSource,
            registrationFinishedQuery,
            userExistingQuery,
            userStatusWriter,
            registrationFinishedWriter,
            userExistingWriter,
            compositeEventListener
        )
    }
}
