package util

import android.content.Context
import app.media.AnalyticsEvents

/** Logs the screen a navigation opens (the event name) and how it was reached. */
fun logNavigationEvent(context: Context, event: String, navigationType: String) =
    AnalyticsEvents.logNavigationEvent(context, event, navigationType)
