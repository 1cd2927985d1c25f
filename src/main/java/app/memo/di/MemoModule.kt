/*
 * Declares the Koin bindings for memo data and step-count providers, grouped into Module extension
 * functions that the module block calls when it is built. The remote data source, API service and
 * DAO are singletons. The repository, local data source and step providers are factories, built
 * anew on each request. Every get() is resolved from the definitions loaded alongside this module.
 */
package app.memo.di

import memodata.MemoRepositoryImpl
import memo.MemoDao
import memo.MemoLocalDataSource
import com.lordetro.moneystep.database.MoneyStepDatabase
import com.lordetro.moneystep.features.memo.data.api.MemoApiService
import com.lordetro.moneystep.features.memo.data.api.MemoRemoteDataSource
import com.lordetro.moneystep.features.memo.data.api.MemoRetrofitDataSource
import repository.MemoRepository
import app.steps.domain.MonthlyStepsProvider
import app.steps.domain.MonthlyStepsProviderImpl
import app.steps.domain.TodayStepsProvider
import app.steps.domain.TodayStepsProviderImpl
import app.steps.domain.WeeklyStepsProvider
import app.steps.domain.WeeklyStepsProviderImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once when the file is loaded, so every use gets this same module instance.
 */
val memoModule = module {
    // Koin resolves get() only when an instance is requested, so the definitions in these groups
    // may depend on one another regardless of call order.
    registerMemoDataSources()
    registerStepsProviders()
    registerMemoExtras()
}

private fun Module.registerMemoExtras() {
}

private fun Module.registerMemoDataSources() {
    single<MemoRemoteDataSource> { MemoRetrofitDataSource(get()) }
    single<MemoApiService> { MemoApiService(get()) }
    // As a factory, every injection gets a new repository, with both get() arguments resolved by
    // their constructor parameter types.
    factory<MemoRepository> { MemoRepositoryImpl(get(), get()) }

    // The DAO comes from the database's memoDao(), so MoneyStepDatabase must be registered in
    // another loaded module.
    single<MemoDao> { get<MoneyStepDatabase>().memoDao() }
    factory<MemoLocalDataSource> { memo.MemoLocalDataSourceImpl(get()) }
}

private fun Module.registerStepsProviders() {
    factory<TodayStepsProvider> { TodayStepsProviderImpl(get()) }
    factory<WeeklyStepsProvider> { WeeklyStepsProviderImpl(get()) }
    factory<MonthlyStepsProvider> { MonthlyStepsProviderImpl(get()) }
}
