/*
 * A ParentJob that also accepts Unit values and resumes continuations.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

interface SuspendCallback<T> : ParentJob {

    fun accept(value: Unit): Boolean
    fun resume(continuation: ContinuationImpl): Any?

}
