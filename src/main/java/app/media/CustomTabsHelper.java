/*
 * Opens links in a Custom Tab when a supporting browser's service is bound, and otherwise falls
 * back to a plain browser intent. bindCustomTabsService finds a browser package that offers the
 * Custom Tabs service, caches it in the static CustomTabsBrowser.packageName, and binds to it. The
 * inner connection fills customTabsClient on connect and clears client and session on disconnect.
 * openCustomTab creates the session lazily from that client, so bind must come first and the
 * service must have connected, or it takes the fallback path. unbindCustomTabsService resets all
 * of this instance's state.
 */
package app.media;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class CustomTabsHelper {
	public final int toolbarColor;
	@Nullable
	public CustomTabsClient customTabsClient;
	@Nullable
	public CustomTabsSession customTabsSession;
	@Nullable
	public CustomTabsConnection serviceConnection;

	/**
	 * True only while a bindCustomTabsService call reported success; openCustomTab needs it to use
	 * the Custom Tab path.
	 */
	public boolean bound = false;

	public CustomTabsHelper(@ColorInt int toolbarColor) {
		this.toolbarColor = toolbarColor;
	}

	public interface ConnectionCallback {
		void onConnected();

		void onDisconnected();
	}

	public class CustomTabsConnection extends CustomTabsServiceConnection {

		/**
		 * The callback is held weakly, so events reach it only while something else keeps it
		 * alive. A null callback gives a reference that yields null, and connection events then
		 * only update the fields.
		 */
		public final WeakReference<ConnectionCallback> callbackRef;

		public CustomTabsConnection(@NonNull final ConnectionCallback callback) {
			callbackRef = new WeakReference<>(callback);
		}

		@Override
		public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
			// Only the client is set here; the session is created later, on first use in
			// openCustomTab.
			customTabsClient = client;
			final ConnectionCallback connectionCallback = callbackRef.get();
			if (connectionCallback != null) {
				connectionCallback.onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing the session makes openCustomTab build a new one once a client reconnects.
			customTabsSession = null;
			customTabsClient = null;
			final ConnectionCallback connectionCallback = callbackRef.get();
			if (connectionCallback != null) {
				connectionCallback.onDisconnected();
			}
		}
	}

	/**
	 * Unbinds the Activity from the Custom Tabs Service.
	 */
	public void unbindCustomTabsService(Context context) {
		// Unbinding happens only if bindService reported success. The fields are cleared either
		// way, bound too, so a second unbind does nothing.
		if (bound) {
			context.unbindService(serviceConnection);
		}
		bound = false;
		serviceConnection = null;
		customTabsSession = null;
		customTabsClient = null;
	}

	/**
	 * Creates a connection to the Custom Tabs Service.
	 */
	public void bindCustomTabsService(Context context, @Nullable final ConnectionCallback callback) {
		// The browser package supporting Custom Tabs is looked up once and cached.
		String packageName = CustomTabsBrowser.packageName;
		// A null cache triggers the lookup. When no package is found it stays null, so the lookup
		// runs again on every bind.
		if (packageName == null) {
			PackageManager packageManager = context.getPackageManager();
			// A sample web URL is used only to list the apps that handle http links.
			Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
			ResolveInfo defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0);
			String defaultViewHandlerPackageName;
			if (defaultViewHandlerInfo != null) {
				defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
			} else {
				defaultViewHandlerPackageName = null;
			}
			List<ResolveInfo> resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0);
			List<String> packagesSupportingCustomTabs = new ArrayList<>();
			for (ResolveInfo info : resolvedActivityList) {
				Intent customTabsIntent = new Intent();
				customTabsIntent.setAction("android.support.customtabs.action.CustomTabsService");
				customTabsIntent.setPackage(info.activityInfo.packageName);
				// Keeps only handlers whose package also exports the Custom Tabs service.
				if (packageManager.resolveService(customTabsIntent, 0) != null) {
					packagesSupportingCustomTabs.add(info.activityInfo.packageName);
				}
			}
			if (packagesSupportingCustomTabs.isEmpty()) {
				CustomTabsBrowser.packageName = null;
			} else if (packagesSupportingCustomTabs.size() == 1) {
				CustomTabsBrowser.packageName = packagesSupportingCustomTabs.get(0);
			} else {
				boolean defaultHandlerChosen = false;
				if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
					// An app with a specialized handler for the URL takes precedence over the default browser.
					boolean hasSpecializedHandler = false;
					try {
						List<ResolveInfo> handlers = context.getPackageManager()
								.queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
						if (handlers != null && handlers.size() != 0) {
							for (ResolveInfo info : handlers) {
								IntentFilter filter = info.filter;
								// A handler counts as specialized only if its filter names both
								// data authorities and data paths.
								if (filter == null || filter.countDataAuthorities() == 0
										|| filter.countDataPaths() == 0 || info.activityInfo == null) {
									continue;
								}
								hasSpecializedHandler = true;
								break;
							}
						}
					} catch (RuntimeException e) {
						Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
					}
					// The default handler is chosen only if no specialized handler exists and it
					// supports Custom Tabs.
					if (!hasSpecializedHandler && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
						CustomTabsBrowser.packageName = defaultViewHandlerPackageName;
						defaultHandlerChosen = true;
					}
				}
				if (!defaultHandlerChosen) {
					// Otherwise the Chrome variants are tried in this fixed order. If none is
					// present, the cache stays null and nothing is bound.
					if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
						CustomTabsBrowser.packageName = "com.android.chrome";
					} else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
						CustomTabsBrowser.packageName = "com.chrome.beta";
					} else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
						CustomTabsBrowser.packageName = "com.chrome.dev";
					} else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
						CustomTabsBrowser.packageName = "com.google.android.apps.chrome";
					}
				}
			}
			packageName = CustomTabsBrowser.packageName;
		}
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		serviceConnection = new CustomTabsConnection(callback);
		// The application context is stored, not the caller's context.
		// BIND_WAIVE_PRIORITY keeps the browser process's priority from being raised by this
		// binding. bound records whether binding succeeded.
		bound = CustomTabsClient.bindCustomTabsService(context, packageName, serviceConnection);
	}

	public boolean hasClient() {
		return customTabsClient != null;
	}

	public boolean openCustomTab(final Activity activity,
								 final Uri uri,
								 @Nullable final CustomTabsCallback customTabsCallback) {
		// A session is made only once per connection. Later calls reuse it, so a different
		// customTabsCallback passed afterwards is not attached.
		if (customTabsSession == null && customTabsClient != null) {
			final CustomTabsClient client = customTabsClient;
			CustomTabsSession session = client.newSession(customTabsCallback);
			customTabsSession = session;
		}

		final Uri referrer = new Uri.Builder().scheme("android-app").authority(activity.getPackageName()).build();

		// Both a successful bind and a session are required; otherwise the plain browser path
		// below runs.
		if (bound && customTabsSession != null) {
			// The builder names the session's browser package; its binder and id are put back below.
			final Intent intent = new CustomTabsIntent.Builder(customTabsSession).build().intent;
			IBinder binder = intent.getExtras().getBinder("android.support.customtabs.extra.SESSION");
			PendingIntent sessionId = intent.getParcelableExtra("android.support.customtabs.extra.SESSION_ID");

			Bundle sessionBundle = new Bundle();
			sessionBundle.putBinder("android.support.customtabs.extra.SESSION", binder);
			if (sessionId != null) {
				sessionBundle.putParcelable("android.support.customtabs.extra.SESSION_ID", sessionId);
			}
			intent.putExtras(sessionBundle);

			// Forces full opacity, so a color of 0x336699 becomes 0xFF336699.
			final Integer colorInt = 0xFF000000 | toolbarColor;

			intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.SHOW_PAGE_TITLE);
			// Ensures the session key exists even when it was not set, storing a null binder.
			if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
				Bundle bundle = new Bundle();
				bundle.putBinder("android.support.customtabs.extra.SESSION", null);
				intent.putExtras(bundle);
			}
			intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);

			// toolbar color, as the Custom Tabs intent builder would set it
			Bundle toolbarBundle = new Bundle();
			if (colorInt != null) {
				toolbarBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt.intValue());
			}
			intent.putExtras(toolbarBundle);

			intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

			intent.putExtra(Intent.EXTRA_REFERRER, referrer);
			intent.setData(uri);
			ContextCompat.startActivity(activity, intent, null);
			return true;
		}
		Logger.log("openCustomTab: using browser. Custom tabs not available");
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra(Intent.EXTRA_REFERRER, referrer);
		// NEW_TASK is added because the fallback intent is launched as a separate browser task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Double check at run time.
		final PackageManager packageManager = activity.getPackageManager();
		final ComponentName componentName = intent.resolveActivity(packageManager);
		// If nothing handles the URL, or only this app does, the code falls back to an app
		// registered as the system browser category.
		if (componentName == null || componentName.getPackageName().equals(activity.getPackageName())) {
			Intent browserIntent = new Intent("android.intent.action.MAIN");
			browserIntent.addCategory("android.intent.category.APP_BROWSER");
			ComponentName browserComponent = browserIntent.resolveActivity(packageManager);
			if (browserComponent != null) {
				intent.setComponent(browserComponent);
				activity.startActivity(intent);
				return true;
			} else {
				Logger.log(uri.toString());
				Logger.reportException(new ActivityNotFoundException("Unable to find installed browser"));
				if (customTabsCallback != null) {
					// The callback receives NAVIGATION_FAILED when no browser is found. The APP_BROWSER path
					// returns without notifying it.
					customTabsCallback.onNavigationEvent(CustomTabsCallback.NAVIGATION_FAILED, null);
				}
				// False is returned only when no browser of any kind can be resolved.
				return false;
			}
		}

		// Only this direct browser launch reports NAVIGATION_FINISHED to the callback.
		activity.startActivity(intent);
		if (customTabsCallback != null) {
			customTabsCallback.onNavigationEvent(CustomTabsCallback.NAVIGATION_FINISHED, null);
		}
		return true;
	}
}
