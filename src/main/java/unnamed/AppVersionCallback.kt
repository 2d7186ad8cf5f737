package unnamed

/** Hands the version answer to its listener. */
class AppVersionCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("getAppVersion", callback)
