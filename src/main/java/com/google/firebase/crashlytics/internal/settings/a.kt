package com.google.firebase.crashlytics.internal.settings

/** The crash reporter's settings controller under its merged name: supplies the settings. */
class a : unnamed.SettingsSupplier
