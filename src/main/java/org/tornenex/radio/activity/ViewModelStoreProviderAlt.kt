package org.tornenex.radio.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Hands the activity's ViewModelStore to ViewModelLazy when first needed.
 */
class ViewModelStoreProviderAlt(private val activity: ComponentActivity) : () -> ViewModelStore {
   override fun invoke(): ViewModelStore {
      return this.activity.viewModelStore
   }
}
