package util

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Screen set-up shared by the activities with a toolbar of their own.
 */
object ToolbarUtils {
    /** Makes the toolbar the activity's action bar, with an up arrow when asked. */
    @JvmStatic
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar?, showUp: Boolean) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }
}
