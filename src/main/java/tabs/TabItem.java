/*
 * A mutable tab record: a title that can be changed in place, and a parameters bundle that starts
 * null.
 */
package tabs;

import android.os.Bundle;

public final class TabItem {
    public String title;
    public Bundle parameters;

    public TabItem(String title) {
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
