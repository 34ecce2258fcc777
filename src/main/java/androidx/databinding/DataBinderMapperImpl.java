package androidx.databinding;

import android.view.View;

import app.ui.binding.ContentMainBindingImpl;
import app.ui.binding.IconTextBinding;
import app.ui.binding.IconTitleItemBindingImpl;
import app.ui.binding.LicenseTextBinding;
import app.ui.binding.MainBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.binding.ToolbarFragmentBinding;

import java.util.HashMap;
import java.util.Map;

import org.tornenex.android.R;

/**
 * The app's binding layouts, each to its binding class; DataBindingUtil finds it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        layout("activity_play_list", R.layout.activity_play_list);
        layout("activity_streaming_archive", R.layout.activity_streaming_archive);
        layout("activity_toolbar_fragment", R.layout.activity_toolbar_fragment);
        layout("fragment_license", R.layout.fragment_license);
        layout("fragment_list", R.layout.fragment_list);
        layout("item_icon_text", R.layout.item_icon_text);
        layout("item_icon_title", R.layout.item_icon_title);
    }

    private static void layout(String name, int layoutId) {
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        Integer tagLayoutId = LAYOUT_IDS.get(tag);
        if (tagLayoutId == null || tagLayoutId != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_play_list) return new ContentMainBindingImpl(component, view);
        if (layoutId == R.layout.activity_streaming_archive) return new MainBinding(component, view);
        if (layoutId == R.layout.activity_toolbar_fragment) return new ToolbarFragmentBinding(component, view);
        if (layoutId == R.layout.fragment_license) return new LicenseTextBinding(component, view);
        if (layoutId == R.layout.fragment_list) return new RecyclerListBinding(component, view);
        if (layoutId == R.layout.item_icon_text) return new IconTextBinding(component, view);
        if (layoutId == R.layout.item_icon_title) return new IconTitleItemBindingImpl(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        for (java.lang.reflect.Field field : org.tornenex.android.BR.class.getFields()) {
            try {
                if (field.getInt(null) == localId) return field.getName();
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
