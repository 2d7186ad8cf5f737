/*
 * Callback that clears an app item's pending count whenever it is invoked.
 */
package com.cyralia.mas.ui.dashboard

import unnamed.AppInfo

internal class AppCountResetAction(
    private val appItem: AppInfo
) : () -> Unit {
    override fun invoke() {
        appItem.appCount = ""
    }
}
