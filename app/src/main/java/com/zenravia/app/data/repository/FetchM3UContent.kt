/*
 * Fetches a playlist URL synchronously through the given OkHttp client and returns the body text.
 * Non-success status codes and blank bodies are raised as IOException inside the try block. Both
 * catch blocks log the failure and throw a new IOException, so callers only ever see IOException.
 */
package com.zenravia.app.data.repository

import android.util.Log
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a playlist and returns its body.
 * Every failure is rethrown as an IOException with a readable message.
 */
internal fun fetchM3UContent(url: String, httpClient: OkHttpClient): String {
    return try {
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "VLC/3.0.20")  // Use VLC user agent
            .header("Accept", "*/*")
            .header("Accept-Encoding", "gzip, deflate")
            .build()

        // execute() blocks the calling thread until the response arrives.
        val response = httpClient.newCall(request).execute()

        if (!response.isSuccessful) {
            val error = "HTTP ${response.code}: ${response.message}"
            Log.e("IPTVRepository", "HTTP error: $error")
            // The body is never read on this path, so the response is closed here before throwing.
            response.close()
            throw IOException(error)
        }

        val body = response.body?.string()
        // A whitespace-only body counts as empty, just like a missing body.
        if (body.isNullOrBlank()) {
            Log.e("IPTVRepository", "Response body is empty or null")
            throw IOException("Empty response from server")
        }

        body
    } catch (e: IOException) {
        Log.e("IPTVRepository", "━━━ fetchM3UContent IO ERROR ━━━")
        Log.e("IPTVRepository", "Exception type: ${e.javaClass.simpleName}")
        Log.e("IPTVRepository", "Exception message: ${e.message}")
        Log.e("IPTVRepository", "Stack trace:", e)
        // The IOExceptions thrown above also land here, so a 404 reaches callers as "Network
        // error: HTTP 404: Not Found", and the original exception is not attached as the cause.
        throw IOException("Network error: ${e.message ?: e.javaClass.simpleName}")
    } catch (e: Exception) {
        Log.e("IPTVRepository", "━━━ fetchM3UContent UNEXPECTED ERROR ━━━")
        Log.e("IPTVRepository", "Exception type: ${e.javaClass.simpleName}")
        Log.e("IPTVRepository", "Exception message: ${e.message}")
        Log.e("IPTVRepository", "Stack trace:", e)
        // This catches non-IO failures, such as the IllegalArgumentException that
        // Request.Builder.url throws for a malformed URL.
        throw IOException("Failed to fetch playlist: ${e.javaClass.simpleName} - ${e.message ?: "no details"}")
    }
}
