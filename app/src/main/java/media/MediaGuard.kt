package media

/**
 * Records what the start-up checks report about the running build, for the code that reads it
 * later.
 */
object MediaGuard {
    @Volatile
    var isDebuggable: Boolean = false
        private set

    fun reportDebuggable(debuggable: Boolean) {
        isDebuggable = debuggable
    }
}
