/*
 * Embeds the themed settings Compose screen inside a fragment. onCreateView inflates a
 * view-binding layout and sets the content of its ComposeView. onDestroyView drops the binding so
 * the view hierarchy is not held after the view is gone.
 */
package com.lordetro.moneystep.compose.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.databinding.FragmentSettingWrapperBinding
import compose.setting.SettingWrapperComposables

class SettingWrapperFragment : Fragment() {

    private var _binding: FragmentSettingWrapperBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingWrapperBinding.inflate(inflater, container, false)

        val layout = binding.root
        binding.settingComposeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SettingWrapperComposables.themedSettingScreen()
            }
        }
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    /**
     * Non-null accessor valid only between onCreateView and onDestroyView; reading it outside that
     * window throws a NullPointerException.
     */
    private val binding get() = _binding!!
}
