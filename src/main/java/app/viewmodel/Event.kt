package app.viewmodel

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
@Suppress("unused")
class Event<out T : Any>(val data: T, internal var fresh: Boolean = true)
