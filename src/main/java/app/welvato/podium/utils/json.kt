package app.welvato.podium.utils

import kotlinx.serialization.json.Json

/**
 * The app's shared JSON configuration. Apple's responses carry many more fields than the models
 * declare, so unknown keys are skipped.
 */
val json = Json {
    // Without it, a response key that the model lacks fails the whole decode.
    ignoreUnknownKeys = true
}
