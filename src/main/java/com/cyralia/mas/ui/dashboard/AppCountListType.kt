/*
 * Gson TypeToken that keeps the List<PendingCount> element type available at runtime.
 */
package com.cyralia.mas.ui.dashboard

import com.google.gson.reflect.TypeToken
import unnamed.PendingCount

class AppCountListType : TypeToken<List<PendingCount>>()
