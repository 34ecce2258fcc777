/*
 * Builds and caches WebP images under the app cache directory for playback artwork: a logo tile
 * for air breaks, accent-tinted default album art and icons keyed by colour, and an icon
 * downloaded from a URL. A file that still exists is reused instead of being redrawn. The static
 * volatile fields remember the last file made, and the synchronized getters keep two threads from
 * creating the same file at once.
 */
package app.media2;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Logger;

import org.tornenex.android.R;

/**
 * Utility class to get a reasonable Album Art image.
 */
public final class AlbumArtCache {

	/**
	 * Image cached for 'AIR BREAK'.
	 */
	public static volatile File airBreakArt;
	/**
	 * Air-break logo file sized to the album_height dimension, reused by getAirBreakIconFile while
	 * it exists.
	 */
	public static volatile File airBreakIcon;

	/**
	 * Last downloaded album icon; with lastAlbumIconKey it lets getAlbumIconFile skip a download
	 * when the same URL is asked for again.
	 */
	public static volatile File albumIconFile;
	/**
	 * URL that produced albumIconFile, or null after a failed download so the next request
	 * retries.
	 */
	public static volatile String lastAlbumIconKey;

	 /**
	  * Wiping artCache also removes the colour-keyed default art and icons, and dropping the
	  * air-break references makes the next getters redraw them.
	  */
	 public static synchronized void clearDynamicImages(@NonNull Context context) {
		Logger.logDebug("clearDynamicImages");

		clearCacheDirectory(context, "artCache");
		airBreakArt = null;
		airBreakIcon = null;
	}

	/**
	 * Draws the air-break art and icon into the cache again.
	 */
	public static void buildDynamicImages(@NonNull Context context) {
		getAirBreakArtFile(context);
		getAirBreakIconFile(context);
	}

	/**
	 * Writes the default album art and icon in the accent colour, for use before any colour is known.
	 */
	public static void storeDynamicImages(@NonNull Context context) {
		getDefaultArtFile(context, 0);
		getDefaultIconFile(context, 0);
	}

	/**
	 * Deletes the plain files in the named subfolder but keeps the folder; nothing happens if it
	 * cannot be created or listed, and individual delete failures are ignored.
	 */
	public static void clearCacheDirectory(@NonNull Context context, @NonNull String partialName) {

		File dir = getCacheDirectory(context, partialName);
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns the remembered file if it still exists, or adopts one already on disk, and otherwise
	 * draws a 500-pixel logo; null if the cache folder cannot be made or drawing fails.
	 */
	@Nullable
	public static synchronized File getAirBreakArtFile(@NonNull Context context) {
		File existing;
		if (airBreakArt == null || !airBreakArt.exists()) {
			File file = getArtCacheFile(context, "airBreakArt.webp");
			if (file == null) {
				existing = null;
			} else {
				if (file.exists()) {
					airBreakArt = file;
				}
				existing = airBreakArt;
			}
		} else {
			existing = airBreakArt;
		}

		if (existing != null) {
			return existing;
		}

		File file = getArtCacheFile(context, "airBreakArt.webp");
		if (file == null) {
			return null;
		}

		airBreakArt = createLogoBitmapFile(context, file, 500);
		return airBreakArt;
	}

	public static File createLogoBitmapFile(@NonNull Context ctx, @NonNull File fileToCreate, int dimen) {
		Drawable logo = androidx.appcompat.content.res.AppCompatResources.getDrawable(ctx, R.drawable.ic_kexp_logo_bw);

		if (logo == null) {
			return null;
		}

		// A quarter margin on each side centres the logo in half the tile: for dimen 500, offset
		// is 125 and the logo spans pixels 125 to 375.
		int offset = dimen / 4;

		logo.setBounds(offset, offset, dimen - offset, dimen - offset);

		Bitmap bitmap = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
		FileOutputStream out = null;
		try {
			Canvas canvas = new Canvas(bitmap);
			logo.draw(canvas);
			int tintColor = androidx.core.content.ContextCompat.getColor(ctx, R.color.colorPrimary);
			// DST_OVER paints the primary colour only behind what is already drawn, so the logo
			// sits on a solid background.
			canvas.drawColor(tintColor, PorterDuff.Mode.DST_OVER);
			out = new FileOutputStream(fileToCreate, false);
			bitmap.compress(Bitmap.CompressFormat.WEBP, 75, out);
			return fileToCreate;
		} catch (IOException e) {
			Logger.logWarning("getDefaultArtFile: failed to create file: %s", e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// Ignored
				}
			}
			// The bitmap is only needed for encoding, so it is recycled on every path, including
			// after a successful return.
			bitmap.recycle();
		}

		return null;
	}

