/*
 * An immutable speed dial entry: the title that is shown, the link that is loaded on a tap, and an
 * icon string.
 */
package utils;

public final class SpeedDial {
    public final String title;
    public final String link;
    public final String icon;

    public SpeedDial(String title, String link, String icon) {
        this.title = title;
        this.link = link;
        this.icon = icon;
    }
}
