/*
 * Holds the single shared LineSink that every caller of getLineSink reads and changes.
 */
package com.dravitia.Imanager;

public class AppComponent {
    private static final LineSink lineSink = new LineSink();

    /** The one profile the app runs with; LineSelector loads the picked line into it. */
    public static LineSink getLineSink() {
        return lineSink;
    }
}
