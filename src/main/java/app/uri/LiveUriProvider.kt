package app.uri

import android.content.Context
import android.net.Uri
import org.tornenex.radio.network.api.RadioApiProvider
import java.util.regex.Pattern

/**
 * The live stream's address (served beside the radio API, so it follows the API address setting),
 * the stores a track is searched in, and what is stripped from a title or artist before a search.
 */
object LiveUriProvider {

    /** Bracketed additions such as "(Live)" or "[Remastered]". */
    @JvmField
    val pattern: Pattern = Pattern.compile("[(\\[][^)\\]]*[)\\]]")

    @JvmField
    val amazonUri: Uri = Uri.parse("https://www.amazon.com/s")

    @JvmField
    val googleUri: Uri = Uri.parse("https://play.google.com/store/search")

    /** The live stream; a cast receiver takes the same stream. */
    @JvmStatic
    @JvmOverloads
    fun uriFor(context: Context, isCast: Boolean = false): Uri =
        Uri.parse(RadioApiProvider.baseUrl(context)).buildUpon().appendEncodedPath("streams/live").build()
}
