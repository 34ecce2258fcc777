/*
 * Robolectric tests that inflate the app's layouts with DataBindingUtil and check the binding
 * class each one produces. Most tests go through inflate, which sets a MaterialComponents theme on
 * the application context and inflates with no parent. A test then checks the concrete binding
 * type and compares fields with findViewById using identity, or binds data and reads the shown
 * text. The card test instead inflates into a FrameLayout and lays it out at the display width.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.Play;
import app.viewmodel.ExpandedPlayerViewModel;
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

    /**
     * T is inferred from the variable that takes the result. The Material theme is set first
     * because Material widgets in the layouts need a MaterialComponents theme to inflate.
     */
    private <T extends ViewDataBinding> T inflate(int layoutId) {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        // Passing a null root and false means the binding's root is not attached to any parent.
        return DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false);
    }

    @Test
    public void listLayoutBindsItsViews() {
        ListBindingBase binding = inflate(R.layout.fragment_list);
        assertTrue(binding instanceof RecyclerListBinding);
        // assertSame checks that the field is the very view the layout holds, not merely an equal
        // one.
        assertSame(binding.getRoot().findViewById(R.id.emptyView), binding.emptyView);
        assertSame(binding.getRoot().findViewById(R.id.list_container), binding.listContainer);
        assertSame(binding.getRoot().findViewById(R.id.progress), binding.progress);
        assertSame(binding.getRoot().findViewById(R.id.recyclerView), binding.recyclerView);
        // DataBindingUtil.getBinding on the root must return this same binding instance.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void licenceTextLayoutBindsItsText() {
        ScrollTextBinding binding = inflate(R.layout.fragment_license);
        assertTrue(binding instanceof LicenseTextBinding);
        binding.textView.setText("text");
        // Text set through the textView field shows in license_text, so the field is that view.
        assertEquals("text", ((android.widget.TextView) binding.getRoot().findViewById(R.id.license_text)).getText().toString());
    }

    @Test
    public void playRowShowsSongAndArtistInTheirOwnViews() {
        PlayItemRowBindingBase binding = inflate(R.layout.adapter_play_item);
        assertTrue(binding instanceof PlayItemRowBinding);
        Play play = new Play(7);
        play.song = "Song";
        play.artist = "Artist";
        // executePendingBindings applies the item at once instead of on the next frame.
        binding.setItem(play);
        binding.executePendingBindings();
        assertEquals("Song", text(binding.getRoot(), R.id.titleText));
        assertEquals("Artist", text(binding.getRoot(), R.id.artistText));
        // a play without a song shows the station instead
        play.song = null;
        binding.setItem(play);
        binding.executePendingBindings();
        assertEquals(binding.getRoot().getContext().getString(R.string.station), text(binding.getRoot(), R.id.titleText));
    }

    @Test
    public void expandedPlayerShowsTheDurationInItsOwnView() {
        PlayerControlsBinding binding = inflate(R.layout.activity_expanded_player);
        assertTrue(binding instanceof PlayerControlsBindingImpl);
        StreamInfo streamInfo = new StreamInfo();
        streamInfo.artist = "Artist";
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, so the duration view must read
        // "1:02:05".
        streamInfo.durationSeconds = 3725;
        ExpandedPlayerViewModel viewModel = new ExpandedPlayerViewModel(RuntimeEnvironment.getApplication());
        viewModel.currentShowLive.setValue(streamInfo);
        binding.setPlaybackState(viewModel);
        binding.executePendingBindings();
        assertEquals("Artist", text(binding.getRoot(), R.id.artistText));
        assertEquals("1:02:05", text(binding.getRoot(), R.id.durationText));
        assertSame(binding.getRoot().findViewById(R.id.durationText), binding.durationText);
    }

    @Test
    public void playCardHoldsItsFourButtonsAtTheDefaultScreenWidth() {
        Context context = RuntimeEnvironment.getApplication();
        context.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar);
        // Inflating into a FrameLayout with attach set to true gives the card layout params from a
        // parent.
        FrameLayout list = new FrameLayout(context);
        ViewGroup card = (ViewGroup) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.adapter_play_item_card, list, true).getRoot();
        int[] buttons = {R.id.playPauseButton, R.id.saveButton, R.id.shareButton, R.id.purchaseButton};
        // All four buttons are forced visible so they compete for the same width.
        for (int id : buttons) card.findViewById(id).setVisibility(View.VISIBLE);
        // The width is exactly the display's width in pixels and the height is unbounded, so the
        // card takes its natural height.
        list.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        for (int id : buttons) {
            View button = card.findViewById(id);
            // The button's own bounds are moved into card coordinates. Each button must have
            // positive width and lie wholly inside the card.
            Rect inCard = new Rect(0, 0, button.getWidth(), button.getHeight());
            card.offsetDescendantRectToMyCoords(button, inCard);
            assertTrue(button.getWidth() > 0 && new Rect(0, 0, card.getWidth(), card.getHeight()).contains(inCard));
        }
    }

    @Test
    public void showRowPlayButtonTakesNewTints() {
        EpisodeRowBindingBase binding = inflate(R.layout.adapter_show_item);
        // the layout sets a progress tint and no secondary one
        binding.playPauseView.setSecondaryProgressTint(ColorStateList.valueOf(Color.RED));
        // The secondary tint must reach secondaryPaint's colour, and the progress tint must be
        // stored as the view's progressTint.
        assertEquals(Color.RED, binding.playPauseView.secondaryPaint.getColor());
        binding.playPauseView.setProgressTint(ColorStateList.valueOf(Color.BLUE));
        assertEquals(Color.BLUE, binding.playPauseView.progressTint.getDefaultColor());
    }

    /**
     * Casts the found view to TextView, so a missing id or a non-text view fails the test.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
