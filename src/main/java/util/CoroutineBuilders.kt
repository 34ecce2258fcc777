package util

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Screen set-up shared by the activities below the home screen.
 */
object CoroutineBuilders {

    /** Makes the toolbar the activity's action bar, with an up arrow when [showUp] is set. */
    fun setupToolbar(activity: AppCompatActivity, toolbar: Toolbar?, showUp: Boolean) {
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(showUp)
    }
}
