package unnamed

/** Hands the blocked-user check's answer to its listener. */
class BlockUserCallback(callback: ResultCallback<ApiResponse>) : ResultCallbackAdapter("checkBlockUser", callback)
