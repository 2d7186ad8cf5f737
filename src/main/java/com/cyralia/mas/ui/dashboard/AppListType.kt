/*
 * Gson TypeToken that keeps the List<AppInfo> element type available at runtime.
 */
package com.cyralia.mas.ui.dashboard

import com.google.gson.reflect.TypeToken
import unnamed.AppInfo

class AppListType : TypeToken<List<AppInfo>>()
