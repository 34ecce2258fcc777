package app.search

import app.entry.SearchEntry
import kotlin.jvm.internal.Lambda

/** Maps each entry to the result of [matches] for the captured input. */
class SearchLambda(private val input: CharSequence) : Lambda<Any?>(1), Function1<SearchEntry, Any?> {
  /**
   * Every entry is tested against the same input captured at construction.
   */
  override fun invoke(entry: SearchEntry): Any? = matches(input, entry)
}
