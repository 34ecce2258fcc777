/*
 * Maps the app's binding layouts to their binding classes in both directions. The static block
 * registers each layout once, when the class is first used, filling a tag-to-id map and an
 * id-to-class-name map that are only read afterwards. getDataBinder takes a layout id, checks that
 * the inflated root's tag names that same layout, and builds the binding class by reflection
 * through its (DataBindingComponent, View) constructor. getLayoutId answers the reverse lookup
 * from a tag, and convertBrIdToString turns a numeric id back into a field name.
 */
package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.tornenex.android.R;

/**
 * The app's binding layouts, each to its binding class; DataBindingUtil finds it by this name. A
 * binding class is looked up by name when its layout is first bound.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are root-view tags of the form "layout/<name>_0"; values are layout ids.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Fully qualified binding class names keyed by layout id; each class is loaded by name only in
     * getDataBinder.
     */
    private static final Map<Integer, String> BINDINGS = new HashMap<>();

    static {
        layout("activity_about", R.layout.activity_about, "app.ui.binding.AboutActivityBindingImpl");
        layout("activity_expanded_player", R.layout.activity_expanded_player, "app.ui.binding.PlayerControlsBindingImpl");
        layout("activity_main", R.layout.activity_main, "app.ui.binding.ActivityMainBindingImpl");
        layout("activity_play_item_album_detail", R.layout.activity_play_item_album_detail, "app.ui.binding.PlayItemAlbumDetailBindingImpl");
        layout("activity_play_list", R.layout.activity_play_list, "app.ui.binding.ActivityPlayListBindingImpl");
        layout("activity_streaming_archive", R.layout.activity_streaming_archive, "app.ui.binding.StreamingArchiveBinding");
        layout("activity_toolbar_fragment", R.layout.activity_toolbar_fragment, "app.ui.binding.ToolbarFragmentBinding");
        layout("adapter_play_item", R.layout.adapter_play_item, "app.ui.binding.PlayItemRowBinding");
        layout("adapter_play_item_card", R.layout.adapter_play_item_card, "app.ui.binding.PlayItemCardBinding");
        layout("adapter_show_item", R.layout.adapter_show_item, "app.ui.binding.EpisodeRowBinding");
        layout("dialog_show_filter", R.layout.dialog_show_filter, "app.ui.binding.FilterDialogBinding");
        layout("dialog_store_chooser", R.layout.dialog_store_chooser, "app.ui.binding.ChoiceDialogBindingImpl");
        layout("fragment_home_continue_listening_show_card", R.layout.fragment_home_continue_listening_show_card, "app.ui.binding.ContinueListeningBinding");
        layout("fragment_home_now_playing_card", R.layout.fragment_home_now_playing_card, "app.ui.binding.HomeNowPlayingCardBinding");
        layout("fragment_home_recent_show_card", R.layout.fragment_home_recent_show_card, "app.ui.binding.RecentShowsBinding");
        layout("fragment_license", R.layout.fragment_license, "app.ui.binding.LicenseTextBinding");
        layout("fragment_list", R.layout.fragment_list, "app.ui.binding.RecyclerListBinding");
        layout("fragment_now_playing", R.layout.fragment_now_playing, "app.ui.binding.NowPlayingBindingImpl");
        layout("fragment_open_source_license", R.layout.fragment_open_source_license, "app.ui.binding.LicenseListBindingImpl");
        layout("include_play_item_card", R.layout.include_play_item_card, "app.ui.binding.PlayItemBindingImpl");
        layout("include_play_item_details", R.layout.include_play_item_details, "app.ui.binding.PlayDetailsBinding");
        layout("item_icon_text", R.layout.item_icon_text, "app.ui.binding.IconTextBinding");
        layout("item_icon_title", R.layout.item_icon_title, "app.ui.binding.IconTitleItemBindingImpl");
    }

    /**
     * Registers one layout in both maps; for "activity_main" the tag key is
     * "layout/activity_main_0". A second call with the same name or id replaces the earlier entry.
     */
    private static void layout(String name, int layoutId, String bindingClass) {
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
        BINDINGS.put(layoutId, bindingClass);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id that was never registered has no binding here, so null is returned before any tag
        // check.
        String bindingClass = BINDINGS.get(layoutId);
        if (bindingClass == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must map back to the requested id: a root tagged "layout/activity_main_0" bound
        // with the activity_about id fails here, as does a tag that is not a registered key.
        Integer tagLayoutId = LAYOUT_IDS.get(tag);
        if (tagLayoutId == null || tagLayoutId != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        try {
            // A missing class, a missing public (DataBindingComponent, View) constructor, or a
            // constructor that throws surfaces as the IllegalStateException below, with the cause
            // kept.
            return (ViewDataBinding) Class.forName(bindingClass)
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind " + tag + " with " + bindingClass, e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No binding layout has a merge root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unregistered tag yields 0, since the method returns a primitive int.
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Scans the public fields of the imported class for the first one whose static int value
        // equals localId and returns its name; no match gives null, and an access failure stops
        // the scan with null.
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
