package unnamed

/** Hands a record's details to its listener. */
class DataListDetailsCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("fetchDataListDetails", callback)
