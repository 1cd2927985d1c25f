/*
 * Draws the bottom action button of the point exchange form inside the form's Box. The caller
 * passes the BoxScope, the active flag and the point list. The button reads them on each
 * recomposition to decide whether it is enabled, and the click goes straight to onClick.
 */
package invest

import app.theme.colorBorder
import app.theme.colorWarning
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class InvestPointButton (
    private val boxScope: BoxScope,
    private val isButtonActive: State<Boolean>,
    private val chosenPoints: List<PointTypeWithCheck>,
    private val onClick: () -> Unit
) {
    @Composable
    fun BoxScope.RenderButton() {
        // The alignment uses the stored boxScope, not the extension receiver, so align places the
        // button at the bottom centre of the Box passed to the constructor.
        val buttonModifier = with(boxScope) {
            Modifier.padding(top = 40.dp, bottom = 10.dp).fillMaxWidth().align(Alignment.BottomCenter)
        }
        // A disabled button shows the warning color instead of the border color.
        val buttonColors = ButtonDefaults.buttonColors(
            backgroundColor = colorBorder,
            disabledBackgroundColor = colorWarning,
        )
        // Rounded corners of 8 dp match the transfer button in the confirmation sheet.
        val buttonShape = RoundedCornerShape(8.dp)
        // The button is enabled if the external flag is set or at least one point is checked. With
        // an empty list, only the flag can enable it.
        val enabled = isButtonActive.value || chosenPoints.any { it.isChecked }
        Button(
            onClick = { onClick() },
            modifier = buttonModifier,
            enabled = enabled,
            shape = buttonShape,
            colors = buttonColors,
            content = InvestPointSingletons.PointInvestButtonLambda,
        )
    }

}
