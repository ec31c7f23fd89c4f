/*
 * Records an HTTP media stream to a file in the public Movies/Recordings folder and reports
 * progress through a StateFlow. startRecording checks the URL, names the file and launches a
 * coroutine that runs downloadStream, which follows redirects, copies the body to disk and updates
 * the state on each buffer. stopRecording cancels that coroutine, closes the shared stream fields
 * to unblock a pending read, and reports whatever was written as Completed. The fields job,
 * currentFile, fileOutput, inputStream and connection are shared between the coroutine and the
 * callers, and the recording's finally block clears them only when it still owns them.
 */
package com.zenravia.app.recording

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RecordingManager(private val context: Context) {
    /**
     * Moves from IdleState to Recording(progress), then to Completed or ErrorState; resetState and
     * cancelRecording return it to IdleState.
     */
    private val _state = MutableStateFlow<RecordingState>(RecordingState.IdleState)
    val state: StateFlow<RecordingState> = _state
    /**
     * Non-null only while a recording is launched. startRecording uses it to refuse a second
     * concurrent recording.
     */
    private var job: Job? = null
    private var currentFile: File? = null

    /**
     * These three are set by downloadStream once a 200 response is open, so that stopRecording can
     * close them from another thread.
     */
    private var fileOutput: FileOutputStream? = null
    private var inputStream: InputStream? = null
    private var connection: HttpURLConnection? = null

    /**
     * An .m3u8 URL is accepted only if it contains "/live/", and any other URL is accepted, so
     * ".../a.m3u8" gives false, ".../live/a.m3u8" gives true and ".../a.ts" gives true.
     */
    fun canRecord(streamUrl: String): Boolean {
        val lowerUrl = streamUrl.lowercase()
        return !lowerUrl.endsWith(".m3u8") || lowerUrl.contains("/live/")
    }

    /**
     * Unlike stopRecording, this does not close the streams. The download notices the cancellation
     * at its next isActive check and closes its own local copies in its finally block.
     */
    fun cancelRecording() {
        job?.cancel()
        job = null
        releaseResources()
        _state.value = RecordingState.IdleState
    }

    /**
     * Only drops the references. Closing is left to downloadStream's finally block or to
     * stopRecording.
     */
    private fun releaseResources() {
        try {
            fileOutput = null
            inputStream = null
            connection = null
            currentFile = null
        } catch (e: Exception) {
            Log.e("RecordingManager", "Error cleaning up resources", e)
        }
    }

    /**
     * Names the file as the sanitised stream name, an underscore, a yyyyMMdd_HHmmss timestamp and
     * an extension, creating the Recordings folder on first use.
     */
    private fun buildOutputFile(streamName: String, streamUrl: String): File {
        val recordingsDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Recordings")
        if (!recordingsDir.exists()) {
            recordingsDir.mkdirs()
        }

        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The extension is taken from the URL's ending. A URL that ends in a query string or an
        // unknown suffix falls through to ".mp4".
        val extension = when {
            streamUrl.lowercase().endsWith(".mp4") -> ".mp4"
            streamUrl.lowercase().endsWith(".m4v") -> ".m4v"
            streamUrl.lowercase().endsWith(".ts") -> ".ts"
            streamUrl.lowercase().endsWith(".mkv") -> ".mkv"
            else -> ".mp4"
        }

        // Every character outside letters, digits, underscore and hyphen becomes "_", so "My
        // Show!" becomes "My_Show_".
        val sanitizedName = streamName.replace(Regex("[^a-zA-Z0-9_-]"), "_")
        val fileName = "${sanitizedName}_$timestamp$extension"

        return File(recordingsDir, fileName)
    }

    /**
     * Failures before a 200 response is open propagate to startRecording as errors. After that
     * point, read failures end the copy and the partial file is kept as the result.
     */
    private suspend fun downloadStream(urlString: String, outputFile: File) {
        withContext(Dispatchers.IO) {
            var conn: HttpURLConnection? = null
            var input: InputStream? = null
            var fos: FileOutputStream? = null

            try {
                var redirectCount = 0
                var currentUrl = urlString
                val maxRedirects = 10

                // Redirects are followed manually; only a 200 response becomes the active connection
                while (redirectCount < maxRedirects) {
                    // Returning here, rather than throwing, lets startRecording's isActive check
                    // decide that no Completed state is set.
                    if (!isActive) return@withContext

                    val url = URL(currentUrl)
                    val attempt = url.openConnection() as HttpURLConnection
                    attempt.apply {
                        connectTimeout = 60000
                        readTimeout = 120000
                        setRequestProperty("Connection", "keep-alive")
                        setRequestProperty("User-Agent", "VLC/3.0.0 LibVLC/3.0.0")
                        setRequestProperty("Accept", "*/*")
                        // Asks for an unencoded body so that the bytes written match the
                        // Content-Length used for progress.
                        setRequestProperty("Accept-Encoding", "identity")
                        // Automatic redirects are off so that each hop goes through the when below
                        // and is counted against maxRedirects.
                        instanceFollowRedirects = false
                    }

                    attempt.connect()

                    val responseCode = attempt.responseCode
                    when (responseCode) {
                        HttpURLConnection.HTTP_OK -> {
                            conn = attempt
                            break
                        }
                        HttpURLConnection.HTTP_MOVED_PERM,
                        HttpURLConnection.HTTP_MOVED_TEMP,
                        HttpURLConnection.HTTP_SEE_OTHER,
                        307, 308 -> {
                            val newUrl = attempt.getHeaderField("Location")
                            attempt.disconnect()

                            if (newUrl.isNullOrEmpty()) {
                                throw Exception("Redirect without location header")
                            }
                            Log.d("RecordingManager", "Following redirect $redirectCount: $currentUrl -> $newUrl")
                            // A relative location is resolved against the URL that answered.
                            currentUrl = URL(url, newUrl).toString()
                            redirectCount++
                        }
                        else -> {
                            attempt.disconnect()
                            throw Exception("Server returned HTTP $responseCode")
                        }
                    }
                }

                // Reached when ten redirects have been followed without a 200 response.
                if (conn == null) {
                    throw Exception("Too many redirects or failed to connect")
                }
                // Kept in the field so stopRecording can disconnect it.
                connection = conn

                // This is -1 when the server sends no length, which selects the estimate branch
                // below.
                val totalSize = conn.contentLengthLong

                // The streams are mirrored into the fields so that stopRecording can close them
                // and break a blocked read.
                input = conn.inputStream
                inputStream = input
                fos = FileOutputStream(outputFile)
                fileOutput = fos

                val buffer = ByteArray(8192)
                var bytesRead: Int
                var totalBytesRead = 0L
                // The time of the last successful read, used to measure how long the stream has
                // been stalled across repeated read timeouts.
                var lastDataTime = System.currentTimeMillis()
                val INACTIVITY_TIMEOUT = 180000L

                while (true) {
                    if (!isActive) {
                        Log.d("RecordingManager", "Download cancelled - saving partial content: $totalBytesRead bytes")
                        fos.flush()
                        return@withContext
                    }

                    try {
                        bytesRead = input.read(buffer)
                        if (bytesRead == -1) {
                            Log.d("RecordingManager", "End of stream reached - total bytes: $totalBytesRead")
                            break
                        }
                        lastDataTime = System.currentTimeMillis()
                    } catch (e: SocketTimeoutException) {
                        val inactivityTime = System.currentTimeMillis() - lastDataTime
                        if (inactivityTime > INACTIVITY_TIMEOUT) {
                            Log.w("RecordingManager", "Connection stalled for ${inactivityTime}ms, but saving partial content")
                            break
                        } else {
                            Log.d("RecordingManager", "Read timeout, waiting for data... (stalled: ${inactivityTime}ms)")
                            continue
                        }
                    } catch (e: SocketException) {
                        Log.w("RecordingManager", "Socket exception: ${e.message}, saving partial content")
                        break
                    } catch (e: IOException) {
                        Log.w("RecordingManager", "IO exception: ${e.message}, saving partial content")
                        break
                    }

                    fos.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead

                    if (totalSize > 0) {
                        // For example, 512 bytes read of 2048 gives 25.
                        val progress = (totalBytesRead.toFloat() / totalSize * 100).toInt()
                        _state.value = RecordingState.Recording(progress)
                    } else {
                        // With no known length, the value is the whole megabytes read, wrapped at
                        // 100, so 250 MB shows 50.
                        val progressEstimate = (totalBytesRead / (1024 * 1024)) % 100
                        _state.value = RecordingState.Recording(progressEstimate.toInt())
                    }
                }

                fos.flush()
                Log.d("RecordingManager", "Recording completed: ${outputFile.absolutePath}, total bytes: $totalBytesRead")
                Log.d("RecordingManager", "File exists: ${outputFile.exists()}, size: ${outputFile.length()} bytes")
            } finally {
                input?.close()
                fos?.close()
                conn?.disconnect()
            }
        }
    }

    /**
     * This mirrors the condition in canRecord, so the specific message appears only for URLs that
     * canRecord rejects.
     */
    fun getUnavailableReason(streamUrl: String): String {
        val lowerUrl = streamUrl.lowercase()
        return when {
            lowerUrl.endsWith(".m3u8") && !lowerUrl.contains("/live/") -> "HLS playlist streams cannot be recorded"
            else -> "Recording is not available for this stream"
        }
    }

    fun resetState() {
        _state.value = RecordingState.IdleState
    }

    /**
     * Makes the saved file visible to gallery apps. The callback runs later and only logs the
     * result.
     */
    private fun scanForGallery(file: File) {
        try {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(file.absolutePath),
                null
            ) { path, uri ->
                onFileScanned(path, uri)
            }
        } catch (e: Exception) {
            Log.e("RecordingManager", "Error scanning file for gallery", e)
        }
    }

    private fun onFileScanned(path: String, uri: Uri?) {
        Log.d("RecordingManager", "File scanned for gallery: $path, uri: $uri")
    }

    fun startRecording(streamUrl: String, streamName: String) {
        // A second call while a recording runs is ignored.
        if (job?.isActive == true) return

        if (!canRecord(streamUrl)) {
            _state.value = RecordingState.ErrorState(getUnavailableReason(streamUrl))
            return
        }

        // Each recording gets its own scope on the IO dispatcher. The job field is how
        // stopRecording and cancelRecording reach it.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                _state.value = RecordingState.Recording(0)
                // The file is created inside the coroutine, so a failure to create the folder or
                // the file surfaces as ErrorState rather than being thrown to the caller.
                val outputFile = buildOutputFile(streamName, streamUrl)
                currentFile = outputFile

                downloadStream(streamUrl, outputFile)

                // This is false after a cancel, and in that case the stopping method sets the
                // final state itself.
                if (isActive) {
                    scanForGallery(outputFile)
                    _state.value = RecordingState.Completed(
                        file = outputFile,
                        message = "Recording saved: ${outputFile.name}"
                    )
                }
            } catch (e: CancellationException) {
                // stopRecording may already have set Completed after cancelling. That state is
                // kept instead of being replaced by Idle.
                if (_state.value !is RecordingState.Completed) {
                    _state.value = RecordingState.IdleState
                }
            } catch (e: Exception) {
                Log.e("RecordingManager", "Recording failed", e)
                // A read or write failing because stopRecording closed the streams is the stop,
                // not a failure: stopRecording cancels this job first and reports the state.
                if (isActive && _state.value !is RecordingState.Completed) {
                    _state.value = RecordingState.ErrorState(e.message ?: "Recording failed")
                }
            } finally {
                // After a stop and a new start the fields belong to the new recording, so only the
                // current job, or one with no successor, clears them.
                if (job == null || job === coroutineContext[Job]) releaseResources()
            }
        }
    }

    fun stopRecording() {
        if (job?.isActive == true) {
            // Read before the streams close: the recording coroutine clears it as soon as it ends.
            val recordedFile = currentFile
            // Cancelled before the streams close, so the write or read that the close breaks is
            // seen as the stop and not reported as an error.
            job?.cancel()
            try {
                fileOutput?.flush()
                fileOutput?.close()
                inputStream?.close()
                connection?.disconnect()
            } catch (e: Exception) {
                Log.e("RecordingManager", "Error flushing streams during stop", e)
            }

            recordedFile?.let { file ->
                if (file.exists() && file.length() > 0) {
                    Log.d("RecordingManager", "Recording saved: ${file.absolutePath}, size: ${file.length()} bytes")
                    scanForGallery(file)
                    _state.value = RecordingState.Completed(
                        file = file,
                        message = "Recording saved: ${file.name}"
                    )
                }
            }

            // Clearing the job lets the ending coroutine's finally block release the fields, and
            // allows startRecording to begin again at once.
            job = null
        }
    }

    companion object {
        /**
         * These are the same suffixes that buildOutputFile recognises when choosing an extension.
         */
        val VIDEO_EXTENSIONS = listOf(".mp4", ".m4v", ".ts", ".mkv")
        val PLAYLIST_EXTENSIONS = listOf(".m3u8", "")
    }
}
