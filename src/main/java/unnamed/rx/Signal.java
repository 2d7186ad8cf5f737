package unnamed.rx;

import io.reactivex.internal.util.NotificationLite;

/**
 * One event of a stream: a value, an error or the completion, held as RxJava's NotificationLite
 * holds them (null means completed).
 */
public final class Signal<T> {
    public final Object value;

    private Signal(Object value) {
        this.value = value;
    }

    public static <T> Signal<T> ofNext(T value) {
        return new Signal<>(value);
    }

    public static <T> Signal<T> ofError(Throwable error) {
        return new Signal<>(NotificationLite.error(error));
    }

    public static <T> Signal<T> ofComplete() {
        return new Signal<>(null);
    }

    public boolean isOnNext() {
        return value != null && !NotificationLite.isError(value);
    }

    public Throwable getError() {
        return NotificationLite.isError(value) ? NotificationLite.getError(value) : null;
    }
}
