package unnamed

/**
 * The outcome of one request. Callers report a failure as onError or onFailure, implementers
 * handle one of the two: each name hands on to the other, so either reaches the implementation.
 */
interface ResultCallback<in T> {
    fun onSuccess(t: T)

    fun onError(error_msg: String) {
        onFailure(error_msg)
    }

    fun onFailure(error_msg: String) {
        onError(error_msg)
    }
}
