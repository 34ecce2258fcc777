/*
 * Hosts the licence fragments in one container under a toolbar. Each page it shows goes onto the
 * back stack.
 */
package org.tornenex.radio.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.ui.OpenSourceLicenseFragment
import org.tornenex.android.R

/**
 * The licence list; a licence button puts that licence's page over it, and back returns to the list.
 */
class OpenSourceLicenseActivity : AppCompatActivity(), OpenSourceLicenseFragment.OpenSourceLicenseListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar_fragment)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Only on a fresh start: after recreation the fragment manager restores the list and any
        // pages, so adding the list again would lay a second copy over them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, OpenSourceLicenseFragment()).commit()
        }
    }

    /**
     * Each attached page replaces the container's content and joins the back stack, so Back pops
     * it and the list reappears.
     */
    override fun onFragmentAttached(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Goes through the back dispatcher, not finish(). From a page this returns to the list;
        // from the list it closes the activity.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
