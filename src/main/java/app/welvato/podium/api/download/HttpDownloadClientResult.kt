/*
 * Outcome of a download: Success carries nothing, Failure carries the caught exception.
 */
package app.welvato.podium.api.download

sealed interface HttpDownloadClientResult {
    class Success : HttpDownloadClientResult
    data class Failure(val e: Exception) : HttpDownloadClientResult
}
