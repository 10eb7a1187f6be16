/*
 * The three states an episode button can be drawn in.
 */
package app.welvato.podium.ui.component.model.episode

internal enum class ButtonState {
    PLAYING,

    PLAYED,

    NOT_PLAYING,
}
