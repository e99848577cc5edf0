package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.FlowCollector

/*
 * Stands in for the kotlinx.coroutines internals that ConditionalFlowCollector calls
 * (threadContextElements, withContextUndispatched and UndispatchedContextCollector's emit lambda, all
 * internal to the library) and for the states it reads and writes (InputState, WritableState,
 * ReadOnlyState).
 */

/** The number of thread-context elements in the context. */
fun threadContextElements(context: CoroutineContext): Any? =
    context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

/** Emits a value to the collector. */
class EmitLambda(private val downstream: FlowCollector<Any?>) {
    suspend fun invoke(value: Any?) = downstream.emit(value)
}

/** Runs the emit block in the caller's context; the context is not switched. */
suspend fun withContextUndispatched(newContext: CoroutineContext, value: Any?, countOrElement: Any?, block: EmitLambda) =
    block.invoke(value)

class InputState(@JvmField val pending: WritableState, private val value: Any?) {
    fun current(): Any? = value
}

class WritableState(@JvmField var value: Any?)

class ReadOnlyState(@JvmField val value: Any?)
