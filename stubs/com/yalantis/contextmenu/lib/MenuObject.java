/*
 * Stand-in for the context menu library, which no registry here serves: one item, with its title,
 * icon and colours.
 */
package com.yalantis.contextmenu.lib;

/**
 * Lacks setTextColor; titles are always white in this menu.
 */
public class MenuObject {
    final String title;
    int resource;
    int bgColor;
    int dividerColor;

    public MenuObject(String title) {
        this.title = title;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
