package unnamed

/** Hands an approve / reject answer to its listener. */
class UpdateDetailsCallback(callback: SubmitCallback) : ResultCallbackAdapter("updateDetails", callback)
