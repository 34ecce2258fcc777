package app.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

/**
 * Transformations.map and switchMap as the view models and screens call them; lifecycle 2.6 leaves
 * Kotlin only the map and switchMap extensions.
 */
object Transformations {
    @Suppress("UNCHECKED_CAST")
    fun <X, Y> map(source: LiveData<out X>, mapper: (X) -> Y): LiveData<Y> = (source as LiveData<X>).map(mapper)

    fun <X : Any, Y> map(source: LiveData<out X?>, mapper: Function<in X, out Y>): LiveData<Y> = map(source) { mapper.apply(it) }

    fun <X, Y> switchMap(source: LiveData<X>, mapper: (X) -> LiveData<Y>): LiveData<Y> = source.switchMap(mapper)

    fun <X, Y> switchMap(source: LiveData<X>, mapper: Function<in X, out LiveData<Y>>): LiveData<Y> =
        source.switchMap { mapper.apply(it) }
}
