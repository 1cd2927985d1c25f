/*
 * Draws the invest image for a box: an ImageWithUrl loaded from investUrl, given a bundled
 * drawable resource and the toolbar title as its description, and sized and positioned through the
 * stored boxScope.
 */
package invest

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.soltavan.compose.ImageWithUrl
import com.lordetro.moneystep.whitelabel.R

class InvestPointImageItem(
    private val boxScope: BoxScope,
    private val investUrl: String,
    private val toolbarTitle: String
) {

    @Composable
    fun imageItem(item: LazyItemScope) {
        // The modifier comes from the stored boxScope, not from the lazy item, so it centres the
        // image in that box, adds 16 dp below it and fixes it at 144 dp square.
        ImageWithUrl(
            modifier = boxScope.startImageModifier(),
            url = investUrl,
            resourceId = R.drawable.img_point_invest_toranoko,
            description = toolbarTitle
        )
    }

    // Image
    private fun BoxScope.startImageModifier(): Modifier = Modifier.align(Alignment.Center).padding(bottom = 16.dp).size(144.dp)

}
