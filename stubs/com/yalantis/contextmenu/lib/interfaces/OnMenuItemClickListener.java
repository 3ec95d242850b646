/*
 * Stand-in for the context menu library, which no registry here serves: the listener that a tap on
 * a menu item calls with the item's position.
 */
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View view, int position);
}
