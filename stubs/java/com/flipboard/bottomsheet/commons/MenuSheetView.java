// Stand-in for Flipboard's MenuSheetView: a titled list of a menu resource's visible items, one
// tappable text row each, for use as the sheet of a BottomSheetLayout.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class MenuSheetView extends LinearLayout {
    /**
     * Only LIST exists here. The library's MenuSheetView also offers GRID.
     */
    public enum MenuType {
        LIST
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final OnMenuItemClickListener listener;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Taps on the sheet must not reach the content underneath.
        setClickable(true);
        setPadding(0, dp(8), 0, dp(8));
        if (title != null && title.length() > 0) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            addView(titleView);
        }
    }

    /** Adds a row for each visible item of the menu resource. */
    public void inflateMenu(int menuRes) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView itemView = row(item.getTitle());
            itemView.setTextColor(Color.BLACK);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMenuItemClick(item);
                }
            });
            addView(itemView);
        }
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinHeight(dp(48));
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
