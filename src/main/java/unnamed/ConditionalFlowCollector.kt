/*
 * Collects a flow in one of three ways fixed by label, reading the three untyped fields as
 * different types in each branch. The first constructor always builds the label 2 case, and the
 * second takes all four fields as given. Label 1 keeps its state in a BooleanRef, so all values
 * passing through one instance share that flag.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * The label picks the behaviour: 0 writes a boolean into a state holder, 1 drops values while a
 * predicate holds, and any other value forwards to withContextUndispatched.
 */
class ConditionalFlowCollector : FlowCollector<Any?> {
    val label: Int
    val source: Any?
    val target: Any?
    val context: Any?

    constructor(collector: FlowCollector<Any?>, parentJob: CoroutineContext) {
        label = 2
        source = parentJob
        // This is computed once here from the context and passed along on every emit in the label
        // 2 branch.
        target = threadContextElements(parentJob)
        context = EmitLambda(collector)
    }

    constructor(source: Any?, target: Any?, context: Any?, label: Int) {
        this.label = label
        this.source = source
        this.target = target
        this.context = context
    }

    override suspend fun emit(value: Any?) {
        when (label) {
            0 -> {
                val boolValue = value as Boolean
                val inputState = target as InputState
                val resultState = source as WritableState
                // A false value always writes false; a true value writes whatever the stored
                // condition returns for the current and pending input.
                resultState.value = if (boolValue) {
                    val condition = (context as ReadOnlyState).value as (Any?, Any?) -> Any?
                    condition(inputState.current(), inputState.pending.value) as Boolean
                } else {
                    false
                }
            }
            1 -> {
                val downstream = target as FlowCollector<Any?>
                val matched = source as Ref.BooleanRef
                // once the predicate has failed, every further value passes through
                if (matched.element) {
                    downstream.emit(value)
                    return
                }
                // Take the predicate x < 3 and the values 1, 2, 5, 1: 1 and 2 are dropped, 5 sets
                // the flag and is emitted, and the final 1 passes through.
                val predicate = context as suspend (Any?) -> Any?
                if (!(predicate(value) as Boolean)) {
                    matched.element = true
                    downstream.emit(value)
                }
            }
            else -> {
                // Each value goes to the EmitLambda wrapping the collector under the stored
                // context, with the thread-context value computed in the constructor.
                withContextUndispatched(source as CoroutineContext, value, target, context as EmitLambda)
            }
        }
    }
}
