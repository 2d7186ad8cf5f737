package com.google.firebase.crashlytics.internal.common

/** The crash reporter's controller under its merged name: opens a session for an id. */
class b {
    @JvmField var openSessionId: String? = null

    companion object {
        @JvmStatic
        fun a(controller: b, sessionId: String) {
            controller.openSessionId = sessionId
        }
    }
}
