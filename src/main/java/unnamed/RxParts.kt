package unnamed

import io.reactivex.plugins.RxJavaPlugins
import unnamed.rx.Signal

/*
 * Own forms of the RxJava 2 types that the merged Rx pieces (BlockingIterable,
 * DoOnSubscribeObserver, PeriodicTask) are written against: their disposable is one with only
 * dispose(), which RxJava's own Disposable and DisposableHelper cannot stand for.
 */

interface DisposableResource {
    fun dispose()
}

interface EventObserver<T> {
    fun onSubscribe(disposable: DisposableResource)

    fun onNext(value: T)

    fun onError(error: Throwable)

    fun onComplete()
}

fun interface ValueConsumer<T> {
    fun accept(value: T)
}

fun interface ThrowingAction {
    fun run()
}

/** Hands errors that have nowhere to go to RxJava's global handler. */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) = RxJavaPlugins.onError(t)
}

object PluginHooks {
    @JvmStatic
    fun onError(t: Throwable) = ErrorReporter.report(t)
}

enum class DisposableHelper : DisposableResource {
    DISPOSED;

    override fun dispose() {}

    companion object {
        /** True when [next] may replace [current]: an upstream is set only once. */
        @JvmStatic
        fun validate(current: DisposableResource?, next: DisposableResource?): Boolean {
            if (next == null) {
                ErrorReporter.report(NullPointerException("next is null"))
                return false
            }
            if (current != null) {
                next.dispose()
                ErrorReporter.report(IllegalStateException("Disposable already set!"))
                return false
            }
            return true
        }
    }
}

object EmptyDisposable {
    /** Subscribes the observer to nothing and signals the error at once. */
    @JvmStatic
    fun error(t: Throwable, observer: EventObserver<*>) {
        observer.onSubscribe(DisposableHelper.DISPOSED)
        observer.onError(t)
    }
}

fun interface StreamSource<T> {
    fun subscribe(observer: EventObserver<in T>)
}

/** A stream over a source: materialize() turns each event into a Signal. */
class ReactiveStream<T>(private val source: StreamSource<T>) {
    fun materialize(): ReactiveStream<Signal<T>> = ReactiveStream { observer ->
        source.subscribe(object : EventObserver<T> {
            override fun onSubscribe(disposable: DisposableResource) = observer.onSubscribe(disposable)

            override fun onNext(value: T) = observer.onNext(Signal.ofNext(value))

            override fun onError(error: Throwable) {
                observer.onNext(Signal.ofError(error))
                observer.onComplete()
            }

            override fun onComplete() {
                observer.onNext(Signal.ofComplete())
                observer.onComplete()
            }
        })
    }

    fun subscribe(observer: EventObserver<in T>) = source.subscribe(observer)

    companion object {
        @JvmStatic
        fun <T> wrap(source: StreamSource<T>) = ReactiveStream(source)
    }
}

/** An observer that can cancel its subscription. */
abstract class CancellableObserver : EventObserver<Any?>, DisposableResource {
    private var upstream: DisposableResource? = null

    override fun onSubscribe(disposable: DisposableResource) {
        if (DisposableHelper.validate(upstream, disposable)) upstream = disposable
    }

    override fun dispose() {
        upstream?.dispose()
        upstream = DisposableHelper.DISPOSED
    }
}
