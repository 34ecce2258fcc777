/*
 * Glide request options whose chainable builder methods defer to RequestOptions and cast each
 * result to AppRequestOptions, so a chain that succeeds keeps returning this class. The declared
 * return type stays RequestOptions, so callers must cast to reach applyOptions. Each cast throws
 * ClassCastException if the superclass returns an object of another class.
 */
package app.media;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions {
	@Override
	public RequestOptions skipMemoryCache(boolean skip) {
		return (AppRequestOptions) super.skipMemoryCache(skip);
	}

	@Override
	public RequestOptions transform(Transformation transformation) {
		// Glide keeps transform(transformation, true) package-private: super.transform routes through it.
		return (AppRequestOptions) super.transform(transformation);
	}

	@Override
	public RequestOptions useAnimationPool(boolean flag) {
		return (AppRequestOptions) super.useAnimationPool(flag);
	}

	/**
	 * A non-override form of apply that takes a wildcard-typed argument and is declared to return
	 * AppRequestOptions, so no cast is needed at the call site.
	 */
	public AppRequestOptions applyOptions(BaseRequestOptions<?> other) {
		return (AppRequestOptions) super.apply(other);
	}

	@Override
	public RequestOptions apply(BaseRequestOptions other) {
		return (AppRequestOptions) super.apply(other);
	}

	@Override
	public RequestOptions autoClone() {
		return (AppRequestOptions) super.autoClone();
	}

	@Override
	public RequestOptions clone() {
		// The cast holds only if the copy keeps this runtime class.
		return (AppRequestOptions) super.clone();
	}

	@Override
	public RequestOptions decode(Class resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}

	@Override
	public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (AppRequestOptions) super.diskCacheStrategy(strategy);
	}

	@Override
	public RequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}

	@Override
	public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (AppRequestOptions) super.downsample(downsampleStrategy);
	}

	@Override
	public RequestOptions error(int resourceId) {
		return (AppRequestOptions) super.error(resourceId);
	}

	@Override
	public RequestOptions lock() {
		// Returns this directly rather than casting the superclass result.
		super.lock();
		return this;
	}

	@Override
	public RequestOptions onlyRetrieveFromCache(boolean flag) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
	}

	@Override
	public RequestOptions optionalCenterCrop() {
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	public RequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	public RequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@Override
	public RequestOptions override(int overrideWidth, int overrideHeight) {
		return (AppRequestOptions) super.override(overrideWidth, overrideHeight);
	}

	@Override
	public RequestOptions priority(Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	public RequestOptions set(Option option, Object value) {
		return (AppRequestOptions) super.set(option, value);
	}

	@Override
	public RequestOptions signature(Key key) {
		return (AppRequestOptions) super.signature(key);
	}
}
