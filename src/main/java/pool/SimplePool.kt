package pool

/**
 * A simple, not synchronized (thread-unsafe) pool for keeping objects that
 * can be reused.
 */
open class SimplePool(maxPoolSize: Int) : Pool {
    // Pool data.
    private var size = 0
    private val elements: Array<Any?>

    /**
     * Matches by identity (===), not equals(), so two equal but distinct objects can both be
     * pooled. The scan covers only the first size slots.
     */
    private fun contains(o: Any?): Boolean {
        // Check for the element by identity.
        var i = 0
        while (i < size) {
            if (elements[i] === o) {
                return true
            }
            i++
        }

        // We do not contain this element.
        return false
    }

    override fun release(instance: Any): Boolean {
        // Releasing the same instance twice would let two callers acquire it at once, so this
        // fails fast.
        if (contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }

        // Add the element.
        if (size < elements.size) {
            elements[size] = instance
            size++
            return true
        }

        // The pool is full. The instance is not kept, and the caller may drop it.
        return false
    }

    override fun acquire(): Any? {
        // Acquire is LIFO and returns null when empty. The caller then creates a new object.
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = elements[lastPooledIndex]

            // Clears the slot so the pool keeps no reference to an object it has handed out.
            elements[lastPooledIndex] = null

            size--

            return instance
        }

        return null
    }

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     *
     * @throws IllegalArgumentException If the max pool size is less than one.
     */
    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }

        elements = arrayOfNulls(maxPoolSize)
    }
}
