/*
 * Shows SettingsFragment in the toolbar layout that the licence screen also uses.
 */
package org.tornenex.radio.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ui.SettingsFragment
import org.tornenex.android.R

/**
 * Hosts the settings screen under a toolbar.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_fragment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Skipped after recreation, when the fragment manager has already restored the fragment,
        // so no second copy is laid over it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, SettingsFragment()).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Closes the activity directly, since this activity puts nothing on a back stack.
        finish()
        return true
    }
}
