package invest

import app.theme.colorTextSecondary
import app.theme.typography
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lordetro.moneystep.whitelabel.R

/**
 * Singleton implementations for lambda expressions in ModalBottomSheet.
 * These are created once and reused across compositions.
 */
object ModalBottomSheetSingletons {
    
    /**
     * Close icon composable for modal sheet
     */
    val ModalSheetCloseIconLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_close_button_dialog),
            contentDescription = stringResource(R.string.button_ok)
        )
    }

    /**
     * Balance content lambda implementation
     */
    val ModalSheetBalanceTitleLambda = @Composable {
        // The row spans the sheet width with 16.dp inset on every side. Vertical centering keeps
        // the icon level with the middle of the text, even when the text wraps to several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The content description reuses the visible info string. The 4.dp end padding is the
            // only gap between icon and text.
            Icon(
                painter = painterResource(R.drawable.icon_info_invest),
                contentDescription = stringResource(R.string.point_invest_exchange_balance_info),
                modifier = Modifier.padding(end = 4.dp)
            )
            // The style is built inline rather than from typography. Only the color
            // follows the theme. An 18.sp line height on a 12.sp font adds 6.sp of leading per
            // line.
            Text(
                stringResource(R.string.point_invest_exchange_balance_info),
                style = TextStyle(
                    color = colorTextSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.12.sp,
                    lineHeight = 18.sp
                )
            )
        }
    }
    
    /**
     * Button content lambda implementation
     */
    val ModalSheetPointsButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.point_invest_points_button_title_dialog),
            color = Color.White,
            style = typography.h4
        )
    }
}
