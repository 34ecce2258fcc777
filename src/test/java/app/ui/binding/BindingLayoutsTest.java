package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.tornenex.android.R;

/**
 * The layouts inflate through DataBindingUtil and the app's mapper into their binding classes,
 * with each field holding the view its layout names.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private <T extends ViewDataBinding> T inflate(int layoutId) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
    }

    @Test
    public void listLayoutBindsItsViews() {
        ListBindingBase binding = inflate(R.layout.fragment_list);
        assertTrue(binding instanceof RecyclerListBinding);
        assertSame(binding.getRoot().findViewById(R.id.emptyView), binding.emptyView);
        assertSame(binding.getRoot().findViewById(R.id.list_container), binding.listContainer);
        assertSame(binding.getRoot().findViewById(R.id.progress), binding.progress);
        assertSame(binding.getRoot().findViewById(R.id.recyclerView), binding.recyclerView);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void licenceTextLayoutBindsItsText() {
        ScrollTextBinding binding = inflate(R.layout.fragment_license);
        assertTrue(binding instanceof LicenseTextBinding);
        binding.textView.setText("text");
        assertEquals("text", ((android.widget.TextView) binding.getRoot().findViewById(R.id.license_text)).getText().toString());
    }
}
