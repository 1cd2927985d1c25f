/*
 * Immutable points screen snapshot: total, typed points, vendors, links and transfer state.
 */
package app.point

data class PointUiState(
    val points: Int,
    val pointTypeWithValueList: List<PointType>,
    val vendorListUi: List<PointVendorWithInfo>,
    val linkedVendorIds: List<String>,
    val transferState: TransferState
)
