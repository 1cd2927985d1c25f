/*
 * Defines a Koin module for the points feature: singletons for the API service, data source,
 * repository and use case, plus view models created anew on each request. RetrofitBuilder,
 * PreferenceStore, ToranokoLinkService and CompositeEventListener are not declared here and must
 * come from another module loaded alongside this one.
 */
package di.modules

import app.analytics.CompositeEventListener
import app.point.PointScreenViewModelCompose
import app.point.ToranokoPointExplanitoryViewModel
import app.profile2.ToranokoLinkService
import app.resources2.PreferenceStore
import com.lordetro.moneystep.features.points.data.api.PointsApiService
import com.lordetro.moneystep.features.points.data.api.PointsRetrofitDataSource
import datasource.PointsDataSource
import datasource.PointsRepositoryImpl
import invest.InvestPointViewModelCompose
import rentavik.RentaVikViewModel
import network.RetrofitBuilder
import org.koin.core.module.Module
import org.koin.dsl.module
import repository.GetPointsUseCase
import repository.PointsRepository
import repository.GetPointsUseCaseImpl

/**
 * Order of registration inside the block does not matter, since Koin resolves each get() only when
 * an instance is first requested.
 */
val pointsModule: Module = module {
    registerPointsData()
    registerPointsUseCase()

    registerViewModels()
}

fun Module.registerPointsData() {
    // Bound as PointsRepository, so get<PointsRepository>() returns this PointsRepositoryImpl singleton.
    single { PointsRepositoryImpl(get<PointsDataSource>()) as PointsRepository }
    // Bound only as PointsDataSource, which is exactly the type the repository definition above
    // asks for.
    single { PointsRetrofitDataSource(get<PointsApiService>()) as PointsDataSource }
    single { PointsApiService(get<RetrofitBuilder>()) }
}

fun Module.registerPointsUseCase() {
    // Only bound as GetPointsUseCase; requesting GetPointsUseCaseImpl by its own type fails.
    single{ GetPointsUseCaseImpl(get<PointsRepository>(), get<PreferenceStore>()) as GetPointsUseCase }
}

fun Module.registerViewModels() {
    // The untyped get() calls are resolved from the constructor's parameter types; factory hands
    // every caller a new view model instead of sharing one.
    factory { PointScreenViewModelCompose(get(), get(), get()) }
    factory { RentaVikViewModel(get<ToranokoLinkService>(),get<CompositeEventListener>()) }
    factory { ToranokoPointExplanitoryViewModel(get<ToranokoLinkService>()) }
    // Its single get() is likewise inferred from the constructor parameter type.
    factory { InvestPointViewModelCompose(get()) }
}
