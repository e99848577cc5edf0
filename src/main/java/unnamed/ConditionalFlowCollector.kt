package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * The label picks the behaviour: 0 writes a boolean into a state holder, 1 drops values while a
 * predicate holds, and any other value forwards to n6.V.
 */
class ConditionalFlowCollector : FlowCollector<Any?> {
    val label: Int
    val source: Any?
    val target: Any?
    val context: Any?

    constructor(collector: FlowCollector<Any?>, parentJob: CoroutineContext) {
        // This constructor always uses label 2.
        label = 2
        source = parentJob
        target = bb2.U(parentJob)
        context = a02(collector, null, 8)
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
                val gestureEndAction = target as InputState
                val displayValue = source as jq1
                // A false value stores false without calling the stored function, which runs only
                // for true.
                displayValue.value = if (boolValue) {
                    val elevationValue = (context as yc1).value as (Any?, Any?) -> Any?
                    elevationValue(gestureEndAction.current(), gestureEndAction.pending.value) as Boolean
                } else {
                    false
                }
            }
            1 -> {
                val fCollector = target as FlowCollector<Any?>
                // The flag lives in a Ref so it persists across emit calls on this collector.
                val currentHT = source as Ref.BooleanRef
                // once the predicate has failed, every further value passes through
                if (currentHT.element) {
                    fCollector.emit(value)
                    return
                }
                val predicate = context as suspend (Any?) -> Any?
                if (!(predicate(value) as Boolean)) {
                    currentHT.element = true
                    fCollector.emit(value)
                }
            }
            else -> {
                n6.V(source as CoroutineContext, value, target, context as a02)
            }
        }
    }
}