	@Nullable
	public static synchronized File getAirBreakIconFile(@NonNull Context context) {
		File existing;
		if (airBreakIcon == null || !airBreakIcon.exists()) {
			File file = getArtCacheFile(context, "airBreakIcon.webp");
			if (file == null) {
				existing = null;
			} else {
				if (file.exists()) {
					airBreakIcon = file;
				}
				existing = airBreakIcon;
			}
		} else {
			existing = airBreakIcon;
		}

		if (existing != null) {
			return existing;
		}

		File file = getArtCacheFile(context, "airBreakIcon.webp");
		if (file == null) {
			return null;
		}
		// The icon uses the album_height size in pixels rather than the fixed 500 of the air-break
		// art.
		int dimen = context.getResources().getDimensionPixelSize(R.dimen.album_height);

		airBreakIcon = createLogoBitmapFile(context, file, dimen);
		return airBreakIcon;
	}

	/**
	 * Reuses the current icon when the URL matches and the file still exists; otherwise empties
	 * the icon folder so only one icon is kept, and downloads into a new file. A failure leaves
	 * both file and key null.
	 */
	@Nullable
	public static synchronized File getAlbumIconFile(@NonNull Context context, @NonNull String imageUrl) {
		if (imageUrl.equals(lastAlbumIconKey)) {
			if ((albumIconFile != null) && albumIconFile.exists()) {
				return albumIconFile;
			}
		}
		clearCacheDirectory(context, "albumIconCache");
		File dir = getCacheDirectory(context, "albumIconCache");
		File file;
		try {
			File outFile = new File(dir, "albumIcon" + Long.toHexString(System.currentTimeMillis()) + ".webp");
			file = downloadAlbumIcon(context, outFile, imageUrl);
		} catch (Exception e) {
			Logger.logWarning("createAlbumIconFile: failed to create: %s", e.getMessage());
			file = null;
		}

		lastAlbumIconKey = file == null ? null : imageUrl;
		albumIconFile = file;
		return albumIconFile;
	}

	@Nullable
	public static synchronized File getDefaultArtFile(@NonNull Context ctx, int color) {
		// Zero means no colour was given, so the accent colour is used instead.
		if (color == 0) color = androidx.core.content.ContextCompat.getColor(ctx, R.color.colorAccent);
		// Each colour gets its own file, drawn once: 0xFF336699 becomes ff336699_defaultArt.webp.
		File file = getArtCacheFile(ctx, Integer.toHexString(color) + "_defaultArt.webp");
		if (file == null) {
			return null;
		} else if (file.exists()) {
			return file;
		}

		// Note: In order to draw on Bitmap, it requires mutable
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		Bitmap bitmap = null;
		FileOutputStream out = null;
		try {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_album, options);
			if (bitmap == null) {
				return null;
			}
			Canvas canvas = new Canvas(bitmap);
			// DST_OVER fills only the transparent areas of the drawable with the requested colour,
			// leaving its opaque pixels unchanged.
			canvas.drawColor(color, PorterDuff.Mode.DST_OVER);
			out = new FileOutputStream(file, false);
			bitmap.compress(Bitmap.CompressFormat.WEBP, 75, out);
			return file;
		} catch (IOException e) {
			Logger.logWarning("getDefaultArtFile: failed to create file: %s", e.getMessage());
			// Removes a partly written file so the exists check above does not hand it out on a
			// later call.
			safeDeleteFile(file);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// Ignored
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return null;
	}

