/*
 * Builds a search query from a track's artist and title and opens it in a store or Google search,
 * letting the user pick the store in a bottom sheet. `show` skips the sheet and launches at once
 * when settings hold a store other than the default marker. Otherwise it passes the play id to the
 * sheet, and `onCreate` pushes that id into the view model's `idTrigger`. `onCreateDialog` then
 * observes a switchMap of that trigger. `chooseStore`, reached through the binding's `choiceItem`,
 * resolves the store, may save it, launches it and dismisses the sheet.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import app.viewmodel.Transformations
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import app.media.AnalyticsEvents
import app.media.SettingsUtils
import app.viewmodel.DetailViewModel
import app.viewmodel.PlayLookupMapper
import app.playback2.PlayerEventObserver
import org.tornenex.android.R
import app.ui.binding.ChoiceDialogBinding
import app.model.Play
import org.tornenex.radio.db.entity.SavedPlayEntity
import app.uri.LiveUriProvider

class StoreChooserDialog : BottomSheetDialogFragment() {

    var binding: ChoiceDialogBinding? = null
    @JvmField
    var play: Play? = null
    var adapter: StoreChooserAdapter? = null
    /**
     * `chooseStore` maps 0 to Google and uses any other value directly as a string resource id.
     */
    var storeResId = 0 // 0 selects R.string.valueGoogle

    private val viewModel: DetailViewModel by viewModels()

    companion object {

        /**
         * Searches the track in the saved default store; with none saved, lets the user choose
         * one ("always" saves it).
         */
        fun show(context: Context?, play: Play) {
            // A null context or one that is not a FragmentActivity makes this a silent no-op,
            // because the sheet needs `supportFragmentManager`.
            val activity = context as? FragmentActivity ?: return
            val store = SettingsUtils.getString(activity, activity.getString(R.string.storeKey), R.string.valueStoreDefault)
            // If the saved value equals the default marker, the sheet is shown; any other saved
            // string is launched directly.
            if (store != activity.getString(R.string.valueStoreDefault)) {
                launchStore(activity, store, play)
                return
            }
            val dialog = StoreChooserDialog()
            // The second argument records whether the play is a `SavedPlayEntity`.
            dialog.arguments = bundleOf("playId" to play.id, "viewingSavedPlays" to (play is SavedPlayEntity))
            dialog.show(activity.supportFragmentManager, "store_chooser")
        }

        fun launchAmazon(context: Context?, play: Play) {
            // A null context throws IllegalStateException with the message "Context is null".
            checkNotNull(context) { "Context is null" }
            launchStore(context, context.getString(R.string.valueAmazon), play)

        }

        fun launchStore(context: Context, store: String, play: Play?) {
            if (play == null) return

            var title = play.title()
            var artist = play.artist()
            val pattern = LiveUriProvider.pattern
            // Matches of the pattern are removed and characters up to space are trimmed, and null
            // becomes empty; with artist "A" and title null the query is "A ", trimmed to "A" when
            // it is appended.
            title = (if (null == title) "" else pattern.matcher(title).replaceAll("")).trim { it <= ' ' }
            artist = (if (null == artist) "" else pattern.matcher(artist).replaceAll("")).trim { it <= ' ' }
            val query = "$artist $title"

            val builder: Uri.Builder
            val param: String
            // Any store string other than the Amazon value, Google included, uses the Google URI
            // with parameter "q".
            if (store == context.getString(R.string.valueAmazon)) {
                builder = LiveUriProvider.amazonUri.buildUpon()
                param = "field-keywords"
            } else {
                builder = LiveUriProvider.googleUri.buildUpon()
                param = "q"
            }
            val uri = builder.appendQueryParameter(param, query.trim { it <= ' ' }).build()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra(
                    Intent.EXTRA_REFERRER,
                    Uri.Builder().scheme("android-app").authority(context.packageName).build()
            )

            // When no activity can handle the intent, nothing is started and no analytics event is
            // logged.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)

                val bundle = AnalyticsEvents.buildTrackBundle(play)
                // `is_default` is true when the launched store matches the currently saved
                // setting, as it does after "always" saved it.
                bundle.putBoolean(
                        "is_default",
                        store == SettingsUtils.getString(
                                context,
                                context.getString(R.string.storeKey),
                                R.string.valueStoreDefault
                        )
                )

                val eventId = if (store == context.getString(R.string
                        .valueAmazon)) "shop_amazon" else "shop_google"

                FirebaseAnalytics.getInstance(context).logEvent(eventId, bundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give -1 as the id.
        val playId: Long = arguments?.getLong("playId", -1L) ?: -1L
        viewModel.idTrigger.value = playId
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Without a context, the plain dialog is returned with no binding or adapter.
        val context = this.context ?: return dialog
        val dataBinding: ChoiceDialogBinding = ChoiceDialogBinding.inflate(this.layoutInflater)
        binding = dataBinding

        // Setting the lifecycle owner lets LiveData expressions in the layout update.
        dataBinding.lifecycleOwner = this
        dialog.setContentView(dataBinding.root)
        dataBinding.choiceItem = this

        val adapter = StoreChooserAdapter(context)
        this.adapter = adapter
        dataBinding.choiceListView.adapter = adapter

        binding?.apply {
            positiveButton.isEnabled = false
            negativeButton.isEnabled = false
        }

        Transformations.switchMap(viewModel.idTrigger, PlayLookupMapper(viewModel))
                .observe(this, PlayerEventObserver(this))

        return dialog
    }

    override fun onDestroyView() {
        // The binding is cleared so it no longer holds views after the view is destroyed.
        this.binding = null
        super.onDestroyView()
    }

    fun chooseStore(isChecked: Boolean) {
        val context = this.context ?: return

        val store =
                getString(if (storeResId == 0) R.string.valueGoogle else storeResId)
        // Saving the store makes later `show` calls bypass this sheet.
        if (isChecked) {
            SettingsUtils.putString(context, context.getString(R.string.storeKey), store)
        }
        launchStore(context, store, play)
        dismiss()
    }
}
