package com.lordetro.moneystep.features.points.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.lordetro.moneystep.features.main.presentation.MainActivity
import dialog.PointTransferErrorDialogFragment
import app.point.PointScreen

class PointFragmentWrapper: Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireActivity()).apply {
            setContent {
                // The cast throws if this fragment is hosted by any activity other than
                // MainActivity, or if it is detached when the content is composed.
                val mainActivity = activity as MainActivity
                val silentNotificationLiveData = mainActivity.getSilentNotificationLiveData()
                // Keyed on this fragment, so showDialog stays the same lambda across recompositions
                // and is only rebuilt for a new fragment instance.
                val showDialog = remember(this@PointFragmentWrapper) {
                    {
                        // Each click creates a fresh PointTransferErrorDialogFragment on the activity's fragment
                        // manager.
                        PointTransferErrorDialogFragment().show(requireActivity().supportFragmentManager)
                    }
                }
                PointScreen(silentNotificationLiveData, onTransferFailedClick = showDialog)
            }
        }
    }
}
