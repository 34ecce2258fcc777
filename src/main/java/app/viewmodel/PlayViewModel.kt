/*
 * Holds the event LiveData a play list observes and toggles a play's saved state. Each channel
 * carries Event-wrapped values or a FlagState. onSaveClicked writes through savedRepository on the
 * view model scope and posts the new saved state to saveStatus once the repository call returns.
 */
package app.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.Play
import app.repository.PlayRepositories
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

class PlayViewModel: ViewModel() {


    @JvmField
    var count = 0

    val savedRepository = PlayRepositories.getInstance().savedPlayRepository

    @JvmField
    val savedPlayEvents: MutableLiveData<Event<Play>> = MutableLiveData()

    @JvmField
    val saveStatus: MutableLiveData<Event<Boolean>> = MutableLiveData()

    @JvmField
    val deleteEvents: MutableLiveData<Event<Play>> = MutableLiveData()

    @JvmField
    val playEvents: MutableLiveData<Event<Play>> = MutableLiveData()

    @JvmField
    val viewRefs: MutableLiveData<Event<TrackWithView>> = MutableLiveData()

    @JvmField
    val loadingState: MutableLiveData<FlagState> = MutableLiveData()

    @JvmField
    val selectedPlay: MutableLiveData<Event<Play>> = MutableLiveData()

    fun onSaveClicked(play: Play?) {
        play ?: return
        viewModelScope.launch {
            // saved is the state after the toggle: an unsaved play is added and reports true, a
            // saved one is deleted and reports false.
            val saved = !play.isSaved
            if (saved) {
                savedRepository.addSavedPlay(play)
            } else {
                savedRepository.deleteSavedPlay(play)
                // Only a removal is reported as a play event
                savedPlayEvents.value = Event(play)
            }
            saveStatus.value = Event(saved)
        }
    }




    /**
     * The weak reference lets the view be collected even while this event is still held.
     */
    class TrackWithView(@JvmField val play: Play, @JvmField val viewRef: WeakReference<View>)
}
