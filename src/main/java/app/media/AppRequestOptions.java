package app.media;

/**
 * Each override casts the superclass result to AppRequestOptions so chained calls keep this type.
 * A result of any other runtime type would throw ClassCastException.
 */
public final class AppRequestOptions extends j3.h_2 {
	@Override
	public j3.a_2 A(boolean isLenient) {
		return (AppRequestOptions) super.A(isLenient);
	}

	@Override
	public j3.a_2 D(r2.g_2 transformation) {
		// Routes through E with true instead of calling super.D.
		return (AppRequestOptions) E(transformation, true);
	}

	@Override
	public j3.a_2 F(boolean isTransformationRequired) {
		return (AppRequestOptions) super.F(isTransformationRequired);
	}

	public AppRequestOptions applyOptions(j3.a_2<?> other) {
		return (AppRequestOptions) super.b(other);
	}

	@Override
	public j3.a_2 b(j3.a_2 other) {
		return (AppRequestOptions) super.b(other);
	}

	@Override
	public j3.a_2 c() {
		return (AppRequestOptions) super.c();
	}

	@SuppressWarnings("MethodDoesntCallSuperMethod")
	@Override
	public Object clone() {
		// Cloning goes through e_4 rather than Object.clone.
		return (AppRequestOptions) super.e_4();
	}

	@Override
	public j3.a_2 e_4() {
		return (AppRequestOptions) super.e_4();
	}

	@Override
	public j3.a_2 f(Class variant) {
		return (AppRequestOptions) super.f(variant);
	}

	@Override
	public j3.a_2 g(t2.e_2 strategy) {
		return (AppRequestOptions) super.g(strategy);
	}

	@Override
	public j3.a_2 j() {
		return (AppRequestOptions) super.j();
	}

	@Override
	public j3.a_2 k(a3.k_2 downsampleStrategy) {
		return (AppRequestOptions) super.k(downsampleStrategy);
	}

	@Override
	public j3.a_2 l(int decodeFormat) {
		return (AppRequestOptions) super.l(decodeFormat);
	}

	@Override
	public j3.a_2 o() {
		I = true;
		return this;
	}

	@Override
	public j3.a_2 p(boolean isTransformationAllowed) {
		return (AppRequestOptions) super.p(isTransformationAllowed);
	}

	@Override
	public j3.a_2 q() {
		return (AppRequestOptions) super.q();
	}

	@Override
	public j3.a_2 r() {
		return (AppRequestOptions) super.r();
	}

	@Override
	public j3.a_2 s() {
		return (AppRequestOptions) super.s();
	}

	@Override
	public j3.a_2 u(int overrideWidth, int overrideHeight) {
		return (AppRequestOptions) super.u(overrideWidth, overrideHeight);
	}

	@Override
	public j3.a_2 v(com.bumptech.glide.g_2 priority) {
		return (AppRequestOptions) super.v(priority);
	}

	@Override
	public j3.a_2 x(r2.c_2 option, Object value) {
		return (AppRequestOptions) super.x(option, value);
	}

	@Override
	public j3.a_2 y(r2.b_2 key) {
		return (AppRequestOptions) super.y(key);
	}
}
