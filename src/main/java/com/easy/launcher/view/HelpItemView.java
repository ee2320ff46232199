/*
 * Shows one help entry as an icon beside a title, inflating help_item into itself and keeping both
 * child views so the setters can change them later.
 */
package com.easy.launcher.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.launcher.R;

public class HelpItemView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mTitle;

    public HelpItemView(Context context) {
        super(context);
        initContentView();
    }

    private void initContentView() {
        // With this as the root the layout's views are attached directly, so findViewById finds
        // them right after.
        inflate(getContext(), R.layout.help_item, this);
        mIcon = (ImageView) findViewById(R.id.help_icon);
        mTitle = (TextView) findViewById(R.id.help_title);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }
    public void setTitle(int title) {
        mTitle.setText(title);
    }
    public void setIcon(int icon) {
        mIcon.setImageResource(icon);
    }
}
