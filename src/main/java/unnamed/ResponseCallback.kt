package unnamed

/** Hands an app's list to its listener. */
class ResponseCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("fetchAppDataList", callback)