	@Nullable
	public static synchronized File getDefaultIconFile(@NonNull Context ctx, int color) {
		if (color == 0) color = androidx.core.content.ContextCompat.getColor(ctx, R.color.colorAccent);

		File file = getArtCacheFile(ctx, Integer.toHexString(color) + "_defaultIcon.webp");
		if (file == null) {
			return null;
		} else if (file.exists()) {
			return file;
		}

		int dimen = ctx.getResources().getDimensionPixelSize(R.dimen.album_height);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inDensity 500 and inTargetDensity equal to album_height, the decoded pixels are
		// scaled by dimen / 500; for example dimen 250 halves each side.
		options.inScaled = true;
		options.inDensity = 500;
		options.inTargetDensity = dimen;
		options.inMutable = true;
		Bitmap bitmap = null;
		FileOutputStream out = null;
		try {
			bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_album, options);
			if (bitmap == null) {
				return null;
			}
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(color, PorterDuff.Mode.DST_OVER);
			out = new FileOutputStream(file, false);
			bitmap.compress(Bitmap.CompressFormat.WEBP, 75, out);
			return file;
		} catch (IOException e) {
			Logger.logWarning("getDefaultIconFile: failed to create file: %s", e.getMessage());
			safeDeleteFile(file);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// Ignored
				}
			}
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return null;
	}

	/**
	 * Asks Glide for a bitmap whose sides are both at least dimen (CENTER_OUTSIDE), blocks the
	 * calling thread until it arrives, and writes it as WebP at quality 75; any error is logged
	 * and gives null.
	 */
	public static File downloadAlbumIcon(@NonNull Context context, @NonNull File outFile, @NonNull String imageUrl) {

		int dimen = context.getResources().getDimensionPixelSize(R.dimen.album_height);
		try {
			FutureTarget<Bitmap> future = Glide
					.with(context)
					.asBitmap()
					.load(imageUrl)
					.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
					.downsample(DownsampleStrategy.CENTER_OUTSIDE)
					.submit(dimen, dimen);

			Bitmap bitmap = future.get();
			if (bitmap != null) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(outFile, false);
					bitmap.compress(Bitmap.CompressFormat.WEBP, 75, fos);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							// Ignored
						}
					}
				}
			}
			// Hands the bitmap back to Glide once it has been written, so it must not be used
			// after this line.
			Glide.with(context).clear(future);
			return outFile;
		} catch (Exception ex) {
			Logger.logWarning("createAlbumIconFile: Glide error for %s  exception: %s", imageUrl, ex.getMessage());
		}
		return null;
	}

	/**
	 * Resolves a name inside artCache without creating the file; null only when the folder cannot
	 * be made.
	 */
	public static File getArtCacheFile(@NonNull Context context, @NonNull String baseFilename) {
		File dir = getCacheDirectory(context, "artCache");
		return dir == null ? null : new File(dir, baseFilename);
	}

	/**
	 * Creates the subfolder on demand and returns null if mkdirs fails.
	 */
	public static File getCacheDirectory(@NonNull Context context, @NonNull String partialName) {
		File dir = new File(context.getCacheDir(), partialName);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return null;
			}
		}

		return dir;
	}

	/**
	 * Failures and exceptions are swallowed, and the warning is logged only when a file was
	 * actually removed.
	 */
	public static void safeDeleteFile(@NonNull File file) {
		try {
			if (file.delete()) {
				Logger.logWarning("safeDeleteFile: %s", file.getName());
			}
		} catch (Exception ex) {
			// Ignored
		}
	}
}
