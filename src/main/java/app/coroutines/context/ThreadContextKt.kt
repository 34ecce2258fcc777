/*
 * Installs the ThreadContextElement values of a coroutine context on the current thread and later
 * undoes them. updateThreadContext counts such elements, or reuses a count or single element
 * passed as oldState, and returns a token. The token is NO_THREAD_ELEMENTS for none, the single
 * element's saved value for one, or a ThreadContextState of elements and old values for several.
 * restoreThreadContext takes that token back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines.context

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.Symbol

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    var state = oldState
    if (state == null) {
        state = context.fold<Any?>(0) { acc, element ->
            if (element is ThreadContextElement<*>) {
                // For the count, 0 becomes the first element itself, and a second element turns it
                // into 2 through the 1 fallback, then 3, and so on.
                val oldSize = (acc as? Int) ?: 1
                if (oldSize == 0) element else oldSize + 1
            } else acc
        }!!
    }
    when {
        state == 0 -> return NO_THREAD_ELEMENTS
        state is Int -> return context.fold<ThreadContextState>(
            ThreadContextState(
                context,
                state
            )
        ) { s, element ->
            if (element is ThreadContextElement<*>) {
                @Suppress("UNCHECKED_CAST")
                element as ThreadContextElement<Any?>
                val oldValue = element.updateThreadContext(s.context)
                s.values[s.size] = oldValue
                s.elements[s.size++] = element
            }
            s
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            return (state as ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when (oldState) {
        NO_THREAD_ELEMENTS -> return
        is ThreadContextState -> {
            // Restore in reverse order of the updates
            for (i in oldState.elements.indices.reversed()) {
                oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
            }
        }
        else -> {
            // With a single element the token is only its old value, so the element is looked up
            // again in the context.
            @Suppress("UNCHECKED_CAST")
            val element = context.fold<ThreadContextElement<Any?>?>(null) { acc, element ->
                acc ?: element as? ThreadContextElement<Any?>
            } as ThreadContextElement<Any?>
            element.restoreThreadContext(context, oldState)
        }
    }
}
