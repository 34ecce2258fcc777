/*
 * Writes each Crashlytics session event as a JSON file in its session directory through FileStore,
 * then trims the older events. File names combine "event", a zero-padded number from one counter
 * shared across all sessions, and a trailing underscore for fatal events. Because the trim uses
 * EventFileFilter, only non-fatal events are removed, oldest first, until the count fits the limit
 * from the synchronously read settings. Static helpers read and write files as UTF-8, and other
 * methods list report files and open session ids in descending name order.
 */
package crashlytics.events;

import android.util.Log;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

import com.google.firebase.crashlytics.internal.settings.SettingsController;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import com.google.firebase.crashlytics.internal.model.AutoCrashlyticsReportEncoder;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/** Persists Crashlytics event data to disk during an active session. */
public class EventRecorder {

  public static final Charset UTF8 = Charset.forName("UTF-8");
  public static final int MAX_EVENTS = 15;
  public static final CrashlyticsReportJsonTransform ENCODER = new CrashlyticsReportJsonTransform();

  public final FileStore fileStore;
  public final SettingsProvider configProvider;
  /**
   * One counter per recorder, not per session, so event numbers within a session can skip values.
   */
  public final AtomicInteger eventCounter = new AtomicInteger(0);

  public EventRecorder(FileStore fileStore, SettingsProvider configProvider) {
    this.fileStore = fileStore;
    this.configProvider = configProvider;
  }

  /**
   * Reads the whole file through an 8 KB buffer and decodes it as UTF-8.
   */
  public static String readFile(File file) throws IOException {
    byte[] bytes = new byte[8192];
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try (FileInputStream inStream = new FileInputStream(file)) {
      int read;
      while ((read = inStream.read(bytes)) > 0) {
        baos.write(bytes, 0, read);
      }
      return new String(baos.toByteArray(), UTF8);
    }
  }

  /**
   * FileOutputStream without append, so an existing file is overwritten.
   */
  public static void writeFile(File file, String data) throws IOException {
    try (OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
      fos.write(data);
    }
  }

  /**
   * Results of delete are not checked; files that cannot be removed are skipped silently.
   */
  public final void deleteFiles(List<File> files) {
    for (File f : files) {
      f.delete();
    }
  }

  /**
   * Priority and native reports are sorted together in descending name order, followed by the
   * regular reports, which are sorted separately.
   */
  public final List<File> listAllFiles() {
    final List<File> files = new ArrayList<>();
    files.addAll(fileStore.getPriorityReports());
    files.addAll(fileStore.getNativeReports());

    Collections.sort(files, FILE_ORDER);

    List<File> outstandingReportErrorFiles = fileStore.getReports();
    Collections.sort(outstandingReportErrorFiles, FILE_ORDER);
    files.addAll(outstandingReportErrorFiles);
    return files;
  }

  /** List existing session ids, sorted in descending order. */
  public SortedSet<String> listSessionIds() {
    return new TreeSet<>(fileStore.getAllOpenSessionIds()).descendingSet();
  }

  public void recordEvent(
      CrashlyticsReport.Session.Event event, String sessionId, boolean isFatal) {
    // configProvider must be a SettingsController, or this cast throws before anything is written.
    int maxEventsToKeep =
        ((SettingsController) configProvider).getSettingsSync().sessionData.maxCustomExceptionEvents;

    StringWriter writer = new StringWriter();
    try {
      JSON_ENCODER.encode(event, writer);
    } catch (IOException e) {
      // ignored
    }
    // If encoding fails, whatever reached the writer, possibly nothing, is still written as the
    // event.
    String eventString = writer.toString();

    int eventNumber = eventCounter.getAndIncrement();

    // Example: event number 42, fatal, gives "event0000000042_"; the non-fatal name has no
    // underscore.
    String fileName =
            "event" +
                    String.format(Locale.US, "%010d", eventNumber) +
                    (isFatal ? "_" : "");

    try {
      writeFile(fileStore.getSessionFile(sessionId, fileName), eventString);
    } catch (IOException e) {
      // A failed write is only logged; trimming below still runs.
      Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
    }

    List<File> filesToRemove =
        fileStore.getSessionFiles(
            sessionId, EventFileFilter.INSTANCE);

    // The first 15 characters are "event" plus the ten padded digits, so this sorts the files
    // oldest first.
    Collections.sort(filesToRemove, (f1, f2) -> f1.getName().substring(0, 15).compareTo(f2.getName().substring(0, 15)));
    int numEvents = filesToRemove.size();
    // Example: a limit of 8 with 10 files deletes the two oldest and stops.
    for (File fileToRemove : filesToRemove) {
      if (numEvents <= maxEventsToKeep) {
        break;
      }

      fileToRemove.delete();
      numEvents--;
    }
  }

  /**
   * Unlike EventFileFilter, this filter accepts fatal event files too.
   */
  public static final FilenameFilter SESSION_FILTER = (dir, name) -> name.startsWith("event");

  /**
   * Descending by name, so within each group, higher-numbered or later-sorting names come first.
   */
  public static final Comparator<? super File> FILE_ORDER = (f1, f2) -> f2.getName().compareTo(f1.getName());

  /** The library's report encoder (its own copy is private there). */
  public static final DataEncoder JSON_ENCODER =
      new JsonDataEncoderBuilder().configureWith(AutoCrashlyticsReportEncoder.CONFIG).ignoreNullValues(true).build();
}
