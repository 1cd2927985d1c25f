/*
 * Registers the authentication graph with Koin. The data source group covers the login repository,
 * its remote data source and the API service. The domain group covers the login source, the logout
 * action, the session query and writer stores, and a CompositeEventListener built from two
 * trackers. Every definition is a single bound to an interface or a class, and each constructor
 * argument is resolved by type from the graph.
 */
package app.di3

import com.lordetro.moneystep.features.auth.data.api.AuthApiService
import com.lordetro.moneystep.features.auth.data.api.AuthRetrofitDataSource
import app.auth.AuthRemoteDataSource
import app.auth.AuthRepositoryWhiteLabelImpl
import auth.session.AgreementAcceptedQuery
import auth.session.LoginRepository
import auth.session.LoginSource
import auth.session.LoginSourceDelegate
import auth.session.LogoutAction
import auth.session.LogoutActionImpl
import auth.session.RegistrationFinishedQuery
import auth.session.RegistrationFinishedStore
import auth.session.RegistrationFinishedWriter
import auth.session.UserStatusWriter
import auth.session.SharedPrefsAgreementAccepted
import auth.session.SharedPrefsRegistrationFinished
import auth.session.SharedPrefsUserExisting
import auth.session.UserAgreementStore
import auth.session.UserAgreementWriter
import auth.session.UserExistingQuery
import auth.session.UserExistingStore
import auth.session.UserExistingWriter
import auth.session.UserStatusStore
import app.analytics.CompositeEventListener
import org.koin.core.module.Module
import tracking.AdjustTracker
import tracking.LoggingTracker
import org.koin.dsl.module

/**
 * Koin builds each single on first request, so the order of these helpers and definitions does not
 * matter.
 */
val authModule: Module = module {
    // These helpers only add definitions to this module. Nothing is constructed until some
    // consumer asks for a type.
    registerDataSources()
    registerDomainServices()
}

private fun Module.registerDataSources() {
    // Each get() is resolved by parameter type on first request; a missing binding fails then, not
    // at startup.
    single<LoginRepository> { AuthRepositoryWhiteLabelImpl(get(), get(), get(), get(), get(), get(), get()) }
    // Bound only under the interface, so asking for AuthRetrofitDataSource directly will not
    // resolve.
    single<AuthRemoteDataSource> { AuthRetrofitDataSource(get()) }
    single { AuthApiService(get()) }
}

private fun Module.registerDomainServices() {
    single<LoginSource> { LoginSourceDelegate(get()) }
    // All three constructor arguments of LogoutActionImpl are resolved by type when LogoutAction
    // is first requested.
    single<LogoutAction> { LogoutActionImpl(get(), get(), get()) }

    // Query and writer types are separate singles, each with its own instance.
    single<AgreementAcceptedQuery> { SharedPrefsAgreementAccepted(get()) }
    single<UserAgreementWriter> { UserAgreementStore(get()) }

    // The two queries below each take one dependency from the graph and are bound only under their
    // query interfaces.
    single<RegistrationFinishedQuery> { SharedPrefsRegistrationFinished(get()) }
    single<UserExistingQuery> { SharedPrefsUserExisting(get()) }

    single<RegistrationFinishedWriter> { RegistrationFinishedStore(get()) }

    // Each writer is bound only under its writer interface, so asking for the store class directly
    // does not resolve.
    single<UserStatusWriter> { UserStatusStore(get()) }
    single<UserExistingWriter> { UserExistingStore(get()) }
    // Both trackers are constructed right here rather than taken from Koin, so another module
    // cannot replace them. The list keeps this order.
    single { CompositeEventListener(listOf(AdjustTracker(), LoggingTracker())) }
}
