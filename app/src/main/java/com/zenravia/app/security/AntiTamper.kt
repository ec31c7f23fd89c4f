package com.zenravia.app.security

import android.content.Context

/**
 * APK integrity: the installed APK's classes.dex is present, is a dex file and keeps the checksum
 * first seen in this process.
 */
object AntiTamper {
    fun checkIntegrity(context: Context): Boolean = EnterpriseSecurityManager.checkDexIntegrity(context)
}
