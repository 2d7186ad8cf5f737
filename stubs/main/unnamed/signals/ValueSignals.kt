package unnamed.signals

/**
 * Stand-in for the fingerprintjs-android signal bases (not served by any registry) whose signals
 * give their text as getValue().
 */
abstract class Signal2<T> {
    abstract fun getValue(): String
}

abstract class Signal<T> {
    abstract fun getValue(): String
}
