/*
 * Provides one shared composable lambda that draws the connect explanation card. The card is a
 * full-width column padded 16dp on all sides, holding a common title and a subtitle paragraph. The
 * lambda holds no state, so every call draws the same content.
 */
package app.point

import app.theme.colorHint
import app.theme.fontFamilyOswald
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.soltavan.compose.CommonTitleText
import com.lordetro.moneystep.whitelabel.R

object ToranokoExplanatorySingletons {
  /**
   * 連携の説明カード（タイトルと説明文）を表示する。
   */
  val connectExplainLambda: @Composable (() -> Unit) = {
      Column(
          modifier = Modifier.fillMaxWidth().padding(16.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
      ) {
          // The title is drawn by the shared CommonTitleText helper from a resource id, so its
          // look follows that helper, not this file.
          CommonTitleText(R.string.toranoko_connect_explain_card_title)
          // The subtitle's 16dp top and bottom padding adds to the column's own 16dp padding. Its
          // style is regular weight (400) Oswald at 12sp, with 18sp line height (1.5 ratio) and
          // 0.12sp letter spacing (0.01 of the font size).
          Text(
              text = stringResource(id = R.string.toranoko_connect_explain_card_subtitle),
              modifier = Modifier
                  .fillMaxWidth()
                  .padding(top = 16.dp, bottom = 16.dp),
              style = TextStyle(
                  color = colorHint,
                  fontSize = 12.sp,
                  fontWeight = androidx.compose.ui.text.font.FontWeight(400),
                  fontFamily = fontFamilyOswald,
                  letterSpacing = 0.12.sp,
                  lineHeight = 18.sp
              )
          )
      }
  }
}
