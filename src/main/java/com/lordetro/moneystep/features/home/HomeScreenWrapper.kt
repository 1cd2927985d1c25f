/*
 * Hosts the Compose home screen inside a fragment. onCreate reads an optional date argument,
 * onCreateView inflates a view binding whose compose view draws HomeScreen under the app theme,
 * and onDestroyView drops the binding. The tutorial and tooltip callbacks reach into the host
 * activity to open a bottom sheet or ask for notification permission.
 */
package com.lordetro.moneystep.features.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.databinding.FragmentHomeWrapperBinding
import app.home.HomeScreen
import app.home.tutorial.HomeTutorialBottomSheetDialog
import logging.Logger
import app.theme.MoneyStepLaminaTheme
import com.lordetro.moneystep.features.main.presentation.MainActivity
import java.time.LocalDate

class HomeScreenWrapper : Fragment() {

    private var binding: FragmentHomeWrapperBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * binding is null outside that window.
     */
    private val requireBinding get() = binding!!

    var date: LocalDate? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // The safe cast gives null when the "date" entry is absent or not a LocalDate, so the
            // screen then shows today.
            val dateArgument = getSerializable("date") as? LocalDate
            Logger.d("home date $dateArgument")
            date = dateArgument
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentHomeWrapperBinding.inflate(inflater, container, false)
        val view = requireBinding.root
        requireBinding.homeComposeView.apply {
            // Disposes the composition with the fragment's view lifecycle rather than the
            // fragment's own, in step with binding being cleared in onDestroyView.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                MoneyStepLaminaTheme {
                    // The unchecked cast to MainActivity means this fragment must be hosted by
                    // MainActivity, or composing throws a ClassCastException.
                    HomeScreen(
                        isGoogleLinked = (activity as MainActivity).getUserLinkedLiveData(),
                        date = date ?: LocalDate.now(),
                        onOpenTutorial = {
                            HomeTutorialBottomSheetDialog().showTutorial(
                                requireActivity().supportFragmentManager,
                            )
                        },
                        onTooltipDismissed = {
                            (activity as? MainActivity).apply {
                                // Runs each time the home tooltip is dismissed, asking again until
                                // the activity records a rejection.
                                if (this != null && !this.notificationRejected) {
                                    requestNotificationPermission()
                                }
                            }
                        },
                    )

                    // The passed date is used once; later compositions fall back to today
                    date = null
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid holding
        // destroyed views.
        binding = null
    }
}
