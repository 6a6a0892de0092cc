package com.taltevo.android.sdk.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import java.util.List;

/** The host's top bar: its menus are icons that open a list of items. */
public class ZlNavigationBar extends LinearLayout {

    public interface OnMenuClickListener {
        boolean onMenuClick(int id);
    }

    private OnMenuClickListener mOnMenuClickListener;

    public ZlNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    public void clearMenu() {
        removeAllViews();
    }

    public void addIconMenuGroupView(int iconResId, List<ZlMenuItem> items) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconResId);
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
