/*
 * Mutable boolean holder, enabled by default, exposed as a plain JVM field.
 */
package app.viewmodel

class FlagState(@JvmField var enabled: Boolean = true)
