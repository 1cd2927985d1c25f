/*
 * Wires the step-tracking feature into Koin so other code can get its services by type. The data
 * declarations bind API services, caches, Room hour storage, preferences and the repository. The
 * domain declarations bind use cases that read from that repository and from the health service. A
 * `single` is built once per Koin container and then shared. A `factory` builds a new instance on
 * every `get()`.
 */
package steps.di

import android.content.Context
import com.lordetro.moneystep.database.MoneyStepDatabase
import com.lordetro.moneystep.features.steps.data.api.StepMatrixApiService
import com.lordetro.moneystep.features.steps.data.api.StepsApiService
import com.lordetro.moneystep.features.steps.data.api.StepsRemoteDataSource
import com.lordetro.moneystep.features.steps.data.api.StepsRetrofitDataSource
import com.lordetro.moneystep.features.steps.data.api.TaskApiService
import com.lordetro.moneystep.features.steps.data.api.TasksRemoteDataSource
import com.lordetro.moneystep.features.steps.data.api.TasksRetrofitDataSource
import app.steps.data.DailyStepsStateCache
import app.steps.data.GoogleFitHealthService
import app.steps.data.MonthlyStepsStateCache
import app.steps.data.StepsRepositoryImpl
import steps.hourly.HourStepsDataSource
import steps.hourly.HourStepsRoomDataSource
import network.RetrofitBuilder
import org.koin.core.module.Module
import org.koin.dsl.module
import preferences.PreferenceDataSource
import preferences.PreferenceDataSourceImpl
import app.resources2.PreferenceStore
import steps.summary.DayBucketSplitter
import steps.summary.HealthService
import steps.summary.StepsRepository
import app.steps.sync.SyncStepsIfNeededUseCase
import app.steps.sync.FetchStepCountUseCase
import app.steps.sync.FetchStepCountUseCaseImpl
import app.steps.sync.FetchStepsFromHealthServiceUseCase
import app.steps.sync.FetchStepsFromHealthServiceUseCaseImpl
import app.steps.sync.FetchStepsInDayUseCase
import app.steps.sync.FetchStepsInMonthUseCase
import app.steps.sync.FetchStepsInMonthUseCaseImpl
import app.steps.sync.GetStepsForDayStreamUseCase
import app.steps.sync.GetStepsForDayStreamUseCaseImpl
import app.steps.sync.GetTotalStepsOnDemandUseCaseImpl
import app.steps.sync.ReplaceStepsOnDemandUseCaseImpl
import app.steps.sync.SevenDaysCheckSyncStepsUseCaseImpl
import app.steps.sync.SevenDaysCheckSyncStepsUseCase
import app.steps.sync.ReplaceStepsOnDemandUseCase
import app.steps.sync.GetTotalStepsOnDemandUseCase
import sync.SyncStepsIfNeededUseCaseImpl
import appupdate.EnforceUpdateAppUseCase
import appupdate.EnforceUpdateAppUseCaseImpl
import usecase.ShouldForceUpdateAppUseCase
import usecase.ShouldForceUpdateAppUseCaseImpl

/**
 * Koin resolves definitions lazily at the first get(), so their order here does not matter.
 * Context, MoneyStepDatabase, RetrofitBuilder, PreferenceStore and Moshi
 * are not declared here and must come from another loaded module, or the first get() that needs
 * them fails.
 */
val stepsModule = module {
    // Both helpers are extension functions on the same Module receiver, so every definition lands
    // in stepsModule and the split into two functions has no effect on resolution.
    declareData()
    declareDomain()
}

