/*
 * Turns milliseconds into a minutes:seconds string with no hour field.
 */
package touch;


public final class TimeFormatter
{
    public static String formatDuration(final long millis) {
        // Example: 125000 ms gives 2 minutes and 5 seconds, shown as "02:05".
        final int seconds = (int)(millis / 1000L) % 60;
        final int minutes = (int)(millis / 1000L) / 60;
        if (minutes > 99) {
            return String.format("%d:%02d", new Object[] { minutes, seconds });
        }
        return String.format("%02d:%02d", new Object[] { minutes, seconds });
    }
}
