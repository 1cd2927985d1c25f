package invest

import androidx.compose.runtime.Composable
import app.theme.AppTheme
import j1.Modifier
import m0.b0_2
import m0.o0_2
import m0.o_2
import t0.m_2
import x0.b1_2
import x2.Dp

class InvestPointItemLambda (
    private val `$content`: o_2,
    private val `$isButtonActive`: b1_2<Boolean>,
    private val `$chosenPoints`: List<PointTypeWithCheck>,
    private val `$onClick`: () -> Unit
) {
    @Composable
    fun n0.f_2.RenderItem() {
        val buttonModifier = run {
            val modifier = `$content`.b(
                o0_2.n(b0_2.m(Modifier, 0.0f, Dp.n(40), 0.0f, Dp.n(10), 5, null), 0.0f, 1, null),
                j1.b_2.a.e()
            )
            modifier
        }
        // A disabled button shows the warning color instead of the border color.
        val buttonColors = m_2.a.a(
            backgroundColor = AppTheme.getColorBorder(),
            disabledBackgroundColor = AppTheme.getColorWarning(),
        )
        val buttonShape = q0.g_2.c(Dp.n(8))
        // The button is enabled if the external flag is set or at least one point is checked. With
        // an empty list, only the flag can enable it.
        val enabled = `$isButtonActive`.value || `$chosenPoints`.any { it.isChecked }
        t0.o_2.a(
            onClick = { `$onClick`() },
            modifier = buttonModifier,
            enabled = enabled,
            shape = buttonShape,
            colors = buttonColors,
            content = InvestPointScreenSingletons.instance.getButtonContent(),
        )
    }

}
