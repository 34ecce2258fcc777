/*
 * Holds the play and saved-play repositories from the shared PlayRepositories instance, plus a
 * nullable id in LiveData that starts unset.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.PlayRepositories

class DetailViewModel : ViewModel() {

    val playRepository = PlayRepositories.getInstance().playRepository

    val savedRepository = PlayRepositories.getInstance().savedPlayRepository

    val idTrigger = MutableLiveData<Long?>()


}
