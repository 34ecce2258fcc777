package app.search

import kotlin.ranges.IntRange as SearchEntry
import kotlin.jvm.internal.Lambda

/** Maps each range to that part of the captured input (the lambda of splitToSequence). */
class SearchLambda(private val input: CharSequence) : Lambda<Any?>(1), Function1<SearchEntry, Any?> {
  /**
   * Every entry is tested against the same input captured at construction.
   */
  override fun invoke(entry: SearchEntry): Any? = input.substring(entry)
}
