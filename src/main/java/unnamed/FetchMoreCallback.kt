package unnamed

/** Hands a record's further details to its listener. */
class FetchMoreCallback(handler: ResultCallback<ApiResponse>) : ResultCallbackAdapter("fetchMoreDetails", handler)
