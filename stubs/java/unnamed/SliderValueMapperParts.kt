package unnamed

/*
 * Stands in for the obfuscated Compose scrolling pieces that SliderValueMapper calls: the owner
 * (pv) with its node and config, the composition-local key (w12), the phase (g22) and the packed
 * offset (xf1).
 */

class pv(@JvmField val a: Node) {
    class Node(@JvmField val d: Config)

    class Config(@JvmField val n: Locals) {
        var phase: g22? = null

        fun d(phase: g22) {
            this.phase = phase
        }
    }

    /** Values by key, as composition locals. */
    class Locals(private val values: Map<w12, Any?>) {
        fun g(key: w12): Any? = values[key]
    }
}

class w12 private constructor() {
    companion object {
        @JvmField val e = w12()
    }
}

class g22 private constructor() {
    companion object {
        @JvmField val w = g22()
    }
}

/** Two floats packed in a long, x in the high half. */
class xf1(@JvmField val a: Long)
