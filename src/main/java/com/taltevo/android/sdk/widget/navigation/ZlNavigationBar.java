/*
 * Builds a top bar of icon groups, each opening a popup of items, and forwards a chosen item's id
 * to one listener.
 */
package com.taltevo.android.sdk.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.taltevo.android.R;

import java.util.List;

/** The host's top bar: each menu is an icon with a word that opens a list of items. */
public class ZlNavigationBar extends LinearLayout {

    public interface OnMenuClickListener {
        /**
         * Return true when the id was handled; the value becomes the popup's click result.
         */
        boolean onMenuClick(int id);
    }

    private OnMenuClickListener mOnMenuClickListener;

    public ZlNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Groups line up at the end and are centred vertically.
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    public void clearMenu() {
        removeAllViews();
    }

    public void addIconMenuGroupView(int iconResId, List<ZlMenuItem> items) {
        TextView icon = new TextView(getContext());
        icon.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        icon.setText(R.string.navigation_menu);
        icon.setTextColor(Color.WHITE);
        // The popup is rebuilt on every tap from the items list as it is then, and the listener is
        // read at click time, so one set later still applies; without one the click returns false.
        icon.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(getContext(), v);
            for (ZlMenuItem item : items) {
                popupMenu.getMenu().add(0, item.getId(), 0, item.getTitle());
            }
            popupMenu.setOnMenuItemClickListener(menuItem -> mOnMenuClickListener != null
                    && mOnMenuClickListener.onMenuClick(menuItem.getItemId()));
            popupMenu.show();
        });
        addView(icon);
    }
}
