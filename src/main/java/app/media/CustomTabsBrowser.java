package app.media;

/**
 * The package of the browser that supports Custom Tabs, looked up once for the process by
 * CustomTabsHelper; null until found.
 */
public final class CustomTabsBrowser {
	public static String packageName;
}
