/*
 * Lets a heap record, in each element, its owning heap and slot.
 */
package app.coroutines.context

internal interface HeapNode {
    var heap: IndexedHeap<*>?
    var index: Int
}
