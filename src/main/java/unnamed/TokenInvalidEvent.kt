package unnamed

/** Posted on the EventBus when the server answers TOKEN_INVALID; the dashboard closes the app. */
class TokenInvalidEvent
