/*
 * Binds plain text entries to list rows that show the text and its display date. Binding the last
 * row calls onListEndReached on the PlainTextFragment given at construction. The stored user's
 * night mode flag picks the colours of both text views, with day colours when no user is stored.
 */
package com.fx16.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.PlainTextFragment;
import com.fx16.models.PlainTextSubModel;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import java.util.ArrayList;

public class PlainTextAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<PlainTextSubModel> plainTextList;
    private ViewHolder viewHolder;
    /**
     * The fragment that is told when the last row is bound; it is called without a check, so it
     * must not be null.
     */
    private final PlainTextFragment plainTextFrag;

    public PlainTextAdapter(Context context,
                            ArrayList<PlainTextSubModel> plainTextsArrayList,
                            PlainTextFragment plainTextFrag) {

        this.mContext = context;
        this.plainTextList = plainTextsArrayList;
        this.plainTextFrag = plainTextFrag;
    }

    @Override
    public int getCount() {
        return plainTextList.size();
    }

    @Override
    public Object getItem(int i) {
        return plainTextList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Stays false unless a stored user has night mode on.
        boolean isNightModeOn = false;
        if (view == null) {
            view = View.inflate(mContext, R.layout.plain_text_item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = (RobotoTextView) view.findViewById(R.id.plain_text);
            viewHolder.dateTime = (RobotoTextView) view.findViewById(R.id.plain_date_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Runs on every bind of the last row, not just once; with 10 entries, position 9 triggers
        // it each time it is drawn.
        if (i == plainTextList.size()-1){
            plainTextFrag.onListEndReached(i);
        }

        User user = Fx16DataManager.getUser();
        if (user != null) {
            isNightModeOn = user.isNightModeFlag();
        }
        // Colours are set on every bind because a recycled row keeps the colours from its previous
        // use.
        if (isNightModeOn){
            viewHolder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            viewHolder.dateTime.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
        } else {
            viewHolder.textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
            // In day mode the date is grey while the text uses the news text colour; in night mode
            // both get the same colour.
            viewHolder.dateTime.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
        }

        viewHolder.textView.setText(plainTextList.get(i).getPlainText());
        viewHolder.dateTime.setText(plainTextList.get(i).getDisplayDate());
        return view;
    }

    public class ViewHolder {
        RobotoTextView textView;
        RobotoTextView dateTime;
    }
}
