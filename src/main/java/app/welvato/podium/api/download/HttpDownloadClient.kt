/*
 * Downloads a URL with an HTTP GET and streams the response body into a file in 8192-byte chunks,
 * reporting progress as it goes. The download method copies bytes from the response channel to the
 * file channel and turns any exception into a Failure result. The client is closed in finally
 * after each call.
 */
package app.welvato.podium.api.download

import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.utils.io.readAvailable
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer

class HttpDownloadClient(val client: HttpClient = HttpClient()) {
    suspend fun download(
        url: String,
        output: File,
        onProgress: (bytesReceived: Long, totalBytes: Long) -> Unit,
    ): HttpDownloadClientResult {
        return try {
            client.prepareRequest {
                url(url)
                method = HttpMethod.Get
                // An error status throws, so that an error page is not saved as the file
                expectSuccess = true
            }.execute { response ->
                val channel = response.bodyAsChannel()
                // contentLength is null when the server sends no length; -1 then marks the total
                // as unknown and turns off progress reporting.
                val totalBytes = response.contentLength() ?: -1L
                // use closes the file also when a read or write throws midway
                FileOutputStream(output).channel.use { outputChannel ->
                    val buffer = ByteBuffer.allocate(8192)
                    var bytesRead: Int
                    var totalRead = 0L

                    while (!channel.isClosedForRead) {
                        buffer.clear()
                        bytesRead = channel.readAvailable(buffer)
                        if (bytesRead == -1) break

                        buffer.flip()
                        // One write may take only part of the buffer, so this loops until all
                        // bytes just read are written.
                        while (buffer.hasRemaining()) {
                            outputChannel.write(buffer)
                        }

                        // If reads return 8192, 8192 and 3616 bytes of a 20000-byte body, progress
                        // goes 8192, 16384, 20000 of 20000.
                        totalRead += bytesRead

                        // Progress is only reported when the server sent a content length
                        if (totalBytes > 0) {
                            onProgress(totalRead, totalBytes)
                        }

                        if (channel.isClosedForRead) break
                    }
                }
            }

            HttpDownloadClientResult.Success()
        } catch (e: Exception) {
            e.printStackTrace()
            HttpDownloadClientResult.Failure(e)
        } finally {
            // Runs on success and failure alike, including for a client passed in by the caller.
            client.close()
        }
    }
}
