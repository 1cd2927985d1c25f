/*
 * Explains the point exchange and offers two actions, with each step driven through the ViewModel
 * and the hosting activity. The screen reads the ViewModel's state, hands it to BaseScreen with a
 * toolbar and back button, and fills the content with two cards. The first card's button navigates
 * through the activity. The second card's button asks the ViewModel to fetch registration URLs.
 * The fetched URL comes back on a flow that the screen collects, shares, and then clears, so each
 * step of that path depends on the one before.
 */
package app.point

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.toolbar.BaseScreen
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.soltavan.compose.CommonCardView
import app.soltavan.compose.CommonRedFilledButton
import app.soltavan.compose.CommonTitleText
import kotlinx.coroutines.flow.collectLatest
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import app.theme.colorHint
import app.theme.colorShadow
import app.theme.colorTextPrimary
import app.theme.fontFamilyNoto
import app.theme.fontFamilyOswald
import util.showShareSheet

/**
 * トラのこにポイント交換の説明画面
 */
@Composable
fun ToranokoPointExchangeExplenatoryScreen(viewModel: ToranokoPointExplanitoryViewModel = koinViewModel()) {
    // The activity supplied here serves two jobs: the share sheet needs it as a context, and the
    // first button needs it for navigation.
    WithActivity { activity ->
        val state = viewModel.state.collectAsState().value // 状態取得

        // 登録URLを受け取ったら共有してクリアする
        LaunchedEffect(viewModel.getRegistrationUrlFlow) {
            // The LaunchedEffect is keyed on the flow object, so collection restarts only if a
            // different flow instance is returned. collectLatest cancels any unfinished handling
            // of an earlier value when a newer one arrives.
            viewModel.getRegistrationUrlFlow.collectLatest { url ->
                if (url != null){
                    Logger.d("ToranokoPointExchangeExplenatoryScreen $url")
                    showShareSheet(activity, url)
                    // The clear call comes after the share sheet call, and it happens once for
                    // each non-null URL received.
                    viewModel.clearRegistrationUrl()
                }
            }
        }

        // The two lambdas are passed by position, so the first becomes onOpenLink and the second
        // becomes onFetchUrls. Swapping them would swap what the two buttons do.
        BaseScreen(
            state = state,
            showToolbar = true,
            showBackButton = true,
            titleRes = R.string.toranoko_explain_toolbar,
            activity = activity,
            content = { ToranokoPointExchangeExplenatoryView(
                {
                    // If the activity is not a ComposeActivity, tapping the connect button does
                    // nothing.
                    if (activity is ComposeActivity) {
                        activity.navigateWithData("LINK_TORANOKO_SCREEN")
                    }
                },
                { viewModel.fetchRegistrationUrls() }
            ) }
        )
    }
}

/**
 * 接続説明用Viewの実装
 * @param onOpenLink 接続する
 * @param onFetchUrls 連携する
 */
@Composable
private fun ToranokoPointExchangeExplenatoryView(
    onOpenLink: () -> Unit,
    onFetchUrls: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The scroll is on this outer column, so both cards and the bottom Surface scroll as one
        // block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // This column carries the 16dp padding. The Surface below sits outside it and stays
            // edge to edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Section titles sit outside their CommonCardView, in the padded column.
                CommonTitleText(textRes = R.string.toranoko_explain_top_title)
                // The first card holds a description followed by a full-width button wired to
                // onOpenLink.
                CommonCardView {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = stringResource(R.string.toranoko_explain_first_section),
                            style = textStyle(),
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                        CommonRedFilledButton(Modifier.fillMaxWidth(), enabled = true, text = R.string.toranoko_connect_with_toranoko_button, onClick = onOpenLink)
                    }
                }
                CommonTitleText(textRes = R.string.points_not_toranoko_user)
                CommonCardView {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Unlike the first card's text, this one also has 16dp top padding, which
                        // separates it from the card edge.
                        Text(
                            text = stringResource(R.string.toranoko_connect_with_toranoko_card_sub),
                            style = textStyle(),
                            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp)
                        )

                        // The image reuses the card's subtitle string as its content description.
                        Image(
                            painter = painterResource(R.drawable.bg_exchange_toranoko),
                            contentDescription = stringResource(R.string.toranoko_connect_with_toranoko_card_sub),
                            modifier = Modifier.padding(bottom = 16.dp)
                        )

                        // The left line, the caption and the right line sit in that order and wrap
                        // their widths. With Arrangement.Start, any leftover width falls at the
                        // end of the row instead of centering the group.
                        Row(
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painter = painterResource(R.drawable.vector_left_title_line),
                                contentDescription = stringResource(R.string.toranoko_conect_with_toranoko_card_sub1),
                                modifier = Modifier.wrapContentWidth()
                            )
                            // textAlign Center centers lines only within the text's own wrapped
                            // width, not across the whole row.
                            Text(
                                text = stringResource(R.string.toranoko_conect_with_toranoko_card_sub1),
                                style = TextStyle(
                                    color = colorShadow,
                                    fontSize = 10.sp,
                                    fontFamily = fontFamilyNoto
                                ),
                                textAlign = TextAlign.Center,
                                modifier = Modifier.wrapContentHeight()
                            )
                            Image(
                                painter = painterResource(R.drawable.vector_right_title_line),
                                contentDescription = stringResource(R.string.toranoko_conect_with_toranoko_card_sub1),
                                modifier = Modifier.wrapContentWidth()
                            )
                        }

                        // This button only starts the fetch. The URL it produces reaches the share
                        // sheet through the flow collected in the screen.
                        CommonRedFilledButton(Modifier.fillMaxWidth(), enabled = true, text = R.string.toranoko_connect_with_toranoko_connect_button, onClick = onFetchUrls)
                        // A Spacer takes its size from its modifiers, so this padding is what
                        // gives it 16dp of height.
                        Spacer(modifier = Modifier.padding(bottom = 16.dp))
                    }
                }
            }
            // Only the top corners are rounded. The bottom corners stay square.
            Surface(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp
                ),
                color = colorTextPrimary
            ) {
            }
        }
    }
}

/**
 * A new TextStyle is built on each call and is shared by both card descriptions. FontWeight(400)
 * is the normal weight. The lineHeight of 21.56sp is 1.54 times the 14sp font, and the
 * letterSpacing of 0.14sp is 1% of it.
 */
private fun textStyle(): TextStyle {
    return TextStyle(
        color = colorHint,
        fontSize = 14.sp,
        fontFamily = fontFamilyOswald,
        fontWeight = FontWeight(400),
        letterSpacing = 0.14.sp,
        lineHeight = 21.56.sp
    )
}
