package com.cyralia.mas.ui.datalist

import com.google.gson.reflect.TypeToken
import unnamed.ListItem

/**
 * Gives Gson List<ListItem>, the same type as SubmitResultListType2.
 */
class SubmitResultListType1 : TypeToken<List<ListItem>>()
