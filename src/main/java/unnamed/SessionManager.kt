package unnamed

/**
 * Holds the session's data layer, which Apr builds once at start: the repository, with the
 * preferences (PrefsStore) and the request helper (contentType, search).
 */
object SessionManager {
    @Volatile
    var repository: SearchRepository? = null
}
