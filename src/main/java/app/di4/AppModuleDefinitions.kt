package app.di4

import app.analytics.CompositeEventListener
import com.lordetro.moneystep.compose.home.HomeScreenViewModelCompose
import app.steps.sync.HomeTutorialVisitChecker
import app.steps.sync.HomeTutorialVisitCheckerImpl
import app.steps.sync.HomeTutorialVisitTrigger
import app.steps.sync.Trigger
import steps.summary.StepsRepository
import shareddomain.GetUrlUseCase
import banner.BannerTracker
import banner.GetBannerUseCase
import home.tutorial.bottomsheet.HomeTutorialViewModel
import app.calendar.CalendarViewModel
import app.steps.sync.FetchStepsInMonthUseCase
import calendar.body.CalendarBodyViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Application Koin module holding the singletons and factories declared below.
 */
val homeModule = module {
    // Koin resolves definitions when they are requested, so the order of these two calls does not
    // affect lookups.
    installSingletons(this)
    installFactories(this)
}

/**
 * Installs singleton dependencies into the provided Koin module.
 *
 * @param module Koin module where singletons will be declared.
 */
fun installSingletons(module: Module) {
    module.declareSingletons()
}

/**
 * Installs factory dependencies into the provided Koin module.
 *
 * @param module Koin module where factories will be declared.
 */
fun installFactories(module: Module) {
    module.declareFactories()
}

/**
 * Declares singleton dependencies in the provided Koin module.
 *
 * Singleton means the dependency will be created once and shared
 * across the whole app lifecycle.
 */
private fun Module.declareSingletons() {
    // Bound to the interface type so that get<HomeTutorialVisitChecker>() in HomeScreenViewModelCompose
    // resolves; preferenceStore comes from the Koin graph.
    single<HomeTutorialVisitChecker> {
        HomeTutorialVisitCheckerImpl(
            storage = get()
        )
    }

    // Registered as Trigger, the type HomeScreenViewModelCompose requests, and shared with every consumer
    // of Trigger.
    single<Trigger> {
        HomeTutorialVisitTrigger(
            storage = get()
        )
    }
}

/**
 * Declares factory dependencies in the provided Koin module.
 *
 * Factory means a new instance will be created each time it is requested.
 */
private fun Module.declareFactories() {
    // Each injection gets a fresh HomeScreenViewModelCompose; the untyped get() calls take their
    // type from the constructor parameters.
    factory {
        HomeScreenViewModelCompose(
            stepsRepository = get<StepsRepository>(),
            getStepsForDayStreamUseCase = get(),
            fetchStepsInDayUseCase = get(),
            notificationUseCase = get(),
            getTutorialTooltipVisitedStatusUseCase = get<HomeTutorialVisitChecker>(),
            setTutorialTooltipVisitedStatus = get<Trigger>(),
            getBannerUseCase = get<GetBannerUseCase>(),
            trackBannerUseCase = get<BannerTracker>(),
            analytics = get<CompositeEventListener>(),
        )
    }
    // Also a factory, so each request builds a new HomeTutorialViewModel.
    factory {
        HomeTutorialViewModel(getUrlUseCase = get<GetUrlUseCase>())
    }
    factory {
        CalendarViewModel(
            fetchStepsInMonthUseCase = get<FetchStepsInMonthUseCase>(),
            getBannerUseCase = get<GetBannerUseCase>(),
            bannerTracker = get<BannerTracker>(),
        )
    }
    factory { CalendarBodyViewModel() }
}
