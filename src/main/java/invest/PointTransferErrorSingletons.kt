package invest

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.soltavan.compose.createTextStyle
import com.lordetro.moneystep.whitelabel.R

/**
 * Singleton implementations for lambda expressions in PointTransferError.
 * These are created once and reused across compositions.
 */
object PointTransferErrorSingletons {

    /**
     * Error content lambda implementation
     */
    val PointTransferErrorLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.point_invest_failed_dialog_title),
            style = createTextStyle(16, 18),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)

        )
        Text(
            text = stringResource(R.string.point_invest_failed_dialog_subtitle),
            style = createTextStyle(16, 18),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    vertical = 16.dp
                )
        )
    }
}
