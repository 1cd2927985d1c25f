/*
 * Builds the notice feature's Koin graph in one module, grouped into data, domain and ViewModel
 * registrations. Data bindings wire the repository to a Retrofit-backed remote source and a
 * Room-backed local source; domain bindings resolve their constructor arguments by type from the
 * graph. Definitions are created lazily on first request, so their order in the module does not
 * matter.
 */
package app.di2

import com.lordetro.moneystep.database.MoneyStepDatabase
import com.lordetro.moneystep.features.notice.data.api.NoticeApiService
import com.lordetro.moneystep.features.notice.data.api.NoticeRetrofitDataSource
import network.RetrofitBuilder
import notice.NoticeLocalDataSource
import notice.NoticeRemoteDataSource
import notice.NoticeRepositoryImpl
import notice.data.NoticeDao
import notice.data.NoticeRoomDataSource
import notice2.NoticeApi
import notice2.NoticeApiImpl
import notice2.NoticeInteractor
import notice2.NoticeReadUseCase
import notice2.NoticeRepository
import notice2.NoticeStatusInteractor
import notice2.NoticeReadInteractor
import notice2.NoticeStatusUseCase
import notice2.NoticeUseCase
import notification.NotificationViewModelCompose
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// 最上位のモジュール。データ、ドメイン、ViewModel層のモジュールをまとめる
val noticeModule = org.koin.dsl.module {
    loadDataModule()
    loadDomainModule()
    loadViewModelModule()
}


// データ層のモジュール
private fun Module.loadDataModule() {

    // data層の依存関係を登録
    single<NoticeRepository> {
        NoticeRepositoryImpl(
            get<NoticeRemoteDataSource>(),
            get<NoticeLocalDataSource>(),
        )
    }

    single<NoticeRemoteDataSource> {
        NoticeRetrofitDataSource(get<NoticeApiService>())
    }

    single<NoticeApiService> {
        NoticeApiService(
            retrofitAdapter = get<RetrofitBuilder>()
        )
    }

    single<NoticeLocalDataSource> {
        NoticeRoomDataSource(get<NoticeDao>())
    }

    single<NoticeDao> {
        // The DAO comes from the database singleton, so every consumer shares that database
        // instance.
        get<MoneyStepDatabase>().noticeDao()
    }
}


// ドメイン層のモジュール
private fun Module.loadDomainModule() {
    single<NoticeUseCase> {
        // Both untyped get() calls take their types from the interactor's constructor parameters.
        NoticeInteractor(get(), get())
    }

    single<NoticeApi> {
        NoticeApiImpl(get())
    }

    single<NoticeStatusUseCase> {
        NoticeStatusInteractor(get())
    }

    single<NoticeReadUseCase> {
        NoticeReadInteractor(get())
    }
}

// ViewModel層のモジュール
private fun Module.loadViewModelModule() {
    viewModel {
        // The viewModel DSL creates a new instance per ViewModel owner, unlike the singletons
        // above.
        NotificationViewModelCompose(get<NoticeApi>())
    }
}
