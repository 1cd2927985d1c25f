/*
 * Shows a white rounded card with three tappable rows for height, weight and gender, and a number
 * picker dialog for editing them. Tapping a row stores that row's PolicyType in selectedPolicy and
 * sets showDialog. The dialog then gets the policy's initial value, range and decimalDigit result.
 * Confirming passes the picked number and the policy to onProfileChanged and closes the dialog;
 * dismissing only closes it. A height or weight of 0f counts as unset: its row shows a placeholder
 * and the picker starts from a default.
 */
package app.register

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.util.Range
import app.soltavan.compose.createSubtitleTextStyle
import app.profile2.Gender
import app.theme.colorHint
import app.theme.colorNeutral
import app.theme.fontFamilyOswald
import app.ui.picker.NumberPickerDialogScreenView
import compose.setting.PolicyType
import util.decimalDigit

/**
 * Draws one row: the title on the left, then the value or placeholder pushed right by the weighted
 * spacer, then an icon. The whole row is clickable and passes its own policy back through onTap.
 */
@Composable
private fun regItem(
    policyType: PolicyType,
    value: String?,
    onTap: (PolicyType) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .clickable(onClick = { onTap(policyType) }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val label = stringResource(policyType.titleRes)
        Text(
            text = label,
            modifier = Modifier.padding(15.dp),
            color = colorHint,
            style = createSubtitleTextStyle(),
        )
        Spacer(modifier = Modifier.weight(1f))
        // A non-empty value is inserted into the policy's format string; a null or empty value
        // shows the placeholder instead, in colorNeutral rather than colorHint.
        Text(
            text = if (!value.isNullOrEmpty()) String.format(stringResource(policyType.formatRes ?: 0), value)
            else (stringResource(policyType.placeholderRes ?: 0)),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = if (!value.isNullOrEmpty()) colorHint else colorNeutral,
            fontSize = 14.sp,
            fontFamily = fontFamilyOswald,
        )
        Image(
            painter = painterResource(policyType.iconRes ?: 0),
            contentDescription = stringResource(policyType.titleRes),
            modifier = Modifier
                .padding(start = 8.dp, end = 16.dp)
                .align(alignment = Alignment.CenterVertically)
        )
    }
}

@Composable
fun registerProfileDataView(
    modifier: Modifier = Modifier,
    state: RegisterProfileDataViewModel.RegisterUIState? = null,
    onProfileChanged: (Float, PolicyType) -> Unit
) {
    // These two states are shared by the rows and the dialog. Closing the dialog resets only
    // showDialog, so selectedPolicy keeps the last tapped row until another row is tapped.
    var showDialog = remember { mutableStateOf(false) }
    var selectedPolicy = remember { mutableStateOf(PolicyType.DEFAULT) }

    // DEFAULT means no row has been tapped yet, so the dialog needs both a tap and showDialog set.
    if (showDialog.value && selectedPolicy.value != PolicyType.DEFAULT) {
        NumberPickerDialogScreenView(
            selectedPolicy.value.titleRes,
            selectedPolicy.value,
            when (selectedPolicy.value) {
                // 未設定(0)の場合は既定値を初期値にする
                PolicyType.USER_HEIGHT -> (if (state?.height == 0f) 170 else state?.height?.toInt()) ?: 170
                // The picker takes whole numbers, so toInt drops the fraction: 62.5f starts at 62,
                // while 0f or a null state starts at 60.
                PolicyType.USER_WEIGHT -> (if (state?.weight == 0f) 60 else state?.weight?.toInt()) ?: 60
                // With no gender chosen, the picker starts at Gender.OTHER's id.
                PolicyType.USER_GENDER -> state?.gender?.id ?: Gender.OTHER.id
                else -> 0
            },
            when (selectedPolicy.value) {
                // Sets the inclusive limits the picker allows for each policy; for gender they
                // span the indices of Gender.values().
                PolicyType.USER_HEIGHT -> Range(55, 300)
                PolicyType.USER_WEIGHT -> Range(2, 300)
                PolicyType.USER_GENDER -> Range(0, Gender.values().lastIndex)
                else -> Range(0, 0)
            },
            when (selectedPolicy.value) {
                // Passes the decimalDigit result for the current height or weight; gender and a
                // null state pass 0.
                PolicyType.USER_HEIGHT -> state?.let { decimalDigit(it.height) } ?: 0
                PolicyType.USER_WEIGHT -> state?.let { decimalDigit(it.weight) } ?: 0
                else -> 0
            },
            onDismissDialog = {
                showDialog.value = false
            },
            onConfirmDialog = { number ->
                onProfileChanged(number, selectedPolicy.value)
                showDialog.value = false
            }
        )
    }

    // Rounded white card that holds the three rows.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp), // 角丸を追加
        color = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // For height, 0f becomes null so the placeholder shows; 172.5f is passed as "172.5"
            // into the format string.
            regItem(
                PolicyType.USER_HEIGHT,
                if (state?.height == 0f) null else state?.height?.toString()
            ) {
                // Every row uses the same handler, so the tapped policy alone decides how the
                // dialog is set up.
                selectedPolicy.value = it
                showDialog.value = true
            }
            regItem(
                PolicyType.USER_WEIGHT,
                if (state?.weight == 0f) null else state?.weight?.toString()
            ) {
                selectedPolicy.value = it
                showDialog.value = true
            }
            // Gender shows its japaneseName; a null state or gender shows the placeholder.
            regItem(
                PolicyType.USER_GENDER,
                state?.gender?.japaneseName
            ) {
                selectedPolicy.value = it
                showDialog.value = true
            }
        }
    }
}
