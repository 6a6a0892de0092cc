/*
 * An immutable pair of a menu id and its title, which the navigation bar puts into its popup
 * menus.
 */
package com.taltevo.android.sdk.widget.navigation;

public class ZlMenuItem {
    private final int id;
    private final String title;

    public ZlMenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
