/*
 * Gson TypeToken that keeps the List<EmployeeRecord> element type available at runtime.
 */
package com.cyralia.mas.ui.datalist

import com.google.gson.reflect.TypeToken
import unnamed.EmployeeRecord

class HistoryListType : TypeToken<List<EmployeeRecord>>()
