/*
 * Builds the app's type scale by taking every style of a default Material 3 Typography and
 * swapping only its font family for the bundled flex font, so sizes, weights, line heights and
 * letter spacing stay as Material defines them. The private base instance supplies the defaults,
 * inFlex does the swap, and the public typography value gathers the results for the theme. As a
 * top-level val, typography is built once, on first access.
 */
package app.welvato.podium.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import app.welvato.podium.R

/**
 * The bundled Google Sans Flex, used by every style of the app's typography.
 */
val googleSansFlex = FontFamily(Font(R.font.google_sans_flex))

/**
 * Default-constructed Typography, read only as the source of each style's metrics; it is never
 * passed to the theme itself.
 */
private val base = Typography()

/**
 * copy keeps every other attribute of the style and replaces only fontFamily, so base.bodyLarge
 * keeps its size and line height and just gains the flex font. Any Typography parameter not passed
 * in the list below keeps its default style and default font.
 */
private fun TextStyle.inFlex() = copy(fontFamily = googleSansFlex)

/**
 * Material 3 expressive type scale (the emphasized styles included) set in Google Sans Flex. The
 * app theme uses this same object, so direct reads and MaterialTheme.typography agree.
 */
val typography = Typography(
    displayLarge = base.displayLarge.inFlex(),
    displayMedium = base.displayMedium.inFlex(),
    displaySmall = base.displaySmall.inFlex(),
    headlineLarge = base.headlineLarge.inFlex(),
    headlineMedium = base.headlineMedium.inFlex(),
    headlineSmall = base.headlineSmall.inFlex(),
    titleLarge = base.titleLarge.inFlex(),
    titleMedium = base.titleMedium.inFlex(),
    titleSmall = base.titleSmall.inFlex(),
    bodyLarge = base.bodyLarge.inFlex(),
    bodyMedium = base.bodyMedium.inFlex(),
    bodySmall = base.bodySmall.inFlex(),
    labelLarge = base.labelLarge.inFlex(),
    labelMedium = base.labelMedium.inFlex(),
    labelSmall = base.labelSmall.inFlex(),
    displayLargeEmphasized = base.displayLargeEmphasized.inFlex(),
    displayMediumEmphasized = base.displayMediumEmphasized.inFlex(),
    displaySmallEmphasized = base.displaySmallEmphasized.inFlex(),
    headlineLargeEmphasized = base.headlineLargeEmphasized.inFlex(),
    headlineMediumEmphasized = base.headlineMediumEmphasized.inFlex(),
    headlineSmallEmphasized = base.headlineSmallEmphasized.inFlex(),
    titleLargeEmphasized = base.titleLargeEmphasized.inFlex(),
    titleMediumEmphasized = base.titleMediumEmphasized.inFlex(),
    titleSmallEmphasized = base.titleSmallEmphasized.inFlex(),
    bodyLargeEmphasized = base.bodyLargeEmphasized.inFlex(),
    bodyMediumEmphasized = base.bodyMediumEmphasized.inFlex(),
    bodySmallEmphasized = base.bodySmallEmphasized.inFlex(),
    labelLargeEmphasized = base.labelLargeEmphasized.inFlex(),
    labelMediumEmphasized = base.labelMediumEmphasized.inFlex(),
    labelSmallEmphasized = base.labelSmallEmphasized.inFlex(),
)
