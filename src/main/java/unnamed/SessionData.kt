package unnamed

/** The session's remote data source, handed to the repository; requests go through ApiClient. */
class SessionData {
    companion object {
        var instance: SessionData? = null
    }
}
