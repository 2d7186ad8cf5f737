package com.google.firebase.installations

/** The installations client under its merged name: b() registers or refreshes the installation. */
abstract class a {
    abstract fun b(forceRefresh: Boolean)
}
