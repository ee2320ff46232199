/*
 * Shows a list of AppInfo as suggestion rows, each row's suggestion text set to that app's name.
 */
package com.easy.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easy.launcher.R;
import com.easy.launcher.commands.model.AppInfo;

import java.util.List;

/**
 * The apps of the suggestion list: each row shows the app's name.
 */
public class AppsAdapter extends ArrayAdapter<AppInfo> {
    private final LayoutInflater mInflater;

    public AppsAdapter(Context context, List<AppInfo> list) {
        // The layout id is 0 because getView inflates its own row, so ArrayAdapter's own row
        // creation is never used.
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the suggestion_item layout, so only a null one is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.suggestion_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.suggestion);
        AppInfo appInfo = getItem(position);
        textView.setText(appInfo.mAppName);
        return convertView;
    }
}
