/*
 * Steps from first toward end and stops after returning the value equal to end.
 */
package app.range

import java.util.NoSuchElementException

class IntProgressionIterator (first: Int, end: Int, private val step: Int) : IntIterator() {
    private var end = 0
    private var next = 0
    private var hasNext: Boolean
    init {
        this.end = end
        hasNext = if (step > 0) first <= end else first >= end
        // With nothing to yield, next is end, so nextInt throws at once; e.g. first 5, end 3, step
        // 1.
        next = if (hasNext) first else end
    }

    override fun hasNext(): Boolean {
        return hasNext
    }

    override fun nextInt(): Int {
        val value = next
        if (value == end) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
