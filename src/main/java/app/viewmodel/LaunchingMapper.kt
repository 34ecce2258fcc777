/*
 * Returns each Play unchanged, null included, and launches LatestPlayCoroutine in the view model's
 * scope as a side effect of every mapping.
 */
package app.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.viewModelScope
import app.model.Play
import kotlinx.coroutines.launch

class LaunchingMapper(private val viewModel: HomeViewModel) :
    Function<Play?, Play?> {

    override fun apply(it: Play?): Play? {
        viewModel.viewModelScope.launch {
            LatestPlayCoroutine(viewModel, it)
        }
        return it
    }
}
