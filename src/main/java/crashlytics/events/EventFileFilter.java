package crashlytics.events;

import java.io.File;
import java.io.FilenameFilter;

/**
 * {@link FilenameFilter} which accepts only event file names that do not end with an underscore.
 *
 */
public final class EventFileFilter implements FilenameFilter {
  public static final EventFileFilter INSTANCE = new EventFileFilter();

  @Override
  public final boolean accept(File file, String filename) {
    // Fatal events are written with a trailing underscore, so this filter leaves them out.
    return filename.startsWith("event") && !filename.endsWith("_");
  }
}