// Data
private fun Module.declareData() {
    // Shared for the container's lifetime and built from the RetrofitBuilder supplied by another
    // module.
    single<StepMatrixApiService> { StepMatrixApiService(get<RetrofitBuilder>()) }
    // As a factory, each `get<HealthService>()` constructs its own GoogleFitHealthService from the
    // shared Context.
    factory<HealthService> { GoogleFitHealthService(get<Context>()) }

    // Caches
    single { DailyStepsStateCache() }
    // Both caches are singles, so any caller resolving them gets the same instance the repository
    // was given; a factory would hand each caller a separate cache.
    single { MonthlyStepsStateCache() }
    // A new data source on each get, but each wraps the DAO returned by the one MoneyStepDatabase
    // lookup.
    factory<HourStepsDataSource> { HourStepsRoomDataSource(get<MoneyStepDatabase>().hourStepsDao()) }

    // Preferences
    factory<PreferenceDataSource> { PreferenceDataSourceImpl(get<PreferenceStore>()) }

    // The repository is a single, so the factory-bound preference and hour data sources are
    // resolved once, when it is first created, and it keeps those instances from then on.
    single<StepsRepository> {
        StepsRepositoryImpl(
            get<PreferenceDataSource>(),
            get<HourStepsDataSource>(),
            get<StepsRemoteDataSource>(),
            get<DailyStepsStateCache>(),
            get<MonthlyStepsStateCache>()
        )
    }
    // Each bare `get()` takes its type from the named constructor parameter; Moshi must be
    // declared in another module.
    single<StepsRemoteDataSource> {
        StepsRetrofitDataSource(
            stepsApiService = get(),
            stepMatrixApiService = get(),
            moshi = get()
        )
    }
    // One shared instance, used by the on-demand steps use cases below.
    single<TasksRemoteDataSource> {
        TasksRetrofitDataSource(
            taskApiService = get(),
        )
    }
    single<StepsApiService> { StepsApiService(get<RetrofitBuilder>()) }
    single<TaskApiService> { TaskApiService(get<RetrofitBuilder>()) }
}

// Domain
private fun Module.declareDomain() {
    // Registered by its concrete type, with no interface binding.
    single { DayBucketSplitter() }
    single<EnforceUpdateAppUseCase> { EnforceUpdateAppUseCaseImpl() }
    single<ShouldForceUpdateAppUseCase> { ShouldForceUpdateAppUseCaseImpl(get()) }
    // A fresh instance on each resolution, with both dependencies resolved by the types of their
    // constructor parameters.
    factory<FetchStepsFromHealthServiceUseCase> {
        FetchStepsFromHealthServiceUseCaseImpl(
            healthService = get(),
            bucketsCreator = get()
        )
    }
    factory<FetchStepCountUseCase> {
        FetchStepCountUseCaseImpl(
            healthService = get()
        )
    }
    factory<GetStepsForDayStreamUseCase> {
        GetStepsForDayStreamUseCaseImpl(
            get()
        )
    }
    // The next four use cases are bound to their own interfaces with no qualifier. Callers
    // inject them by that type, so a second unqualified definition of any of these types would
    // collide with these.
    single<SyncStepsIfNeededUseCase> {
        // clockProvider is not declared in this module, so the first creation of this use case
        // fails unless another loaded module provides a matching definition.
        SyncStepsIfNeededUseCaseImpl(stepsRepository = get<StepsRepository>(),
            fetchStepsFromHealthServiceUseCase = get(),
            clockProvider = get()
        )
    }
    // Like the other singles here, it resolves its factory-bound dependencies once, at first
    // creation, and reuses them on every later call.
    single<SevenDaysCheckSyncStepsUseCase> {
        SevenDaysCheckSyncStepsUseCaseImpl(
            stepsRepository = get(),
            fetchStepsFromHealthServiceUseCase = get(),
            enforceUpdateAppUseCase = get()
        )
    }
    single<GetTotalStepsOnDemandUseCase> {
        GetTotalStepsOnDemandUseCaseImpl(
            stepsRepository = get(),
            fetchTotalStepsFromHealthServiceUseCase = get(),
            enforceUpdateAppUseCase = get(),
            tasksRemoteDataSource = get()
        )
    }
    single<ReplaceStepsOnDemandUseCase> {
        ReplaceStepsOnDemandUseCaseImpl(
            stepsRepository = get(),
            fetchStepsFromHealthServiceUseCase = get(),
            enforceUpdateAppUseCase = get(),
            tasksRemoteDataSource = get()
        )
    }
    factory<FetchStepsInMonthUseCase> {
        FetchStepsInMonthUseCaseImpl(
            stepsRepository = get()
        )
    }
    factory<FetchStepsInDayUseCase> {
        // Built through the interface's `create` function instead of a constructor; still a
        // factory, so each `get()` calls it again.
        FetchStepsInDayUseCase.create(
            stepsRepository = get()
        )
    }
}
