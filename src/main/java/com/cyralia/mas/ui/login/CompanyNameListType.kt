/*
 * Declares a Gson TypeToken class that captures the type List<CompanyName>.
 */
package com.cyralia.mas.ui.login

import com.google.gson.reflect.TypeToken
import com.cyralia.mas.data.wrapper.CompanyName

class CompanyNameListType: TypeToken<List<CompanyName>>()
