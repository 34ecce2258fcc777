/*
 * Keeps elements in an array-backed binary min-heap ordered by compareTo, and writes each
 * element's owning heap and current slot back into it so that a middle element can be removed by
 * index. add appends at the end and sifts up. removeAt swaps the target with the last slot and
 * moves the displaced element up or down. swap keeps every moved element's index field in step
 * with the array.
 */
package app.coroutines.context

import kotlin.jvm.Volatile

internal open class IndexedHeap<T> where T : HeapNode, T : Comparable<T> {
    var items: Array<T?>? = null

    @Volatile
    private var _size = 0

    fun add(node: T) {
        node.heap = this
        val items = items.let { items ->
            when (items) {
                @Suppress("UNCHECKED_CAST")
                null -> (Array<HeapNode?>(4, { null }) as Array<T?>).also { this.items = it }
                else ->
                    when {
                        // When the array is full, copyOf doubles it, e.g. 4 slots holding 4
                        // elements grow to 8.
                        _size >= items.size -> items.copyOf(_size * 2).also { this.items = it }
                        else -> items
                    }

            }
        }
        items[_size] = node

        node.index = _size

        _size++
        siftUp(node.index)
    }

    fun peek(): T? = items?.get(0)

    fun isEmpty() = _size == 0

    fun removeAt(index: Int): T {
        var index = index
        val items = items!!
        _size--
        if (index < _size) {
            swap(index, _size)
            // Parent slot of index, e.g. slot 5 has parent 2.
            val j = (index - 1) / 2
            if (index > 0 && items[index]!! < items[j]!!) {
                swap(index, j)
                siftUp(j)
            } else {
                while (true) {
                    val left = 2 * index + 1
                    if (left >= _size) break
                    val right = left + 1

                    val smallest = when {
                        right < _size && items[right]!! < items[left]!! -> right
                        else -> left
                    }
                    if (items[index]!! <= items[smallest]!!) break
                    swap(index, smallest)
                    index = smallest
                }
            }
        }
        // The removed element now sits in the former last slot, so it is detached and that slot is
        // cleared.
        return items[_size]!!.also { node ->
            node.heap = null
            node.index = -1
            items[_size] = null
        }
    }

    fun poll(): T? = synchronized(this) {
        when {
            _size > 0 -> removeAt(0)
            else -> null
        }
    }

    tailrec fun siftUp(k: Int) {
        val items = items!!
        var index = k
        if (k > 0) {
            val j = (index - 1) / 2
            if (items[j]!! > items[index]!!) {
                swap(index, j)
                index = j
                siftUp(index)
            }
        }
    }

    fun swap(i: Int, j: Int) {
        val items = items!!
        val t = items[i]!!
        items[i] = items[j]
        items[j] = t
        // Both moved elements learn their new slots, so later removeAt calls find them.
        items[i]!!.index = i
        items[j]!!.index = j
    }


}
