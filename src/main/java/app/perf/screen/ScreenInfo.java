/*
 * Holds screen density, height and width on one shared instance, which is null until assigned.
 */
package app.perf.screen;

public class ScreenInfo {
    public static ScreenInfo instance;

    public float density;

    public int height, width;
}
