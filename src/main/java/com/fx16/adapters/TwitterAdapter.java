/*
 * Feeds rows of a ListView from a list of TwitterItem objects, for either a TwitterFragment or a
 * SearchTwitterFragment, depending on which constructor was used. getView inflates or reuses a
 * row, asks the owning fragment for more data when the last row is bound, then fills in the
 * source, text, date and optional image. Image loading, tap behavior and the color scheme follow
 * the flags of Fx16DataManager.getUser(), which are read again on every bind. With no user, images
 * load and day colors apply. Tapping an image opens FullImageActivity, or, when the user has
 * images turned off, shows the owning fragment's reminder dialog and rebinds the list after it
 * closes.
 */
package com.fx16.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.activities.FullImageActivity;
import com.fx16.activities.TwitterMessagesActivity;
import com.fx16.fragments.SearchTwitterFragment;
import com.fx16.fragments.TwitterFragment;
import com.fx16.models.TwitterItem;
import com.fx16.models.User;
import com.fx16.utils.ApiUtils;
import com.fx16.utils.Fx16DataManager;

import java.util.ArrayList;

public class TwitterAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<TwitterItem> twitterItems;
    private TwitterFragment mTwitterFragment;
    private SearchTwitterFragment mSearchTwitterFragment;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries no
     * state from one row to the next.
     */
    private ViewHolder viewHolder;

    /**
     * The list is stored as passed, not copied, so the caller's later edits appear after
     * notifyDataSetChanged. This constructor sets only mTwitterFragment.
     */
    public TwitterAdapter(Context context, ArrayList<TwitterItem> arrayList, TwitterFragment twitterFragment) {
        mContext = context;
        twitterItems = arrayList;
        mTwitterFragment = twitterFragment;
    }

    /**
     * This constructor sets only mSearchTwitterFragment. The paging and reminder code tell the two
     * screens apart by which fragment field is non-null.
     */
    public TwitterAdapter(Context context, ArrayList<TwitterItem> arrayList, SearchTwitterFragment twitterFragment) {
        mContext = context;
        twitterItems = arrayList;
        mSearchTwitterFragment = twitterFragment;
    }

    @Override
    public int getCount() {
        return twitterItems.size();
    }

    @Override
    public Object getItem(int i) {
        return twitterItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A null view means the ListView has nothing to recycle, so the layout is inflated, its
        // children are looked up once, and the holder is stored in the tag. Recycled views reuse
        // that holder.
        if (view == null) {
            view = View.inflate(mContext, R.layout.fragment_twitter_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.twitterItemContainer = (RelativeLayout) view.findViewById(R.id.twitter_item_container);
            viewHolder.mHeading = (RobotoTextView) view.findViewById(R.id.twitter_heading);
            viewHolder.mMessage = (RobotoTextView) view.findViewById(R.id.twitter_msg);
            viewHolder.mDateTime = (RobotoTextView) view.findViewById(R.id.twitter_date_time);
            viewHolder.mNewsImage = (SimpleDraweeView) view.findViewById(R.id.twitter_iv);

            view.setTag(viewHolder);


        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Last row shown: let the owning fragment load the next page
        if (i == twitterItems.size() - 1) {
            // The fragment given to the constructor receives the last index, i.
            if (mTwitterFragment != null)
                mTwitterFragment.onListEndReached(i);
            else if (mSearchTwitterFragment != null)
                mSearchTwitterFragment.onListEndReached(i);

        }

        viewHolder.mHeading.setText(twitterItems.get(i).getSource());
        String twitterMessage;
        // A non-empty other URL goes on its own line below the text: text T and URL U show as T, a
        // line break, then U.
        if (!twitterItems.get(i).getOtherUrl().isEmpty()) {
            twitterMessage = twitterItems.get(i).getTwitterText() + "\n" + twitterItems.get(i).getOtherUrl();
        } else {
            twitterMessage = twitterItems.get(i).getTwitterText();
        }
        viewHolder.mMessage.setText(twitterMessage);
        viewHolder.mDateTime.setText(twitterItems.get(i).getDisplayDateTime());
        if (!twitterItems.get(i).getMediaUrl().isEmpty()) {
            // With no user, isLoadImage stays true and the image loads.
            User user=Fx16DataManager.getUser();
            boolean isLoadImage=true;
            if(user!=null)
            {
                isLoadImage=user.isLoadNewsImageFlag();
            }

                // The view stays visible even when loading is off, so the user can still tap it
                // and get the reminder.
                viewHolder.mNewsImage.setVisibility(View.VISIBLE);

                // With loading off, setController(null) drops whatever image a recycled row was
                // showing instead of loading the new URL.
                if(isLoadImage)
                    viewHolder.mNewsImage.setImageURI(Uri.parse(twitterItems.get(i).getMediaUrl()));
                else
                    viewHolder.mNewsImage.setController(null);

        } else {
            // Rows without media hide the image, so the listener set below cannot be tapped for
            // them.
            viewHolder.mNewsImage.setVisibility(View.GONE);
        }


        // Each bind replaces the previous listener, so a recycled view always acts on the current
        // position i.
        viewHolder.mNewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user=Fx16DataManager.getUser();
                // The reminder appears only when a user exists and has images turned off. With no
                // user, or with images on, the tap opens FullImageActivity with the media URL
                // under the image_url extra.
                if(user!=null && !user.isLoadNewsImageFlag())
                {
                    Dialog dialog;
                    if (mTwitterFragment !=null){
                     dialog = mTwitterFragment.showLoadImagesReminder(mContext);
                    }
                    else {
                     // Reached when the adapter was built with the search fragment.
                     dialog = mSearchTwitterFragment.showLoadImagesReminder(mContext);
                    }
                    // The fragment's turnOnFlag[0] is read only once the dialog is dismissed,
                    // after the user has answered it.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            if (mTwitterFragment !=null) {
                                if(mTwitterFragment.turnOnFlag[0])
                                {
                                    // Sends the Load Images flag as true and refreshes the drawer
                                    // of the hosting TwitterMessagesActivity, so mContext must be
                                    // one in this case. It then rebinds every row so the user
                                    // flags are read again.
                                    ApiUtils.updateFlagsAPI(true,"Load Images",mContext);
                                    ((TwitterMessagesActivity)mContext).notifyNavigationDrawer();
                                    notifyDataSetChanged();
                                }

                            }
                            else
                            {
                                if(mSearchTwitterFragment.turnOnFlag[0])
                                {
                                    // The search screen has no drawer to refresh.
                                    ApiUtils.updateFlagsAPI(true,"Load Images",mContext);
                                    notifyDataSetChanged();
                                }

                            }
                        }
                    });
                }
                else{
                    Intent intent = new Intent(mContext, FullImageActivity.class);
                    intent.putExtra("image_url", twitterItems.get(i).getMediaUrl());
                    mContext.startActivity(intent);
                }


            }
        });

        // Colors are set on every bind, in both branches, because a recycled row may still carry
        // the other scheme.
        User user= Fx16DataManager.getUser();
        boolean isNightMode=false;
       if(user!=null)
       {
           isNightMode=user.isNightModeFlag();
       }
        if(isNightMode)
        {
            viewHolder.twitterItemContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.night_mode_color));
            viewHolder.mHeading.setTextColor(ContextCompat.getColor(mContext,R.color.transparent_white));
            viewHolder.mDateTime.setTextColor(ContextCompat.getColor(mContext,R.color.transparent_white));
            viewHolder.mMessage.setTextColor(ContextCompat.getColor(mContext,R.color.transparent_white));
        }
        else
        {
            viewHolder.twitterItemContainer.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            viewHolder.mHeading.setTextColor(ContextCompat.getColor(mContext,R.color.grey));
            viewHolder.mDateTime.setTextColor(ContextCompat.getColor(mContext,R.color.grey));
            viewHolder.mMessage.setTextColor(ContextCompat.getColor(mContext,R.color.light_black));
        }
        return view;
    }

    public class ViewHolder {
        RobotoTextView mHeading, mMessage, mDateTime;
        RelativeLayout twitterItemContainer;
        SimpleDraweeView mNewsImage;
    }
}
