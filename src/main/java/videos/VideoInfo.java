/*
 * An immutable description of a found video: its URL, title, MIME type and size in bytes, where -1
 * means unknown. toString puts the title above the URL.
 */
package videos;

public final class VideoInfo {
    public final String url;
    public final String title;
    public final String type;
    public final long size;

    public VideoInfo(String url, String title, String type, long size) {
        this.url = url;
        this.title = title;
        this.type = type;
        this.size = size;
    }

    @Override
    public String toString() {
        return title + "\n" + url;
    }
}
