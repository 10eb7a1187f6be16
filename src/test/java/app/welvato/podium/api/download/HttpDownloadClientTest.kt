/*
 * Runs HttpDownloadClient against a StubServer and a fresh temporary file for each test, checking
 * a successful transfer with its progress callbacks and a failed one. stop() removes the server
 * and the file after every test.
 */
package app.welvato.podium.api.download

import app.welvato.podium.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HttpDownloadClientTest {
    private val stub = StubServer.start()
    private val file = File.createTempFile("episode", ".wav")

    @After
    fun stop() {
        stub.stop()
        file.delete()
    }

    @Test
    fun downloadWritesTheFileAndReportsProgress() = runBlocking {
        val progress = mutableListOf<Pair<Long, Long>>()
        // Each progress call is stored as a (received, total) pair, so the last one can be
        // compared with the finished file's length.
        val result = HttpDownloadClient().download("${stub.baseUrl}/audio/1001-1.wav", file) { received, total ->
            progress.add(received to total)
        }
        assertTrue(result is HttpDownloadClientResult.Success)
        assertEquals(file.length(), progress.last().first)
        assertEquals(file.length(), progress.last().second)
        // The first four bytes must be the RIFF header of a WAV file.
        assertEquals("RIFF", file.readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun anErrorStatusIsAFailure() = runBlocking {
        val result = HttpDownloadClient().download("${stub.baseUrl}/audio/none.wav", file) { _, _ -> }
        assertTrue(result is HttpDownloadClientResult.Failure)
    }
}
