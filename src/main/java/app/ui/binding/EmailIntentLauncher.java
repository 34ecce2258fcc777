/*
 * Builds, once per instance, a mailto SENDTO intent with an address, a subject and, in some cases,
 * a body with device details. The message number picks the string resources and an analytics event
 * name. The constructor also checks whether any activity can handle the intent and keeps the
 * answer in an observable flag for bound views. launch starts the intent, logs the event only if
 * the start succeeds, and clears the flag if no handler is found at that point.
 */
package app.ui.binding;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.databinding.ObservableBoolean;

import app.media.AnalyticsEvents;
import org.tornenex.android.R;
import app.model.Play;

public final class EmailIntentLauncher {

    public ObservableBoolean canResolve;
    public final Intent intent;
    public final String analyticsEvent;

    /**
     * message must be 1, 2 or 3. Any other value leaves both resource ids at 0, which
     * getString cannot resolve.
     */
    public EmailIntentLauncher(Context context, int message) {
        // Only case 1 turns useEmailSubject off; cases 2 and 3 format their subject with an
        // argument.
        boolean useEmailSubject = true;
        boolean useDeviceDetails;
        int emailAddress;
        int emailSubject;
        String _analyticsEvent;
        switch (message) {
            case 1:
                emailAddress = R.string.djEmailAddress;
                emailSubject = R.string.emailSubject;
                _analyticsEvent = "email_dj";
                // Case 1 sends neither a formatted subject nor device details, so its mail has no
                // body.
                useEmailSubject = useDeviceDetails = false;
                break;
            case 2:
                emailAddress = R.string.feedbackEmailAddress;
                emailSubject = R.string.feedbackSubject;
                _analyticsEvent = "send_feedback";
                useDeviceDetails = true;
                break;
            case 3:
                emailAddress = R.string.developedByEmailAddress;
                emailSubject = R.string.developedBySubject;
                _analyticsEvent = "email_developer";
                useDeviceDetails = true;
                break;
            default:
                emailAddress = 0;
                emailSubject = 0;
                _analyticsEvent = null;
                useEmailSubject = useDeviceDetails = false;
                break;
        }

        // Resolved with getString; an id of 0 from the default case has no resource behind it.
        String address = context.getString(emailAddress);
        // Cases 2 and 3 pass the fixed string literal as the one format argument of their subject
        // resource.
        String subject = useEmailSubject
                ? context.getString(emailSubject, "3.3.2")
                : context.getString(emailSubject);

        Intent intent = this.intent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode escapes address and subject, so a subject such as "Hi & bye" becomes
        // "Hi%20%26%20bye" and cannot end the query early.
        String mailto = "mailto:" + Uri.encode(address) +
                "?subject=" + Uri.encode(subject);
        if (useDeviceDetails) {
            mailto += "&body=";
            // Each line ends with %0D%0A, an encoded CRLF. After the OS line there are three,
            // which leaves blank lines in the body for the user to write.
            mailto += Uri.encode("Device: " + Build.BRAND + " " + Build.MODEL) + "%0D%0A";
            mailto += Uri.encode("OS Version: " + Build.VERSION.RELEASE) + "%0D%0A%0D%0A%0D%0A";
        }
        intent.setData(Uri.parse(mailto));
        // FLAG_ACTIVITY_NEW_TASK is needed because launch may be given a non-Activity context, and
        // Android needs this flag to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        this.analyticsEvent = _analyticsEvent;

        // Checked once here; the flag goes false later only if launch fails.
        canResolve = new ObservableBoolean(intent.resolveActivity(context.getPackageManager()) != null);
    }

    public boolean launch(Context context, Play play) {
        try {
            // Analytics are logged only after startActivity returns without throwing.
            context.startActivity(intent);
            AnalyticsEvents.logItemEvent(context, analyticsEvent, play);
            return true;
        } catch (ActivityNotFoundException ex) {
            // Sets the observable flag to false, so bound views can react, and reports failure
            // with false.
            canResolve.set(false);
            return false;
        }
    }
}
