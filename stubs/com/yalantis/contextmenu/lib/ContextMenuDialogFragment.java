/*
 * Stand-in for the context menu library, which no registry here serves: a dialog that lists the
 * MenuParams' items in their order, each an icon and a title on its background colour, one
 * actionBarSize high, with dividers in the items' divider colour resource. A tap on an item tells the listener its position and closes the menu.
 */
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private MenuParams menuParams;
    private OnMenuItemClickListener itemClickListener;

    /**
     * Keeps the params in a field; the library puts them in the fragment's arguments, so here they
     * are lost if the fragment is recreated.
     */
    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        fragment.menuParams = menuParams;
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(menuParams.closableOutside);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuParams.menuObjects.size(); i++) {
            MenuObject menuObject = menuParams.menuObjects.get(i);
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(menuObject.dividerColor));
                list.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            LinearLayout item = new LinearLayout(getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setBackgroundColor(menuObject.bgColor);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(menuObject.resource);
            icon.setPadding(24, 0, 24, 0);
            item.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(menuObject.title);
            title.setPadding(0, 0, 24, 0);
            title.setTextColor(0xFFFFFFFF);
            item.addView(title);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(view, position);
                    }
                    dismiss();
                }
            });
            list.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, menuParams.actionBarSize);
        }
        return list;
    }
}
