/*
 * Maps a nullable Long id to LiveData of the row found by the database's saved-play DAO, querying
 * -1 when the id is null.
 */
package app.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import org.tornenex.radio.db.KexpDatabase

class SavedPlayLookupMapper(private val viewModel: DetailViewModel) :
    Function<Any?, LiveData<Any?>> {

    override fun apply(id: Any?): LiveData<Any?> {
        return Transformations.map(
            KexpDatabase.getInstance().savedPlayDao()
                .findById((id as Long?) ?: -1L)
        ) { it }
    }
}
