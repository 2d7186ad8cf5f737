package com.cyralia.mas.ui.datalist

import com.google.gson.reflect.TypeToken
import unnamed.ListItem

/**
 * Gives Gson List<ListItem>, the same type as SubmitResultListType1.
 */
class SubmitResultListType2 : TypeToken<List<ListItem>>()
