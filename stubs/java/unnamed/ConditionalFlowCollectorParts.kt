package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.FlowCollector

/*
 * Stands in for the obfuscated kotlinx.coroutines and Compose pieces that ConditionalFlowCollector
 * calls: threadContextElements (bb2.U), the emit lambda (a02), withContextUndispatched (n6.V), and
 * the states it reads and writes (InputState, jq1, yc1).
 */

object bb2 {
    /** The number of thread-context elements in the context. */
    fun U(context: CoroutineContext): Any? =
        context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }
}

/** Emits a value to the collector. */
class a02(private val collector: FlowCollector<Any?>, completion: Continuation<Any?>?, arity: Int) {
    suspend fun invoke(value: Any?) = collector.emit(value)
}

object n6 {
    /** Runs the emit block in the caller's context; the context is not switched. */
    suspend fun V(context: CoroutineContext, value: Any?, countOrElement: Any?, block: a02) = block.invoke(value)
}

class InputState(@JvmField val pending: jq1, private val value: Any?) {
    fun current(): Any? = value
}

class jq1(@JvmField var value: Any?)

class yc1(@JvmField val value: Any?)
