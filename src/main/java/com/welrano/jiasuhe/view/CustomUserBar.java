/*
 * Horizontal row that builds an icon and a title from android:src and android:text in its
 * constructor, ahead of any children the layout file inflates into it.
 */
package com.welrano.jiasuhe.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Clickable row of the 我的 page: the icon (android:src) and title (android:text) given in the
 * layout, followed by any child views the layout puts inside.
 */
public class CustomUserBar extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    public CustomUserBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The indexes 0 and 1 used below follow the order of ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        Drawable icon = a.getDrawable(0);
        CharSequence title = a.getText(1);
        // Recycled once both values are read; the TypedArray must not be used after this.
        a.recycle();
        if (icon != null) {
            ImageView iv = new ImageView(context);
            iv.setImageDrawable(icon);
            addView(iv);
        }
        if (title != null) {
            TextView tv = new TextView(context);
            tv.setText(title);
            // Leaves a 12dp gap after the icon, e.g. 36 px at density 3, and no gap when there is
            // no icon.
            tv.setPadding(icon != null ? (int) (12 * getResources().getDisplayMetrics().density) : 0, 0, 0, 0);
            // Width 0 with weight 1 lets the title take the free width, which pushes later
            // children to the right end.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
