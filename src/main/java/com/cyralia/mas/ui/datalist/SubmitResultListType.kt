package com.cyralia.mas.ui.datalist

import com.google.gson.reflect.TypeToken
import unnamed.ListItem

/**
 * Gives Gson List<ListItem> with its element type at runtime.
 */
class SubmitResultListType : TypeToken<List<ListItem>>()
