/*
 * An image button that shows a play or pause icon and draws a progress ring around it. The
 * constructor routes styled attributes through the setters, which redraw or rebuild state only
 * when a value changes. sweepAngle is recomputed from progress and max, onSizeChanged fits a
 * centred square for the ring, and onDraw strokes the ring clockwise from the top. Title, air date
 * and playing state together build the spoken description. setPlaying tints its icon from
 * progressTint, so a progress tint must be set before it.
 */
package org.tornenex.radio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import app.ui.binding.DateTextUtils;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.Date;

import org.tornenex.android.R;

public class PlayPauseProgressView extends AppCompatImageButton {

    public int max = 100;
    public int progress = 0;
    public boolean playing = false;
    public String title;
    public long airDate;
    public ColorStateList progressTint;
    public ColorStateList secondaryProgressTint;
    public float offsetY;
    public float offsetX;
    public int sweepAngle = 0;
    public RectF arcBounds;
    public Paint secondaryPaint;

    public PlayPauseProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The tints are applied before setPlaying because the icon's color filter reads
        // progressTint. Recycling in finally releases the TypedArray even if a setter throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayPauseProgressView, 0, 0);
        try {
            setProgressTint(a.getColorStateList(R.styleable.PlayPauseProgressView_progressTint));
            setSecondaryProgressTint(a.getColorStateList(R.styleable.PlayPauseProgressView_secondaryProgressTint));
            setMax(a.getInteger(R.styleable.PlayPauseProgressView_max, max));
            setProgress(a.getInteger(R.styleable.PlayPauseProgressView_progress, progress));
            setPlaying(a.getBoolean(R.styleable.PlayPauseProgressView_playing, playing));
        } finally {
            a.recycle();
        }
    }

    public void setMax(final int max) {
        if (this.max != max) {
            this.max = max;
            // Example: progress 25 with max 100 gives 0.25 × 360 = 90 degrees, a quarter ring.
            // With max 0, Math.round turns NaN (progress 0) into 0 and infinity (positive
            // progress) into Integer.MAX_VALUE.
            sweepAngle = Math.round(((float) progress / max) * 360);
            invalidate();
        }
    }

    public void setProgress(final int progress) {
        if (this.progress != progress) {
            this.progress = progress;
            sweepAngle = Math.round(((float) progress / max) * 360);
            invalidate();
        }
    }

    /**
     * Without both a title and a nonzero air date, the play or pause string gets an empty
     * argument. Otherwise the date reads as the "today" string or as a medium date, wrapped in the
     * title string.
     */
    public final void updateContentDescription() {
        Context context = getContext();
        String time;
        if (title == null || airDate == 0) {
            time = "";
        } else {
            String date;
            if (android.text.format.DateUtils.isToday(airDate)) {
                date = context.getString(R.string.today_content_desc);
            } else {
                date = DateTextUtils.formatMediumDate(context, new Date(airDate));
            }
            time = context.getString(R.string.title_from_time_content_desc, title, date);
        }
        int resId = playing ? R.string.pause_content_desc : R.string.play_content_desc;
        setContentDescription(context.getString(resId, time));
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override public void onSizeChanged(
            final int width, final int height, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Example: a 200×120 content area gives offsetX 40 and diameter 120, so the square is
        // centred horizontally. Padding is added to the offsets, and arcBounds starts at the
        // origin because onDraw translates by them.
        int contentWidth = width - getPaddingStart() - getPaddingEnd();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        float offsetX = 0;
        float offsetY = 0;
        if (contentWidth > contentHeight) {
            offsetX = (contentWidth - contentHeight) / 2.f;
        } else if (contentHeight > contentWidth) {
            offsetY = (contentHeight - contentWidth) / 2.f;
        }
        int diameter = Math.min(contentWidth, contentHeight);
        this.offsetY = getPaddingTop() + offsetY;
        this.offsetX = getPaddingStart() + offsetX;
        arcBounds = new RectF(0, 0, diameter, diameter);
    }

    @Override public void onDraw(final Canvas canvas) {
        // Restoring to the count taken before save() undoes both the save and the translate. The
        // ring is drawn after super.onDraw, so it sits on top of the icon.
        final int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        canvas.translate(offsetX, offsetY);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, secondaryPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Only default colors are compared, so lists that differ only in other states count as equal.
     */
    public static boolean tintsMatch(
            @Nullable ColorStateList oldTint, @Nullable ColorStateList newTint) {
        // Two null tints match; a null tint never matches a set one.
        return oldTint == null ? newTint == null
                : newTint != null && oldTint.getDefaultColor() == newTint.getDefaultColor();
    }

    public void setSecondaryProgressTint(@Nullable ColorStateList tint) {
        // After the first call, a tint is taken only when it differs from the current one; null
        // brings back the gray default.
        if (secondaryPaint == null || !tintsMatch(secondaryProgressTint, tint)) {
            secondaryProgressTint = tint;
            Context context = getContext();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (tint != null) {
                paint.setColor(tint.getDefaultColor());
            } else {
                paint.setColor(ContextCompat.getColor(context, R.color.progressSecondaryGray));
            }
            secondaryPaint = paint;
            // The stroke style and width, together with useCenter false in onDraw, give an outline
            // ring rather than a filled wedge.
            secondaryPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.playPauseOutlineWidth));
            secondaryPaint.setStyle(Paint.Style.STROKE);
            invalidate();
        }
    }

    public void setProgressTint(@Nullable ColorStateList tint) {
        // A null tint falls back to white. Changing this tint does not recolour the icon already
        // shown, because the color filter is applied only in setPlaying.
        if (progressTint == null || !tintsMatch(progressTint, tint)) {
            progressTint = tint == null ? ContextCompat.getColorStateList(getContext(), android.R.color.white) : tint;
            invalidate();
        }
    }

    public void setPlaying(final boolean playing) {
        // With no drawable yet, the first call loads an icon even when playing is already false.
        // mutate() keeps the color filter from reaching other users of the same drawable resource.
        if (getDrawable() == null || this.playing != playing) {
            this.playing = playing;
            final int imageId =
                    playing ? R.drawable.ic_pause_circle_outline_black_40dp : R.drawable.ic_play_circle_outline_black_40dp;
            Drawable drawable = AppCompatResources.getDrawable(getContext(), imageId);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(progressTint.getDefaultColor(), PorterDuff.Mode.SRC_IN);
            }
            setImageDrawable(drawable);
            updateContentDescription();
        }
    }

    public void setAirDate(final long airDate) {
        if (this.airDate != airDate) {
            this.airDate = airDate;
            updateContentDescription();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        // While the current title is null, every call stores the new value and rebuilds the
        // description, even when both are null.
        if (this.title == null || !this.title.equals(title)) {
            this.title = title;
            updateContentDescription();
        }
    }

    public long getAirDate() {
        return airDate;
    }
}
