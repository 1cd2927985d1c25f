/*
 * Shows a full-screen Compose dialog that asks for a permission, with a title, a subtitle, an
 * animated image and one button. The DialogFragment builds its whole UI as a ComposeView in
 * onCreateView. Its only state is the listener passed to the constructor. onCreate checks that
 * listener before any view exists, and the button only forwards taps to it.
 */
package app.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.DialogFragment
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import com.lordetro.moneystep.whitelabel.R
import app.soltavan.compose.CommonCardView
import app.theme.colorBorder
import app.theme.colorHint
import app.theme.colorWarning
import app.theme.fontFamilyNoto
import app.theme.typography
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The system recreates a shown dialog with no listener (after a rotation or a restored process); that
 * copy closes itself, and the activity shows its own again.
 */
class PermissionRequestDialog(private val listener: PermissionRequestListener? = null) : DialogFragment() {
    /**
     * This is called when the button is tapped. The dialog never requests permissions, and
     * dismisses itself only as a restored copy without a listener.
     */
    interface PermissionRequestListener {
        /**
         * The dialog stays open after this call, so the implementation must request the permission
         * and close the dialog itself.
         */
        fun onRequestPermission()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run here, before the fragment creates its Dialog, or it has no effect;
        // STYLE_NO_FRAME drops the standard dialog frame and the window takes the app theme
        // instead.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)
        // The state-loss variant does not throw if the host has already saved its state, which can
        // happen when this copy is being restored.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext throws if the fragment is detached, but onCreateView only runs while it
        // is attached.
        return requireContext().let { context ->
            ComposeView(context).apply {
                setContent {
                    CommonCardView(modifier = Modifier) {
                        // fillMaxHeight with a centered arrangement keeps the content in the
                        // middle, and verticalScroll lets it scroll when it is taller than the
                        // screen, for example in landscape.
                        Column(modifier = Modifier
                            .fillMaxHeight()
                            .padding(vertical = 16.dp, horizontal = 32.dp)
                            .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(text = stringResource(R.string.permission_request_dialog_title),
                                 style = typography.h6.copy(color = colorHint, fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamilyNoto),
                                 textAlign = TextAlign.Center,
                                 modifier = Modifier.fillMaxWidth())
                            Text(text = stringResource(R.string.permission_request_dialog_subtitle),
                                 style = typography.subtitle1.copy(color = colorHint, fontWeight = FontWeight.Medium, fontFamily = fontFamilyNoto),
                                 textAlign = TextAlign.Center,
                                 modifier = Modifier
                                     .fillMaxWidth()
                                     .padding(bottom = 16.dp))
                            // The loader needs an animated decoder, or the drawable would show
                            // only a still frame.
                            val imageLoader = ImageLoader.Builder(this@apply.context)
                                .components {
                                    // ImageDecoderDecoder relies on the platform ImageDecoder,
                                    // which exists only from API 28 (P); older devices fall back
                                    // to the GifDecoder.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        add(ImageDecoderDecoder.Factory())
                                    } else {
                                        add(GifDecoder.Factory())
                                    }
                                }
                                .build()
                            // Loads the drawable resource; Scale.FIT keeps its aspect ratio inside
                            // the 168 x 240 dp bounds set on the Image below.
                            val imageRequest = with(ImageRequest.Builder(LocalContext.current)) {
                                data(R.drawable.bg_human_walk)
                                scale(Scale.FIT)
                                build()
                            }
                            // Screen readers read out the subtitle text as the image's
                            // description.
                            Image(painter = rememberAsyncImagePainter(imageRequest, imageLoader),
                                  contentDescription = stringResource(R.string.permission_request_dialog_subtitle),
                                  modifier = Modifier.size(168.dp, 240.dp))
                            // Takes whatever vertical space is left, which pushes the button down
                            // toward the bottom.
                            Spacer(Modifier.weight(1F))
                            // If no listener is set, a tap does nothing.
                            Button(onClick = { listener?.onRequestPermission() },
                                   shape = RoundedCornerShape(8.dp),
                                   colors = ButtonDefaults.buttonColors(backgroundColor = colorBorder, disabledBackgroundColor = colorWarning),
                                   modifier = Modifier
                                       .padding(top = 40.dp, bottom = 10.dp)
                                       .fillMaxWidth()
                                       .align(Alignment.CenterHorizontally),
                                   content = PermissionDialogButtonComposables.buttonLabel)
                        }
                    }
                }
            }
        }
    }
}
