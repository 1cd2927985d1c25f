/*
 * Composable that calls CommonBottomDialogWithDivider, passing the shared PointTransferErrorLambda
 * held in PointTransferErrorSingletons.
 */
package invest

import androidx.compose.runtime.Composable
import app.soltavan.compose.CommonBottomDialogWithDivider

@Composable
fun PointTransferErrorBottomSheetDialog() {
    CommonBottomDialogWithDivider(PointTransferErrorSingletons.PointTransferErrorLambda)
}
