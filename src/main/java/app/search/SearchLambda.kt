package app.search

import kotlin.jvm.internal.Lambda

/** Maps each range to that part of the captured input (the lambda of splitToSequence). */
class SearchLambda(private val input: CharSequence) : Lambda<Any?>(1), Function1<IntRange, Any?> {
  /**
   * Every range is taken from the same input captured at construction.
   */
  override fun invoke(range: IntRange): Any? = input.substring(range)
}
