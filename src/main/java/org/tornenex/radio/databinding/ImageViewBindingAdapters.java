/*
 * Binds album art, profile pictures, background colours and play/pause icons to views, mostly
 * through Glide. Each image load reads PlaybackFlags at call time: when autoPlay is false, song
 * art is taken only from Glide's cache, and profile images load only when autoPlay is true.
 * Profile loads share one month-based signature key and one listener that puts a white account
 * icon in place of a failed image. The same icon is used when no URL is given. Both play/pause
 * updaters pick an icon and a content description, then hand off to one private tinting routine
 * that branches on API level.
 */
package org.tornenex.radio.databinding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.media.PlaybackFlags;
import theme.ThemeColors;

import androidx.core.graphics.ColorUtils;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.security.MessageDigest;
import java.util.Calendar;

import app.model.Play.PlayType;

import org.tornenex.android.R;

import com.bumptech.glide.request.RequestListener;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

@Keep
public final class ImageViewBindingAdapters {

    /**
     * Fallback edge length in pixels for fullRes loads when neither the layout params nor the
     * measured size give a positive width.
     */
    private static final int MAX_IMAGE_SIZE = 500;
    private static final String TAG = "ImageBindingAdapters";

    /**
     * Hides the view when casting is enabled or the URL is empty. Otherwise it shows the view and
     * loads the URL as a bitmap. With fullRes, the smaller side is taken from the layout params.
     * If that is not positive, as with MATCH_PARENT (-1) or WRAP_CONTENT (-2), the smaller
     * measured side is used, then 500. A square thumbnail at the album_height size is requested
     * only when that width is larger. For example, with 800x600 params and album_height at 300 px,
     * the width is 600, so a 300x300 thumbnail shows first.
     */
    public static void loadImage(ImageView imageView, String url, boolean fullRes) {
        if (imageView == null) return;

        if (!PlaybackFlags.castEnabled && !TextUtils.isEmpty(url)) {
            final Context context = imageView.getContext();

            imageView.setVisibility(View.VISIBLE);

            // When this is true, a URL that is not already cached fails and the default_album
            // drawable is shown.
            final boolean songImageCacheEnabled = !PlaybackFlags.autoPlay;
            final int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.album_height);
            RequestBuilder<Bitmap> thumbRequestBuilder = null;

            if (fullRes) {
                final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int width =
                         (layoutParams.width < layoutParams.height) ?
                                layoutParams.width : layoutParams.height;

                if (width <= 0) {
                    width =
                        (imageView.getWidth() < imageView.getHeight()) ?
                            imageView.getWidth() : imageView.getHeight();

                    if (width <= 0) {
                        width = MAX_IMAGE_SIZE;
                    }
                }

                if (width > maxWidth) {
                    thumbRequestBuilder =
                            Glide.with(imageView)
                                    .asBitmap()
                                    .load(url)
                                    .onlyRetrieveFromCache(songImageCacheEnabled)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .downsample(DownsampleStrategy.DEFAULT)
                                    .error(R.drawable.default_album)
                                    .dontAnimate()
                                    .override(maxWidth, maxWidth);
                }
            }

            // When thumbRequestBuilder is still null, the main request has no thumbnail.
            Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .onlyRetrieveFromCache(songImageCacheEnabled)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .downsample(DownsampleStrategy.DEFAULT)
                    .thumbnail(thumbRequestBuilder)
                    .error(R.drawable.default_album)
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears any avatar padding added by loadProfileImage. It then shows the account icon wrapped
     * through DrawableCompat, so the white tint also applies on older platforms. The drawable is
     * cleared if the icon can't be resolved.
     */
    public static void loadProfileErrorDrawable(ImageView imageView) {
        final Context context = imageView.getContext();

        imageView.setPadding(0, 0, 0, 0);
        final Drawable drawable =
                AppCompatResources.getDrawable(context, R.drawable.ic_account_circle_24dp);

        if (drawable != null) {
            final Drawable wrapped =
                    DrawableCompat.wrap(drawable);

            wrapped.setTintList(ContextCompat.getColorStateList(context, android.R.color.white));
            imageView.setImageDrawable(wrapped);
        } else {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Loads only when the URL is non-empty and autoPlay is true, so in that branch
     * songImageCacheEnabled is false and the network may be used. Any other case falls back to the
     * account icon.
     */
    public static void loadProfileImage(final ImageView imageView, final String url) {
        if (imageView == null) return;

        final Context context = imageView.getContext();

        final boolean songImageCacheEnabled = !PlaybackFlags.autoPlay;

        if (!TextUtils.isEmpty(url) && PlaybackFlags.autoPlay) {
            // Padding is applied only while the top padding is zero. The error path resets it to
            // zero, so a later successful load adds it again.
            if (imageView.getPaddingTop() == 0) {
                final int padding =
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.avatar_padding);

                imageView.setPadding(padding, padding, padding, padding);
            }

            // monthKey puts its month string into the cache key, and circleCrop makes the bitmap
            // round. On failure, the listener decides what is shown.
            Glide.with(imageView)
                    .asBitmap()
                    .load(url)
                    .onlyRetrieveFromCache(songImageCacheEnabled)
                    .signature(monthKey)
                    .circleCrop()
                    .listener(profileRequestListener)
                    .into(imageView);
        } else {
            loadProfileErrorDrawable(imageView);
        }
    }

    /**
     * A transparent colour, or any AIR_BREAK play, gets lightSeparator. Any other colour is
     * composited over kexpGray, so a translucent colour blends with the gray, while an opaque
     * colour comes through unchanged.
     */
    public static void setBackgroundColor(final View view, final PlayType playType, int color) {
        if (color == Color.TRANSPARENT || playType == PlayType.AIR_BREAK) {
            color =
                    ContextCompat.getColor(view.getContext(), R.color.lightSeparator);
        } else {
            color =
                    ColorUtils.compositeColors(
                            color,
                            ContextCompat.getColor(view.getContext(), R.color.kexpGray)
                    );
        }

        view.setBackgroundColor(color);
    }

    /**
     * The content description formats the pause or play string with the liveStream string as its
     * argument.
     */
    public static void updateCircleOutlinePlayPauseIcon(ImageButton imageButton, boolean playing) {
        final Context context = imageButton.getContext();
        final int iconResId =
                playing ? R.drawable.ic_pause_circle_outline_black_40dp :
                        R.drawable.ic_play_circle_outline_black_40dp;

        imageButton.setContentDescription(
                context.getString(
                        (playing ? R.string.pause_content_desc : R.string.play_content_desc),
                        context.getString(R.string.liveStream)));

        updatePlayPauseIcon(imageButton, iconResId);
    }

    /**
     * On API 22 and later, the tint goes on the button and the drawable is set as is, even when it
     * is null. On earlier levels, the drawable is wrapped and tinted itself, or cleared when it
     * can't be resolved.
     */
    private static void updatePlayPauseIcon(final ImageButton imageButton, int iconResId) {
        final Context context = imageButton.getContext();

        final ColorStateList tintList =
                ThemeColors.resolveColorStateList(context, android.R.attr.textColorPrimary);
        final Drawable drawable =
                AppCompatResources.getDrawable(context, iconResId);

        if (Build.VERSION.SDK_INT >= 22) {
            imageButton.setImageTintList(tintList);
            imageButton.setImageDrawable(drawable);
        } else if (drawable != null) {
            final Drawable wrapped =
                    DrawableCompat.wrap(drawable);

            wrapped.setTintList(tintList);
            imageButton.setImageDrawable(wrapped);
        } else {
            imageButton.setImageDrawable(null);
        }
    }

    /**
     * Uses the plain pause and play strings, which take no format argument.
     */
    public static void updateStandardPlayPauseIcon(ImageButton imageButton, boolean playing) {
        final Context context = imageButton.getContext();
        final int iconResId =
                playing ? R.drawable.ic_pause_32dp : R.drawable.ic_play_arrow_32dp;

        imageButton.setContentDescription(
                context.getString(
                        (playing ? R.string.pause : R.string.play)));

        updatePlayPauseIcon(imageButton, iconResId);
    }

    // Cache key that changes with the current month, so cached profile images are reloaded monthly.
    public static class MonthSignature implements Key {

        /**
         * Calendar.MONTH is zero-based (0 for January to 11 for December), and it is read once,
         * when the instance is built.
         */
        public String month = Integer.toString(Calendar.getInstance().get(Calendar.MONTH));

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Only the month string feeds the disk cache key. equals and hashCode below also
            // depend only on it, so two signatures with the same month match in Glide's caches.
            messageDigest.update(month.getBytes(Key.CHARSET));
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;

            if (!(other instanceof MonthSignature)) return false;

            final MonthSignature otherSignature = (MonthSignature) other;

            return (month.equals(otherSignature.month));
        }

        @Override
        public int hashCode() {
            return month.hashCode();
        }
    }

    /**
     * One shared instance is created when the class loads, and every profile request uses it.
     */
    public static MonthSignature monthKey = new MonthSignature();

    /**
     * Returning true from onLoadFailed tells Glide the failure is handled, so the account icon set
     * here stays in place. Returning false leaves the failure to Glide's usual handling.
     */
    private static final RequestListener<Bitmap> profileRequestListener =
            new RequestListener<Bitmap>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object imageData, Target<Bitmap> target, boolean isFirstResource) {
                    // Only view targets that wrap an ImageView can take the account icon. Any
                    // other target falls through to false.
                    if (target instanceof ViewTarget) {
                        final View targetImageView =
                                ((ViewTarget)target).getView();

                        if (targetImageView instanceof ImageView) {
                            loadProfileErrorDrawable((ImageView)targetImageView);
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded bitmap into the target as usual.
                    return false;
                }
            };

    /**
     * A null URI, or the air-break marker string, makes the view INVISIBLE, so it still takes up
     * layout space, unlike the GONE used by the URL overload. Casting is not checked here. No
     * asBitmap call is made, so Glide picks its default drawable type.
     */
    public static void loadImage(ImageView imageView, Uri uri) {
        if (imageView == null) return;

        if (uri == null || "__AIR_BREAK_ART__".equals(uri.toString())) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);

            final boolean songImageCacheEnabled = !PlaybackFlags.autoPlay;

            Glide.with(imageView)
                    .load(uri)
                    .onlyRetrieveFromCache(songImageCacheEnabled)
                    .dontAnimate()
                    .downsample(DownsampleStrategy.DEFAULT)
                    .error(R.drawable.default_album)
                    .into(imageView);
        }
    }
}
