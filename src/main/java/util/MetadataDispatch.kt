package util

import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import app.state.MergedLiveData

/** Publishes now-playing metadata into the merged data, from any thread. */
object MetadataDispatch {
    @JvmStatic
    fun dispatch(looper: Looper, metadata: MediaMetadataCompat, mediator: MergedLiveData) {
        if (Looper.myLooper() == looper) {
            mediator.value = metadata
        } else {
            mediator.postValue(metadata)
        }
    }
}
