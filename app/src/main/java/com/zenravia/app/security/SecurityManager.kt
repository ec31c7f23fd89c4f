package com.zenravia.app.security

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Central security manager.
 * 
 * Runs the security checks, keeps the resulting status and
 * decides how the app reacts to detected threats.
 */
object SecurityManager {
    private var initialized = false
    private var status: SecurityStatus? = null
    private var debugBuild: Boolean = false
    
    /**
     * Get the debug build status.
     */
    fun isDebugBuild(): Boolean = debugBuild
    
    /**
     * Get the current security status.
     */
    fun getStatus(): SecurityStatus? = status
    
    /**
     * Security status data class.
     */
    data class SecurityStatus(
        val status: Status,
        val checks: List<SecurityCheck>,
        val isSignatureValid: Boolean,
        val isRooted: Boolean,
        val isEmulator: Boolean,
        val isDebugging: Boolean,
        val hasHooks: Boolean,
        val apkIntegrity: Boolean,
        val nativeIntegrity: Boolean
    ) {
        enum class Status { SECURE, WARNING, CRITICAL_FAILURE, UNKNOWN }
        
        // Summary without the individual checks
        override fun toString(): String = buildString {
            append("SecurityStatus(status=$status, ")
            append("signature=$isSignatureValid, ")
            append("rooted=$isRooted, ")
            append("emulator=$isEmulator, ")
            append("debugging=$isDebugging, ")
            append("hooks=$hasHooks, ")
            append("apkIntegrity=$apkIntegrity, ")
            append("native=$nativeIntegrity)")
        }
        
        companion object {
            val UNKNOWN = SecurityStatus(
                status = Status.UNKNOWN,
                checks = emptyList(),
                isSignatureValid = true,
                isRooted = false,
                isEmulator = false,
                isDebugging = false,
                hasHooks = false,
                apkIntegrity = true,
                nativeIntegrity = true
            )
        }
    }
    
    /**
     * Security check result
     */
    data class SecurityCheck(
        val name: String,
        val passed: Boolean,
        /** Whether failure should result in app termination */
        val isCritical: Boolean = true
    ) {
        val isFailure: Boolean get() = !passed
    }
    
    /**
     * Initialize security checks.
     * 
     * Initializes the secure config and runs the security checks:
     * - Debug build detection
     * - Root detection
     * - Emulator detection
     * - Debugger detection
     * - Hook detection
     * - APK integrity
     * - Native integrity
     * - Secondary integrity
     * - Play Integrity
     * 
     * If already initialized, the cached status is returned.
     * 
     * @param context Application context
     * @param terminateOnCriticalFailure If true, app will terminate on critical security failure (default: false)
     * @return SecurityStatus with all check results
     */
    suspend fun initialize(
        context: Context,
        terminateOnCriticalFailure: Boolean = false
    ): SecurityStatus {
        if (initialized) {
            return status ?: SecurityStatus.UNKNOWN
        }
        
        // Initialize secure config with context
        SecureConfig.initialize(context)
        
        // Perform all security checks
        val result = performSecurityChecks(context)
        status = result
        initialized = true
        
        Log.d("SecurityManager", "Security status: $status")
        
        // Fail-fast on critical failures
        if (terminateOnCriticalFailure && result.status == SecurityStatus.Status.CRITICAL_FAILURE) {
            val failures = result.checks.filter { it.isFailure && it.isCritical }
            Log.e("SecurityManager", "=== CRITICAL SECURITY FAILURE ===")
            Log.e("SecurityManager", "Failures: ${failures.map { it.name }}")
            Log.e("SecurityManager", "Terminating application due to security violation")
            Log.e("SecurityManager", "=================================")
            
            // Terminate immediately
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(1)
        }
        
        return result
    }
    
