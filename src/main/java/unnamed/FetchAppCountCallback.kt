package unnamed

import com.cyralia.mas.ui.dashboard.AppCountCallback

/** Hands an app's pending count to its listener. */
class FetchAppCountCallback(callback: AppCountCallback) : ResultCallbackAdapter("fetchAppCount", callback)
