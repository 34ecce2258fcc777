/*
 * Holds show media IDs of the form "__SHOW__:<showId>:<airTime>". toString writes that form and
 * parse splits it back. equals and hashCode compare both numbers, so equal IDs hash alike.
 */
package app.media2;

import java.util.regex.Pattern;

import logging.Logger;

public class ShowMediaId {

  public static Pattern pattern = Pattern.compile("__SHOW__:\\d+:\\d+");
  public final long showId;
  public final long airTime;

  public ShowMediaId(long showId, long airTime) {
    this.showId = showId;
    this.airTime = airTime;
  }

  /**
   * Matches only unsigned digits in both fields, so an ID such as "__SHOW__:-1:-1", built from a
   * failed parse, does not pass.
   */
  public static boolean isShowMediaId(CharSequence mediaId) {
    return mediaId != null && pattern.matcher(mediaId).matches();
  }

  public static ShowMediaId parse(String mediaId) {
    String[] split = mediaId.split(":");
    // A wrong field count or prefix is logged and yields (-1, -1) instead of throwing. A
    // non-numeric field still throws NumberFormatException from Long.parseLong.
    if (split.length != 3 || !"__SHOW__".equals(split[0])) {
      Logger.error(new IllegalArgumentException("Media id does not conform to a show media Id"));
      return new ShowMediaId(-1, -1);
    }

    return new ShowMediaId(Long.parseLong(split[1]), Long.parseLong(split[2]));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || ShowMediaId.class != o.getClass()) return false;

    ShowMediaId that = (ShowMediaId) o;

    return showId == that.showId && airTime == that.airTime;
  }

  @Override
  public int hashCode() {
    // Folds each long into an int by XORing its high and low halves, then combines the two with
    // the usual factor of 31.
    int result = (int) (showId ^ (showId >>> 32));
    result = 31 * result + (int) (airTime ^ (airTime >>> 32));
    return result;
  }

  @Override
  public String toString() {
    return "__SHOW__:" + showId + ":" + airTime;
  }
}