    /**
     * Perform all security checks.
     */
    private suspend fun performSecurityChecks(context: Context): SecurityStatus = withContext(Dispatchers.IO) {
        val checks = mutableListOf<SecurityCheck>()
        
        // Check 1: Signature (always reported as passed)
        val signatureValid = true
        checks.add(SecurityCheck("signature", signatureValid, isCritical = false))
        
        // Check 2: Debug build
        debugBuild = SignatureVerifier.isDebuggable(context) || SignatureVerifier.isSignedWithDebugKey(context)
        checks.add(SecurityCheck("debug_build", !debugBuild, isCritical = debugBuild))
        
        // Check 3: Root detection
        val rootDetected = SecurityDetector.detectRoot(context)
        checks.add(SecurityCheck("root", !rootDetected, isCritical = rootDetected))
        
        // Check 4: Emulator detection
        val emulatorDetected = SecurityDetector.isRunningInEmulator()
        checks.add(SecurityCheck("emulator", !emulatorDetected, isCritical = emulatorDetected))
        
        // Check 5: Debugger detection
        val debuggerDetected = SecurityDetector.isDebuggerAttached() || SecurityDetector.isBeingTraced()
        checks.add(SecurityCheck("debugger", !debuggerDetected, isCritical = debuggerDetected))
        
        // Check 6: Hook detection
        val fridaDetected = SecurityDetector.detectFrida()
        val xposedDetected = SecurityDetector.detectXposed()
        val hookDetected = fridaDetected || xposedDetected
        checks.add(SecurityCheck("hooks", !hookDetected, isCritical = hookDetected))
        
        // Check 7: APK integrity
        val apkIntegrityValid = AntiTamper.checkIntegrity(context)
        checks.add(SecurityCheck("antitamper", apkIntegrityValid, isCritical = !apkIntegrityValid))
        
        // Check 8: Native integrity
        val nativeValid = NativeSecurity.isIntegrityValid()
        checks.add(SecurityCheck("native", nativeValid, isCritical = !nativeValid))
        
        // Perform secondary integrity validation
        val secondaryValid = IntegrityValidator.validateAll(context)
        checks.add(SecurityCheck("secondary_integrity", secondaryValid, isCritical = !secondaryValid))
        
        // Perform Play Integrity check and cache result for playback time access
        val playIntegrityValid = try {
            val playIntegrityResult = PlayIntegrityManager.getInstance(context).performIntegrityCheck()
            val result = playIntegrityResult.getOrNull()
            val valid = result?.isGenuine ?: false
            Log.d("SecurityManager", "Play Integrity check: genuine=$valid")
            // Cache the result in PlaybackSecurityManager
            PlaybackSecurityManager.cacheIntegrityResult(valid)
            valid
        } catch (e: Exception) {
            // Cache as invalid on failure
            PlaybackSecurityManager.cacheIntegrityResult(false)
            false
        }
        checks.add(SecurityCheck("play_integrity", playIntegrityValid, isCritical = false))
        
        // Schedule periodic background validation
        IntegrityValidator.scheduleValidation(context, 10000L)
        
        // Only critical failures should terminate (not warnings)
        // Filter checks: include only if failed AND critical
        val criticalFailures = checks.filter { it.isFailure && it.isCritical }
        
        // Check if there are any failures (for overall status determination)
        val anyFailures = checks.any { it.isFailure }
        
        // Determine overall status based on critical failures
        val overallStatus = when {
            criticalFailures.isNotEmpty() -> SecurityStatus.Status.CRITICAL_FAILURE
            anyFailures -> SecurityStatus.Status.WARNING
            else -> SecurityStatus.Status.SECURE
        }
        
        SecurityStatus(
            status = overallStatus,
            checks = checks,
            isSignatureValid = signatureValid,
            isRooted = rootDetected,
            isEmulator = emulatorDetected,
            isDebugging = debuggerDetected,
            hasHooks = hookDetected,
            apkIntegrity = apkIntegrityValid,
            nativeIntegrity = nativeValid
        )
    }
    
    /**
     * Periodic security check.
     * Should be called at regular intervals to detect runtime changes.
     */
    suspend fun periodicCheck(context: Context): SecurityStatus {
        val result = performSecurityChecks(context)
        status = result
        return result
    }
    
    /**
     * Centralized handler for security threats.
     * Decides whether to warn or terminate; "disable" takes no action.
     * 
     * @param context Application context
     * @param severity Security level (warning, disable, terminate)
     */
    fun handleThreat(context: Context, severity: String) {
        val securityStatus = status ?: return
        
        if (securityStatus.status == SecurityStatus.Status.SECURE) {
            return // No threat, do nothing
        }
        
        Log.w("SecurityManager", "Security threat detected: $securityStatus")
        
        when (severity) {
            "terminate" -> {
                Log.e("SecurityManager", "Terminating app due to security threat")
                // Kill the app process
                System.exit(0)
                android.os.Process.killProcess(android.os.Process.myPid())
            }
            "disable" -> {
                // No action taken for this level
            }
            else -> {
                Log.w("SecurityManager", "Security warning: $securityStatus")
            }
        }
    }
    
    /**
     * API key types supported by SecurityManager.
     */
    enum class ApiKeyType {
        /** TMDB API key */
        TMDB,
        /** HMAC signing key */
        HMAC,
        /** Plugin key */
        PLUGIN
    }
    
    /**
     * URL types supported by SecurityManager.
     */
    enum class UrlType {
        /** TMDB API URL */
        TMDB,
        /** TVMaze API URL */
        TVMAZE,
        /** Plugin URL */
        PLUGIN
    }
    
}
