/*
 * Collects, in update order, the elements and their old values so that several can be restored.
 */
package app.coroutines.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadContextState(
    val context: CoroutineContext,
    n: Int
) {
    var size = 0
    val values = arrayOfNulls<Any?>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
}
