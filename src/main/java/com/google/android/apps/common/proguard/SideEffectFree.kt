package com.google.android.apps.common.proguard

/** Marks a method without side effects, for the shrinker (not in any served artifact). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class SideEffectFree
