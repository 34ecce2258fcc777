@file:JvmName("Config")

package config

import android.net.Uri

/** The donation page (served by the radio API's replacement here). */
@JvmField
val DONATE_URI: Uri = Uri.parse("http://localhost:8080/donate")
