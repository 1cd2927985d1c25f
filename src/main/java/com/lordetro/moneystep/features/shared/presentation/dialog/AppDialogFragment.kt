/*
 * Shows an alert dialog with an icon, title, optional message, a positive button and an optional
 * negative button. Its settings travel as one Serializable Arguments object stored in the fragment
 * bundle under "args". That lets the fragment be rebuilt with the same content after recreation.
 * The two factories differ only in icon and in whether the message may be null. Button clicks are
 * passed on by request code to the parent fragment and to the hosting activity when they implement
 * PositiveListener or NegativeListener.
 */
package com.lordetro.moneystep.features.shared.presentation.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.lordetro.moneystep.whitelabel.R
import app.databinding.ConfirmationAlertDialogBinding
import java.io.Serializable

class AppDialogFragment() : DialogFragment() {

    // Implemented by the parent fragment or the activity to be notified
    // of positive button clicks
    interface PositiveListener {
        fun onPositiveResult(requestCode: Int)
    }

    companion object Factory {

        /**
         * Uses the error icon, and the message is required here. With the default request code of
         * -1, listeners cannot tell apart several dialogs built this way.
         */
        fun newInstance(
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            @StringRes positiveButtonLabelRes: Int,
            @StringRes negativeButtonLabelRes: Int?,
            dialogRequestCode: Int = -1,
            cancelable: Boolean = true
        ): AppDialogFragment {
            val args = Arguments(
                iconRes = R.drawable.toranoko_error_info_small,
                titleRes = titleRes,
                messageRes = messageRes,
                positiveButtonLabelRes = positiveButtonLabelRes,
                negativeButtonLabelRes = negativeButtonLabelRes,
                requestCode = dialogRequestCode,
                cancelable = cancelable
            )

            return AppDialogFragment().apply {
                arguments = bundleOf("args" to args)
            }
        }

        /**
         * Uses the confirmation icon and allows a null message. The request code and cancel flag
         * have no defaults here.
         */
        fun newConfirmation(
            @StringRes titleRes: Int,
            @StringRes messageRes: Int?,
            @StringRes positiveButtonLabelRes: Int,
            @StringRes negativeButtonLabelRes: Int?,
            dialogRequestCode: Int,
            cancelable: Boolean
        ): AppDialogFragment {
            val args = Arguments(
                iconRes = R.drawable.ic_alert_confirmation,
                titleRes = titleRes,
                messageRes = messageRes,
                positiveButtonLabelRes = positiveButtonLabelRes,
                negativeButtonLabelRes = negativeButtonLabelRes,
                requestCode = dialogRequestCode,
                cancelable = cancelable
            )

            return AppDialogFragment().apply {
                arguments = bundleOf("args" to args)
            }
        }

        /**
         * The parent fragment and the activity are each notified if they implement the listener,
         * so both may receive the same request code. The dialog arguments dialog and which are unused.
         */
        private fun onPositiveClicked(fragment: AppDialogFragment, arguments: Arguments, dialog: DialogInterface, which: Int) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is PositiveListener) {
                parentFragment.onPositiveResult(arguments.requestCode)
            }

            val hostActivity = fragment.activity
            if (hostActivity is PositiveListener) {
                hostActivity.onPositiveResult(arguments.requestCode)
            }
        }

        /**
         * Mirrors the positive path: parent fragment first, then activity, and both are called if
         * both implement NegativeListener.
         */
        private fun onNegativeClicked(fragment: AppDialogFragment, arguments: Arguments, dialog: DialogInterface, which: Int) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is NegativeListener) {
                parentFragment.onNegativeResult(arguments.requestCode)
            }

            val hostActivity = fragment.activity
            if (hostActivity is NegativeListener) {
                hostActivity.onNegativeResult(arguments.requestCode)
            }

        }
    }

    interface NegativeListener {
        fun onNegativeResult(requestCode: Int)
    }

    /**
     * Must stay Serializable because it is stored in and restored from the fragment's arguments
     * bundle.
     */
    data class Arguments(
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @StringRes val messageRes: Int?,
        @StringRes val positiveButtonLabelRes: Int,
        @StringRes val negativeButtonLabelRes: Int?,
        val requestCode: Int,
        val cancelable: Boolean
    ) : Serializable

    /**
     * Evaluated once per fragment instance. It throws if no bundle was set, and yields null if the
     * bundle lacks "args".
     */
    private val argumentsLazy: Lazy<Arguments?> = lazy { requireArguments().getSerializable("args") as Arguments? }

    private fun createContentView(arguments: Arguments): View {
        val binding = ConfirmationAlertDialogBinding.inflate(LayoutInflater.from(requireContext()))

        binding.icon.setImageResource(arguments.iconRes)
        binding.title.setText(getString(arguments.titleRes))
        // Clearing first leaves the message empty when messageRes is null instead of keeping the
        // layout's text.
        binding.message.setText("")
        if (arguments.messageRes != null) {
            binding.message.setText(getString(arguments.messageRes))
        }
        return binding.root
    }

    private fun readArguments() = argumentsLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return when (val arguments = readArguments()) {
            // Without arguments a bare Dialog with no content or buttons is shown.
            null -> Dialog(requireContext())
            else -> {
                // The fragment's own cancel flag is applied to its dialog by DialogFragment and
                // would otherwise override the builder's setting, which defaults to true.
                isCancelable = arguments.cancelable

                val builder = AlertDialog.Builder(requireContext())
                    .setView(createContentView(arguments))
                    .setCancelable(arguments.cancelable)
                    .setPositiveButton(arguments.positiveButtonLabelRes) { dialog, which -> onPositiveClicked(this, arguments, dialog, which)}

                // With no negative label, no negative button exists, so NegativeListener is never
                // called for this dialog.
                if(arguments.negativeButtonLabelRes != null) {
                    builder.setNegativeButton(arguments.negativeButtonLabelRes) { dialog, which -> onNegativeClicked(this, arguments, dialog, which)}
                }

                builder.create()
            }
        }
    }
}
