/*
 * Serializable value holding point types, a toolbar title and vendor data.
 */
package invest

import app.point.PointType
import java.io.Serializable

data class InvestItem(
    val pointTypes: List<PointType>,
    val toolbarTitle: String,
    val vendorId: String,
    val vendorImageUrl: String
) : Serializable
