/*
 * Binds notification center entries to list rows that show the text and, for shareable entries, a
 * share area. Binding the last row tells the hosting NotificationCenterActivity that the end of
 * the list has been reached. A tap on the share area passes the position and notification type to
 * the same activity, so the context must be that activity. Text colour follows the stored user's
 * night mode flag, falling back to day colours when no user is stored.
 */
package com.fx16.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.NotificationActivity;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.models.NotificationSubModel;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import java.util.ArrayList;

/**
 * This Class is responsible for holding the views of the
 * notification center ListView items.
 */
public class NotificationCenterAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, so changes the caller makes show up after the list is refreshed.
     */
    private final ArrayList<NotificationSubModel> mNotificationlist;
    /**
     * Holds only the holder from the most recent getView call; each call overwrites it.
     */
    private ViewHolder viewHolder;
    private NotificationActivity mNotificationActivity;

    public NotificationCenterAdapter(Context context, ArrayList<NotificationSubModel> arrayList) {
        this.mContext = context;
        this.mNotificationlist = arrayList;
    }

    @Override
    public int getCount() {
        return mNotificationlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotificationlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // New rows have their child views looked up once and kept in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.notification_center_item, null);
            viewHolder.notificationTv = (RobotoTextView) convertView.findViewById(R.id.tvNewsText);
            viewHolder.shareLayout = (LinearLayout) convertView.findViewById(R.id.layout_share);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Fires whenever the last row is bound, including each time it scrolls back into view;
        // with 20 entries it fires for position 19.
        if (position == mNotificationlist.size()-1){
            ((NotificationCenterActivity) mContext).onListEndReached(position);
        }

        //Set the notification text
        viewHolder.notificationTv.setText(mNotificationlist.get(position).getNotificationText());

        //Whether the notification is sharable or not
        if (mNotificationlist.get(position).isShareable())
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
        else
            viewHolder.shareLayout.setVisibility(View.GONE);

        //Share the notification
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            // Created on every bind, so the captured position is the one this row shows now.
            @Override
            public void onClick(View v) {
                ((NotificationCenterActivity) mContext).shareClicked(position,
                        mNotificationlist.get(position).getNotificatioType());
            }
        });

        // Stays false when no user is stored, which gives the day colour.
        boolean isNightModeON = false;
        User user = Fx16DataManager.getUser();
        if (user != null) {
            isNightModeON = user.isNightModeFlag();
        }

        if (isNightModeON){
            //If night mode is activated.
            viewHolder.notificationTv.setTextColor(ContextCompat.getColor(mContext, R.color.transparent_white));
        } else {
            viewHolder.notificationTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
        }

        return convertView;
    }

    private class ViewHolder {
        RobotoTextView notificationTv;
        LinearLayout shareLayout;
    }

}
