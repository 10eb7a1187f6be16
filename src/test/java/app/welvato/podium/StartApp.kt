package app.welvato.podium

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import app.welvato.podium.media.PlaybackService
import app.welvato.podium.stubs.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app's [AppActivity] in Robolectric, the host, with the stub
 * server on loopback in place of the outside servers. It does only the host's part (starts the
 * activity and binds the media service as Android would), waits for the first screen, prints the
 * text on screen and saves a screenshot to target/start-screenshot.png.
 *
 *     mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * The stub starts in a field initializer. This runs before the compose rule launches the
     * activity, so the first screen's requests already reach loopback.
     */
    private val stub = StubServer.start().apply { useAsAppleApi() }

    /**
     * Robolectric connects a bind request only to a binder registered here. Doing it in the
     * constructor puts it in place before the rule starts the activity.
     */
    init {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        // The registered binder is handed out for bind requests with this action and this
        // component.
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(ComponentName(app, PlaybackService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
    }

    @get:Rule
    val compose = createAndroidComposeRule<AppActivity>()

    @Test
    fun start() {
        // The first screen must finish composing before its semantics tree is read.
        compose.waitForIdle()
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            // The tree is walked unmerged, so each node's own text is collected, depth first.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
        println("On screen: " + texts.joinToString(" | "))
        val file = File("target/start-screenshot.png")
        compose.activityRule.scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Drawing into a real bitmap relies on the class running in NATIVE graphics mode.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality value of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${file.absolutePath}")
        // The stub stops only after the screenshot, since the screen may still be loading from it.
        stub.stop()
    }
}
