/*
 * Casts its input to a nullable Play; null passes through, any other non-Play type throws
 * ClassCastException.
 */
package app.viewmodel

import androidx.arch.core.util.Function
import app.model.Play

class CastMapper: Function<Any, Play> {
    override fun apply(it: Any?): Play? {
        return it as Play?
    }
}
