/*
 * Shows a modal dialog with one or two Android NumberPicker wheels and reports the chosen number
 * as a Float. For USER_GENDER there is one full-width wheel whose positions show three text
 * labels. For any other item, a whole-number wheel sits beside a 0–9 fraction wheel. Each wheel's
 * change listener writes into remembered Compose state. Done reads that state, builds a decimal
 * string and passes its float value to onConfirmDialog, while Cancel calls onDismissDialog.
 */
package app.ui.picker

import android.util.Range
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import app.theme.typography
import com.lordetro.moneystep.whitelabel.R
import compose.setting.PolicyType
import logging.Logger

@Composable
fun NumberPickerDialogScreenView(
    @StringRes titleRes: Int,
    item: PolicyType,
    initialValue: Int,
    valueRange: Range<Int>,
    initialFraction: Int = 0, //with float values, initial decimal value will be '0'.
    onDismissDialog: () -> Unit,
    onConfirmDialog: (Float) -> Unit
) {
    // Built on every composition, but the wheel only uses it for USER_GENDER, where position i
    // shows label i.
    val displayedValues = arrayOf(
        stringResource(R.string.gender_male),
        stringResource(R.string.gender_female),
        stringResource(R.string.gender_other))
    // Remembered without keys, so the start values are taken on first composition only. The
    // listeners keep them current, and Done reads them.
    var wholeValue by remember { mutableStateOf(initialValue) }
    var fractionalValue by remember { mutableStateOf(initialFraction) }

    val cornerShape = RoundedCornerShape(16.dp)

    // Back press and taps outside are turned off, so the dialog is left through the Cancel or Done
    // texts.
    AlertDialog(
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        onDismissRequest = {
            onDismissDialog()
        },
        text = {
            Row(modifier = Modifier.fillMaxWidth()) {
                //NumberPicker view nested in the Compose alert dialog
                AndroidView(factory = { context ->
                    android.widget.NumberPicker(context).apply {
                        //setting the callBack for listening when the value changed
                        setOnValueChangedListener { _, oldVal, newVal ->
                            Logger.d("NumberPickerDialogScreenView decimal value $newVal")
                            // newVal is the wheel's raw value in valueRange. For gender this is
                            // the position number, not the label.
                            wholeValue = newVal
                        }
                        // The factory runs only once per view. The range is set before value so
                        // initialValue is applied against valueRange, and later changes to
                        // initialValue do not move the wheel.
                        minValue = valueRange.lower
                        maxValue = valueRange.upper
                        value = initialValue
                        // The labels replace the numbers drawn on the wheel, but the reported
                        // value stays numeric.
                        if (item == PolicyType.USER_GENDER) {
                            this.displayedValues = displayedValues
                        }
                    }
                },
                    modifier = if (item == PolicyType.USER_GENDER) Modifier.fillMaxWidth() else Modifier
                )
                // Only non-gender items get the fraction wheel. The weighted Spacer pushes it to
                // the far end of the row.
                if (item != PolicyType.USER_GENDER) {
                    //second number picker for decimal values
                    Spacer(modifier = Modifier.weight(1f))
                    AndroidView(factory = { context ->
                        android.widget.NumberPicker(context).apply {
                            //setting the callBack for listening when the value changed
                            setOnValueChangedListener { _, oldVal, newVal ->
                                Logger.d("NumberPickerDialogScreenView fractional value $newVal")
                                // Holds a single digit that becomes the one decimal place on
                                // confirm.
                                fractionalValue = newVal
                            }
                            minValue = 0
                            maxValue = 9 //float values typically has at most one decimal value, hence 10 values
                            value = initialFraction
                        }
                    },
                        modifier = Modifier
                    )
                }
            }
        },
        title = {
            Text(
                stringResource(titleRes),
                style = typography.body1 //this set the style for the text
            )
        },
        shape = cornerShape,
        confirmButton = {
            Row(modifier = Modifier.padding(end = 5.dp, bottom = 6.dp)) {
                // Cancel reports no value and leaves the picked state as it is.
                Text(
                    stringResource(R.string.alert_dialog_btn_cancel),
                    modifier = Modifier
                        .clickable {
                            onDismissDialog()
                        }
                        .padding(
                            end = 10.dp
                        ),
                    style = typography.body1
                )
                // Neither button hides the dialog itself. The caller decides when to stop
                // composing it.
                Text(
                    stringResource(R.string.alert_dialog_btn_done),
                    modifier = Modifier
                        .clickable {
                            // For gender the string is just the position, so position 2 is
                            // confirmed as 2.0f.
                            var value = wholeValue.toString()
                            //if item is anything other than gender, need to concatenate the float value
                            if (item != PolicyType.USER_GENDER) {
                                // Whole value 12 and fraction 3 give "12.3", confirmed as 12.3f; the
                                // fraction is always one digit from 0 to 9.
                                value = wholeValue.toString() + "." + fractionalValue.toString()
                                Logger.d("selected value " + value)
                                Logger.d("converting to float " + value.toFloat())
                            }
                            // This is the single point where a value leaves the dialog.
                            onConfirmDialog(value.toFloat())
                        },
                    style = typography.body1
                )
            }
        }
    )
}
