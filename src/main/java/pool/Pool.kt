package pool

/**
 * A pool of reusable objects.
 */
interface Pool {
    /** Takes an object from the pool, or null when it is empty. */
    fun acquire(): Any?

    /** Puts an object back; false when the pool is full and did not keep it. */
    fun release(instance: Any): Boolean
}
