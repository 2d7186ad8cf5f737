package unnamed

/** The outcome of one request: the answer, or the message of a failure. */
interface ResultCallback<in T> {
    fun onSuccess(t: T)

    fun onError(error_msg: String)
}
