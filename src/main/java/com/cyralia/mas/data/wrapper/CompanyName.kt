/*
 * Holds one company entry; three of its fields are typed Any and need casting.
 */
package com.cyralia.mas.data.wrapper

data class CompanyName(
    val CompanyId: Int,
    val CompanyName: String,
    val LinkUrl: Any,
    val UID: Any,
    val UPassword: Any
)
