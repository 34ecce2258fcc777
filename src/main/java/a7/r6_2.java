package a7;

/**
 * The package of the browser that supports Custom Tabs, looked up once for the process by
 * CustomTabsHelper; null until found.
 */
public final class r6_2 {
	public static String a;
}
