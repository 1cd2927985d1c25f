/*
 * Declares the app's font families, a Material Typography built from them, a separate base text
 * style, and a palette of ARGB colours. The palette is used directly by composables such as the
 * progress indicator. The theme composable passes only the typography to MaterialTheme, so colours
 * and shapes inside it stay at MaterialTheme defaults. The private fonts and colours can only be
 * used from inside this file.
 */
package app.theme

import com.lordetro.moneystep.whitelabel.R
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material.Typography
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.sp

// Hiragino Sans typography
val fontFamilyBold = FontFamily(Font(R.font.hiragino_sans_w6))

/**
 * The regular weight is private and is used here by h5 and subtitle2.
 */
private val fontFamilyRegular = FontFamily(Font(R.font.hiragino_sans_w3))

/**
 * The Oswald family is used by h6. The light variant and Noto are exposed for use outside the
 * theme, and Noto is also the font of baseTextStyle.
 */
val fontFamilyOswald = FontFamily(Font(R.font.oswald_regular))
val fontFamilyOswaldLight = FontFamily(Font(R.font.oswald_extra_light))
val fontFamilyNoto = FontFamily(Font(R.font.noto_sans_regular))

/**
 * h1 to h4 are white in the bold family and h5 onward are black. Any Typography slot not given
 * here, such as body1, keeps the Material default.
 */
val typography = Typography(
    h1 = TextStyle(
        color = Color.White,
        fontSize = 35.sp,
        fontFamily = fontFamilyBold
    ),
    h2 = TextStyle(
        color = Color.White,
        fontSize = 21.sp,
        fontFamily = fontFamilyBold
    ),
    h3 = TextStyle(
        color = Color.White,
        fontSize = 17.sp,
        fontFamily = fontFamilyBold
    ),
    h4 = TextStyle(
        color = Color.White,
        fontSize = 14.sp,
        fontFamily = fontFamilyBold
    ),
    h5 = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontFamily = fontFamilyRegular
    ),
    h6 = TextStyle(
        color = Color.Black,
        fontSize = 17.sp,
        fontFamily = fontFamilyOswald
    ),
    subtitle1 = TextStyle(
        color = Color.Black,
        fontSize = 16.sp,
        fontFamily = fontFamilyBold
    ),
    subtitle2 = TextStyle(
        color = Color.Black,
        fontSize = 14.sp,
        fontFamily = fontFamilyRegular
    )
)

/**
 * Turning off font padding and trimming the line height at both ends removes the extra space above
 * the first line and below the last line. The text box then hugs the glyphs.
 */
val baseTextStyle = TextStyle(
    color = Color.Black,
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = fontFamilyNoto,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        trim = LineHeightStyle.Trim.Both,
        alignment = LineHeightStyle.Alignment.Proportional
    )
)

/**
 * Each value is 0xAARRGGBB, with the first byte as alpha; 0xFF means fully opaque.
 */
val colorPrimary = Color(0xFFF45D01)
private val colorPrimaryDark = Color(0xFF0CCE6B)
private val colorAccent = Color(0xFFEF2D56)
private val colorSurface = Color(0xFF9B9B9B)
val colorBackground = Color(0xFFF8F8F8)
val colorOnSurface = Color(0xFFFFE200)
private val colorOnPrimary = Color(0xFFFFF9CC)
val colorDivider = Color(0xFFC8C7CC)
/**
 * Its alpha byte of 0x77 makes this colour partly see-through black.
 */
val colorScrim = Color(0x77000000)
private val colorSecondary = Color(0xFFF8F8F8)
private val colorTextMuted = Color(0xFFE0DDD7)

val colorSuccess = Color(0xFF444444)
val colorTextPrimary = Color(0xFFEEE9DE)
val colorTextSecondary = Color(0xFFF8F7F4)
val colorBorder = Color(0xFFDA2128)
val colorHighlight = Color(0xFFFF2D2D)
val colorWarning = Color(0xFFF0A6A9)
val colorDanger = Color(0xFFFBFBF9)
val colorInfo = Color(0xFFF5F4F0)
val colorDisabled = Color(0xFFEFECE5)
val colorOverlay = Color(0xFFB8B8B8)
val colorIcon = Color(0xFFD9D9D9)
val colorPlaceholder = Color(0xFFC9C9C9)
val colorLink = Color(0xFF444444)
val colorNeutral = Color(0xFF6D6D6D)
val colorShadow = Color(0xFF444444)
val colorHint = Color(0xFF151515)
/**
 * An alpha of 0x80 gives black at about half opacity.
 */
val colorBlackFaint = Color(0x80000000)
val colorMuted = Color(0xFF2196F3)
private val colorCard = Color(0xFFEF7C78)

@Composable
fun MoneyStepLaminaTheme(content: @Composable () -> Unit) {
    // MaterialTheme receives only the typography here, so its colors and shapes come from the
    // Material defaults.
    MaterialTheme(typography = typography, content = content)
}
