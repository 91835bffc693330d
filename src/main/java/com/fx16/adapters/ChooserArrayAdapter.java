package com.fx16.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the share chooser. The items are package names, kept in the caller's order, since the
 * caller maps the clicked position back to its own lists; each row shows the app's label and icon.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {
    private final PackageManager mPackageManager;
    private final int mTextViewResourceId;

    public ChooserArrayAdapter(Context context, int resource, int textViewResourceId, List<String> packages) {
        super(context, resource, textViewResourceId, packages);
        mPackageManager = context.getPackageManager();
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = (TextView) view.findViewById(mTextViewResourceId);
        try {
            ApplicationInfo appInfo = mPackageManager.getApplicationInfo(getItem(position), 0);
            textView.setText(mPackageManager.getApplicationLabel(appInfo));
            // The icon is drawn 32dp square left of the label, whatever its own size.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            Drawable icon = mPackageManager.getApplicationIcon(appInfo);
            icon.setBounds(0, 0, size, size);
            textView.setCompoundDrawables(icon, null, null, null);
            textView.setCompoundDrawablePadding(size / 2);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package keeps its name as the row text.
        }
        return view;
    }
}
