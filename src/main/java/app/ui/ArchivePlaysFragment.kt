/*
 * Shows the plays of one archived show. The show id comes from the mediaId argument on first
 * creation and from saved state afterwards. It is passed to ArchivePlayListViewModel when the view
 * is built, and then the view model's source and play list and the activity-wide now-playing
 * metadata are each observed through an ArchivePlaysObserver tagged 0, 1 or 2.
 */
package app.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.media2.ShowMediaId
import app.model.Episode
import app.viewmodel.ArchivePlayListViewModel
import app.viewmodel.NowPlayingViewModel

class ArchivePlaysFragment : ItemFragment() {
  val showViewModel by viewModels<ArchivePlayListViewModel>()
  private val mediaViewModel by activityViewModels<NowPlayingViewModel>()

  @JvmField
  var mediaId: String = ""

  @JvmField
  var showId: Long = 0L

  @JvmField
  var playback: Episode? = null
  @JvmField
  var scrollPending: Boolean = true

  /**
   * Sets -1 when ShowMediaId does not recognise mediaId, so later code gets -1 instead of a parse
   * failure.
   */
  fun loadShowId() {
    showId = if (ShowMediaId.isShowMediaId(mediaId)) {
      ShowMediaId.parse(mediaId).showId
    } else {
      -1
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps the current value when the argument is absent, and must run before loadShowId reads
    // mediaId.
    mediaId = requireArguments().getString("org.tornenex.android.mediaId") ?: mediaId
    if (savedInstanceState == null) {
      loadShowId()
    } else {
      // restore from saved state
      showId = savedInstanceState.getLong("org.tornenex.android.showId", -1)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putLong("org.tornenex.android.showId", showId)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showViewModel.updateShowId(showId)
    showViewModel.showSource.observe(viewLifecycleOwner, ArchivePlaysObserver(this, 0))
    showViewModel.playList.observe(viewLifecycleOwner, ArchivePlaysObserver(this, 1))
    mediaViewModel.metadata.observe(viewLifecycleOwner, ArchivePlaysObserver(this, 2))
  }

  override fun isListAtTop(): Boolean {
    return false
  }
}
