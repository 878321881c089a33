package fenletia.ext.comm_util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Utility methods for text processing and timestamp generation.
 */
public final class TextUtil {

    /**
     * Not used by any method shown here; timestampNow builds its digits by hand.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Reads all lines from the specified input stream.
     *
     * @param is the input stream to read from
     * @param trim whether each line is trimmed
     * @return array of read lines, or null on failure
     */
    public static String[] readLines(InputStream is, boolean trim) {
        // A limit of -1 never equals the line counter, so every line is read.
        return readLinesLimited(is, trim, -1);
    }

    /**
     * Reads a limited number of lines from the input stream. A limit of -1 reads all lines.
     */
    private static String[] readLinesLimited(InputStream is, boolean trim, int limit) {
        // Stays true unless an exception is thrown. Any failure, including one after some lines
        // were read, yields null rather than a partial array.
        boolean ok = true;
        var lines = new ArrayList<String>();

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

            // The counter starts at 1 and only increases, so only a positive limit can stop the
            // loop early. Zero or negative reads everything.
            int count = 1;
            String line = bufferedReader.readLine();

            if (trim) {
                while (line != null) {
                    lines.add(line.trim());
                    line = bufferedReader.readLine();
                    // Checked after the line is stored, so at most limit lines are returned. With
                    // limit 3, lines 1 to 3 are kept; the fourth line is read but dropped.
                    if (count == limit) {
                        break;
                    }
                    count++;
                }
            } else {
                while (line != null) {
                    lines.add(line);
                    line = bufferedReader.readLine();
                    if (count == limit) {
                        break;
                    }
                    count++;
                }
            }

            // Closing the reader also closes the caller's stream. A failure closes the stream in
            // finally.
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        } finally {
            try { if (is != null) is.close(); } catch (Exception e) { }
        }

        if (ok) {
            // An empty stream gives an empty array, not null.
            return lines.toArray(new String[0]);
        } else {
            return null;
        }
    }

    /**
     * Generates a timestamp string in the format yyyyMMddHHmmss from the current system time.
     *
     * @return formatted timestamp string
     */
    public static String timestampNow() {
        // Day offset applied to the date fields only. At 0 the date is today's.
        final int shiftDay = 0;
        var buf = new StringBuilder();
        var calToday = new GregorianCalendar();

        // Only hour, minute and second are taken from this calendar. The date fields come from
        // calCurrent below, set to the same instant.
        calToday.setTimeInMillis(System.currentTimeMillis());

        int hh = calToday.get(Calendar.HOUR_OF_DAY);
        int mi = calToday.get(Calendar.MINUTE);
        int ss = calToday.get(Calendar.SECOND);

        var calCurrent = new GregorianCalendar();
        calCurrent.setTimeInMillis(calToday.getTimeInMillis());

        if (shiftDay != 0) {
            calCurrent.add(Calendar.DATE, shiftDay);
        }

        int yyyy = calCurrent.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        int mm = calCurrent.get(Calendar.MONTH) + 1;
        int dd = calCurrent.get(Calendar.DATE);

        // Fields below 10 get a leading zero, so month 3 and day 7 become "0307". With a
        // four-digit year the result is always 14 characters.
        String yyyyMmDd = String.valueOf(yyyy)
                + ((mm < 10) ? "0" + String.valueOf(mm) : String.valueOf(mm))
                + ((dd < 10) ? "0" + String.valueOf(dd) : String.valueOf(dd));

        buf.append(yyyyMmDd);
        // Hour 9, minute 5 and second 3 append as "090503".
        buf.append((hh < 10) ? "0" + String.valueOf(hh) : String.valueOf(hh));
        buf.append((mi < 10) ? "0" + String.valueOf(mi) : String.valueOf(mi));
        buf.append((ss < 10) ? "0" + String.valueOf(ss) : String.valueOf(ss));

        return buf.toString();
    }
}
