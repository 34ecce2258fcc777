package app.media;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override casts the superclass result to AppRequestOptions so chained calls keep this type.
 * A result of any other runtime type would throw ClassCastException.
 */
public final class AppRequestOptions extends RequestOptions {
	@Override
	public AppRequestOptions skipMemoryCache(boolean isLenient) {
		return (AppRequestOptions) super.skipMemoryCache(isLenient);
	}

	@Override
	public AppRequestOptions transform(Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	@Override
	public AppRequestOptions useAnimationPool(boolean isTransformationRequired) {
		return (AppRequestOptions) super.useAnimationPool(isTransformationRequired);
	}

	public AppRequestOptions applyOptions(BaseRequestOptions<?> other) {
		return (AppRequestOptions) super.apply(other);
	}

	@Override
	public AppRequestOptions apply(BaseRequestOptions<?> other) {
		return (AppRequestOptions) super.apply(other);
	}

	@Override
	public AppRequestOptions autoClone() {
		return (AppRequestOptions) super.autoClone();
	}

	@Override
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@Override
	public AppRequestOptions decode(Class<?> variant) {
		return (AppRequestOptions) super.decode(variant);
	}

	@Override
	public AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}

	@Override
	public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (AppRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public AppRequestOptions error(int decodeFormat) {
		return (AppRequestOptions) super.error(decodeFormat);
	}

	@Override
	public AppRequestOptions lock() {
		return (AppRequestOptions) super.lock();
	}

	@Override
	public AppRequestOptions onlyRetrieveFromCache(boolean isTransformationAllowed) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(isTransformationAllowed);
	}

	@Override
	public AppRequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	public AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@Override
	public AppRequestOptions override(int overrideWidth, int overrideHeight) {
		return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
	}

	@Override
	public AppRequestOptions priority(Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	public <Y> AppRequestOptions set(Option<Y> option, Y value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@Override
	public AppRequestOptions signature(Key key) {
		return (AppRequestOptions) super.signature(key);
	}
}
