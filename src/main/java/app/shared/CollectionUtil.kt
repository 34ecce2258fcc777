@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package app.shared

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.max
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.IncompleteStateBox
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlinx.coroutines.internal.handleUncaughtCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import app.coroutines.context.NO_THREAD_ELEMENTS
import app.coroutines.context.restoreThreadContext
import app.coroutines.context.updateThreadContext
import com.google.common.base.Strings

/**
 * Appends [element] to this [Appendable], using [transform] when it is given.
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    when {
        transform != null -> append(transform(element))
        // `CharSequence?` also matches null, so a null element goes to the CharSequence overload.
        element is CharSequence? -> append(element)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * Returns `true` if [byteCount] bytes of this array starting at [thisOffset] equal those of [other]
 * starting at [otherOffset].
 */
public fun ByteArray.rangeEquals(
    thisOffset: Int,
    other: ByteArray,
    otherOffset: Int,
    byteCount: Int
): Boolean {
    // There is no bounds check here, so an invalid range throws ArrayIndexOutOfBoundsException. A
    // byteCount of 0 returns true.
    for (i in 0 until byteCount) {
        if (this[i + thisOffset] != other[i + otherOffset]) return false
    }
    return true
}

/**
 * Throws an [ArrayIndexOutOfBoundsException] if the [offset] and [byteCount]
 * parameters don't describe a valid (possibly empty) range within [size].
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // `or` binds tighter than `<`, so the first test is negative when either value is negative.
    // Using `size - offset` avoids overflowing `offset + byteCount`. For example, size 10, offset
    // 4, byteCount 7 throws because 6 < 7.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * Returns the last index of the list.
 */
public val <T> List<T>.lastIndex: Int get() = size - 1

@JvmField
public var names: Array<String>? = null

/**
 * Passes [exception] to the context's [CoroutineExceptionHandler], falling back to the
 * global handling when there is none or when it throws.
 */
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        var handled = exception
        // When the handler rethrows the same exception, it is passed on as is, so it is never
        // wrapped around or suppressed into itself.
        if (exception !== t) {
            val newException = RuntimeException("Exception while trying to handle coroutine exception", t)
            newException.addSuppressed(exception)
            handled = newException
        }
        handleUncaughtCoroutineException(context, handled)
        return
    }
    // Reached only when the context has no CoroutineExceptionHandler.
    handleUncaughtCoroutineException(context, exception)
}

/**
 * Returns a 1-element read-only list containing the specified [element].
 */
public fun <T> singletonListOf(element: T): List<T> = java.util.Collections.singletonList(element)

/**
 * Returns a new mutable list holding the given [elements].
 */
public fun <T> listOf(vararg elements: T): List<T> {
    // Always returns a new mutable list, even for no elements.
    return if (elements.isNotEmpty()) elements.toMutableList() else mutableListOf()
}

/**
 * Returns the empty list for no elements, a singleton list for one element, or this list otherwise.
 */
internal fun <T> List<T>.normalizeList(): List<T> {
    return when (size) {
        0 -> emptyList()
        // Lists of two or more elements are returned as they are, not copied.
        1 -> singletonListOf(this[0])
        else -> this
    }
}

/**
 * Plays [animators] together, preceded in the list by an empty animator that lasts as long as
 * the longest start delay plus duration among them.
 */
public fun AnimatorSet.playTogetherWithDuration(animators: MutableList<Animator>) {
    var totalDuration = 0L
    for (animator in animators) {
        // A child ends at startDelay + duration. For example, (100 + 300) and (0 + 350) give 400.
        totalDuration = max(totalDuration, animator.duration + animator.startDelay)
    }
    val ani = ValueAnimator.ofInt(0, 0)
    ani.duration = totalDuration

    // Mutates the caller's list. The 0-to-0 animator changes no value and only holds the total
    // duration.
    animators.add(0, ani)
    playTogether(animators)
}

/**
 * Resumes [cont] with the result taken from this task's state, restoring the thread
 * context afterwards when [useMode] is set.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> DispatchedTask<T>.resumeWithResult(cont: Continuation<T>, useMode: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result: Result<T> = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
    if (useMode) {
        val dc = cont as DispatchedContinuation<T>
        val continuation = dc.continuation
        val countOrElement = dc.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        // Restoring the thread context is skipped only when an undispatched completion exists and
        // clearThreadContext() is false.
        val undispatched = if (oldValue !== NO_THREAD_ELEMENTS) continuation.updateUndispatchedCompletion(context, oldValue) else null
        try {
            dc.continuation.resumeWith(result)
        } finally {
            if (undispatched == null || undispatched.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        cont.resumeWith(result)
    }
}

/**
 * Runs [block] with [receiver] in place and returns its outcome: [COROUTINE_SUSPENDED] when the
 * block suspends or the coroutine still waits for children, the unboxed final state otherwise.
 * An exceptional completion rethrows its cause.
 */
