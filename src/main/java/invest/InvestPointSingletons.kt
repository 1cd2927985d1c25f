package invest

import app.theme.typography
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.lordetro.moneystep.whitelabel.R

/**
 * Singleton implementations for lambda expressions in InvestPoint.
 * These are created once and reused across compositions.
 */
object InvestPointSingletons {
    
    /**
     * Title composable lambda implementation
     */
    val PointInvestTitleLambda: @Composable (LazyItemScope.() -> Unit) = {
        SubTitleForPointInvest(R.string.point_invest_title_1)
    }
    
    /**
     * Button content lambda implementation
     */
    val PointInvestButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            stringResource(R.string.point_invest_button_title),
            color = Color.White,
            style = typography.h4
        )
    }
}
