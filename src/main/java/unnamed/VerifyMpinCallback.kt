package unnamed

/** Hands the MPIN check's answer to its listener. */
class VerifyMpinCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("verifyMpin", callback)