public fun <T, R> ScopeCoroutine<T>.runUndispatched(
    receiver: R,
    block: (R, Continuation<T>) -> Any?
): Any? {
    val result: Any? = try {
        block.invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // The coroutine is still waiting, so the caller sees a suspension.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) throw state.cause
    return if (state is IncompleteStateBox) state.state else state
}

/**
 * Throws an [ArithmeticException] when the index overflows [Int] range.
 */
internal fun throwIndexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}

/**
 * Converts byte to two-digit hex string.
 */
internal fun toHexString(value: Byte): String {
    val result = CharArray(2)
    val digits = okio.internal.HEX_DIGIT_CHARS
    // toInt() sign-extends, so the mask keeps only the high nibble. For example, -1 gives index
    // 15.
    result[0] = digits[value.toInt() shr 4 and 0xf]
    result[1] = digits[value.toInt() and 0xf]
    return String(result)
}

/**
 * Returns a singleton map holding the first entry of this map.
 */
public fun <K : Any?, V : Any?> Map<out K, V>.firstEntryMap(): Map<K, V> {
    // Throws NoSuchElementException on an empty map. Entries after the first in iteration order
    // are dropped.
    val singleEntry = this.entries.iterator().next()
    return java.util.Collections.singletonMap(singleEntry.key, singleEntry.value)
}

/**
 * Ensures that `index` specifies a valid <i>element</i> in an array, list, or string of size
 * `size`.
 *
 * An element index may range from zero, inclusive, to `size`, exclusive.
 *
 * @param index a user-supplied index identifying an element of an array, list, or string
 * @param size the size of that array, list or string
 * @param desc unused; the error message always describes the value as `index`
 * @return the value of `index`
 * @throws IndexOutOfBoundsException if `index` is negative or is not less than `size`
 * @throws IllegalArgumentException if `size` is negative
 */
internal fun checkIndex(index: Int, size: Int, desc: String?): Int {
    val badIndex: String?
    if (index in 0 until size) {
        return index
    } else if (index < 0) {
        // A negative index is reported before size is checked, even when size is negative.
        badIndex = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
    } else {
        // index >= size
        require(size >= 0) { "negative size: $size" }
        badIndex = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
    }
    throw IndexOutOfBoundsException(badIndex)
}

/**
 * Ensures that `start` and `end` specify a valid <i>positions</i> in an array, list or string of
 * size `size`, and are in order.
 *
 * A position index may range from zero to `size`, inclusive.
 *
 * @param start a user-supplied index identifying a starting position in an array, list or string
 * @param end a user-supplied index identifying an ending position in an array, list or string
 * @param size the size of that array, list or string
 * @throws IndexOutOfBoundsException if either index is negative or is greater than `size`, or if `end` is less than `start`
 */
internal fun checkFromToIndex(start: Int, end: Int, size: Int) {
    val badIndex: String
    if (start < 0 || end < start || end > size) {
        // Start is checked first. A valid start with a bad range means either end is out of bounds
        // or end < start.
        if (start < 0 || start > size) {
            badIndex = outOfBoundsMessage(start, size, "start index")
        } else if (end < 0 || end > size) {
            badIndex = outOfBoundsMessage(end, size, "end index")
        } else {
            // end < start
            badIndex = Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
        }
        throw IndexOutOfBoundsException(badIndex)
    }
}

fun outOfBoundsMessage(index: Int, size: Int, desc: String): String {
    val badIndex: String
    if (index < 0) {
        badIndex = Strings.lenientFormat("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        throw IllegalArgumentException("negative size: $size")
    } else {
        // index > size
        badIndex = Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
    return badIndex
}

/**
 * Returns `true` if [state] is 1 or 2.
 */
internal fun isSpecialState(state: Int): Boolean {
    return state == 1 || state == 2
}

/**
 * Returns a capacity able to hold [index] entries at a load factor of 0.75;
 * negative values are returned unchanged.
 */
internal fun newCapacity(index: Int): Int {
    return when {
        index < 0 -> index
        // For example, 2 gives 3, and 12 gives 12 / 0.75 + 1 = 17.
        index < 3 -> index + 1
        // At 2^30 and above, the division could exceed Int range, so the result is capped at
        // Int.MAX_VALUE.
        index < 1073741824 -> (index / 0.75F + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}

/**
 * Returns `true` if both objects are the same reference or [obj1] is non-null and equals [obj2].
 */
internal fun <T> equalsNullable(obj1: T, obj2: T): Boolean = obj1 === obj2 || (obj1 != null && obj1 == obj2)
