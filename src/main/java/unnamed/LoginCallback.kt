package unnamed

/** Hands the login answer to its listener. */
class LoginCallback(loginCallbacks: ResultCallback<ApiResponse>) : ResultCallbackAdapter("login", loginCallbacks)
