/*
 * Declares six Retrofit POST endpoints under streamx/v1. Each is a suspend function that sends its
 * request object as the body and returns a Response wrapping a typed reply.
 */
package com.zenravia.app.data.remote.api

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PlayrAiApiService {
    /**
     * Returning Response instead of the bare body lets callers check the HTTP status and error
     * body themselves rather than catching exceptions on non-2xx codes.
     */
    @POST("streamx/v1/check-license")
    suspend fun checkLicense(@Body request: CheckLicenseRequest): Response<CheckLicenseResponse>

    @POST("streamx/v1/register-device")
    suspend fun registerDevice(@Body request: DeviceRegistrationRequest): Response<DeviceRegistrationResponse>

    @POST("streamx/v1/heartbeat")
    suspend fun sendHeartbeat(@Body request: HeartbeatRequest): Response<HeartbeatResponse>

    @POST("streamx/v1/acknowledge-push")
    suspend fun acknowledgePush(@Body request: AcknowledgePushRequest): Response<AcknowledgePushResponse>

    /**
     * Only this path sits under the playlist segment.
     */
    @POST("streamx/v1/playlist/user-credentials")
    suspend fun registerUserCredentials(@Body request: UserCredentialsRequest): Response<UserCredentialsResponse>

    @POST("streamx/v1/security/check-status")
    suspend fun checkSecurityStatus(@Body request: SecurityCheckRequest): Response<SecurityCheckResponse>
}
