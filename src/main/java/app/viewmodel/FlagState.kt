package app.viewmodel

/**
 * Mutable holder; enabled defaults to true when no argument is given.
 */
class FlagState(var enabled: Boolean = true)
