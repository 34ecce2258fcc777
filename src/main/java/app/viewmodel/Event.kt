package app.viewmodel

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
@Suppress("unused")
class Event<out T : Any> @JvmOverloads constructor(@JvmField val value: T, @JvmField internal var fresh: Boolean = true)
