/*
 * Contract for turning a Date into text with a caller-supplied SimpleDateFormat.
 */
package app.loadstate;

import java.text.SimpleDateFormat;
import java.util.Date;

public interface DateFormatter {
    String format(Date date, SimpleDateFormat dateFormat);
}
