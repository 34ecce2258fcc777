/*
 * Exposes the shared play, show and palette repositories, plus two LiveData channels of FlagState
 * for loading and refresh status; neither channel starts with a value.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.PlayRepositories

class HomeViewModel : ViewModel() {

    val playRepository = PlayRepositories.getInstance().playRepository

    val showRepository = PlayRepositories.getInstance().showRepository

    val paletteRepository = PlayRepositories.getInstance().paletteRepository

    @JvmField
    val loadingStatus: MutableLiveData<FlagState> = MutableLiveData()

    @JvmField
    val refreshStatus: MutableLiveData<FlagState> = MutableLiveData()


}
