package com.zenravia.app.security

/** Play Integrity's verdict on the app binary. */
enum class AppVerdict { PLAY_RECOGNIZED, UNRECOGNIZED_VERSION, UNEVALUATED }

/** Play Integrity's verdict on the device. */
enum class DeviceVerdict { MEETS_STRONG_INTEGRITY, MEETS_DEVICE_INTEGRITY, MEETS_BASIC_INTEGRITY, NO_INTEGRITY, UNEVALUATED }

/** Play Integrity's verdict on the user's licence to the app. */
enum class LicenseVerdict { LICENSED, UNLICENSED, UNEVALUATED }
