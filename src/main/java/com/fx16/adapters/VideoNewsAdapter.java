/*
 * Binds a RecyclerView of video news items for either a VideoNewsFragment or a
 * SearchVideoNewsFragment, both held as a plain Fragment and told apart with instanceof. Position
 * 0 gets view type 0, which on layouts not restricted to portrait inflates a larger row, and
 * binding gives it bigger image and play-icon sizes. Binding the last position asks the fragment
 * for more items, and tapping a row passes its adapter position to the fragment's
 * videoItemClicked. Image loading and colors follow the Fx16DataManager.getUser() flags, read on
 * every bind, and default to images on and day colors when there is no user.
 */
package com.fx16.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.LathaBoldTextView;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.SearchVideoNewsFragment;
import com.fx16.fragments.VideoNewsFragment;
import com.fx16.models.User;
import com.fx16.models.VideoNewsObjectModel;
import com.fx16.utils.AndroidUtils;
import com.fx16.utils.Fx16DataManager;

import java.util.ArrayList;

public class VideoNewsAdapter extends RecyclerView.Adapter<VideoNewsAdapter.MyViewHolder> {
    private static final String TAG = "VideoNewsAdapter::";
    ArrayList<VideoNewsObjectModel> videos;
    Context mContext;
    float floats[] = new float[4];
    Fragment videoNewsFragment;

    /**
     * The list is stored as passed. A fragment of any type other than the two handled gets neither
     * paging nor click callbacks.
     */
    public VideoNewsAdapter(Context context, ArrayList<VideoNewsObjectModel> videos, Fragment videoNewsFragment) {
        this.mContext = context;
        this.videoNewsFragment = videoNewsFragment;
        this.videos = videos;
        floats[0] = 3.0f;
        floats[1] = 3.0f;
        floats[2] = 0.0f;
        floats[3] = 0.0f;


    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row differs: type 0 at position 0 and type 1 everywhere else, which also
        // keeps the first row's views in their own recycle pool.
        return position == 0 ? 0 : 1;

    }

    @Override
    public VideoNewsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Outside portrait-only layouts the first item uses a larger layout
        if (!mContext.getResources().getBoolean(R.bool.portrait_only)) {
            if (viewType == 0) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item2, parent, false);
            } else {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            }
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        }


        return new VideoNewsAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoNewsAdapter.MyViewHolder holder, int position) {

        // Runs whenever the last position is bound, so the fragment can be told more than once for
        // the same position if that row is bound again.
        if (position == videos.size() - 1) {
            if (videoNewsFragment instanceof VideoNewsFragment)
                ((VideoNewsFragment) videoNewsFragment).onListEndReached(position);
            else if (videoNewsFragment instanceof SearchVideoNewsFragment)
                ((SearchVideoNewsFragment) videoNewsFragment).onListEndReached(position);
        }


        // Made visible first, then hidden again below when the item has no display date.
        holder.tvPubTxt.setVisibility(View.VISIBLE);

        if (position == 0) {

            // Sizes come from integer resources and are written as pixels into the existing layout
            // params. requestLayout is needed because editing the params in place does not trigger
            // a new layout by itself.
            holder.imageView.getLayoutParams().height = mContext.getResources().getInteger(R.integer.vid_first_image_height);

            holder.playVideo.getLayoutParams().height = mContext.getResources().getInteger(R.integer.play_vid_first_image_size);

            holder.playVideo.getLayoutParams().width = mContext.getResources().getInteger(R.integer.play_vid_first_image_size);
            holder.imageView.requestLayout();
            holder.playVideo.requestLayout();

        } else {
            // Both branches set all three sizes, so a holder never keeps values from an earlier
            // bind.
            holder.imageView.getLayoutParams().height = mContext.getResources().getInteger(R.integer.vid_general_image_height);
            holder.playVideo.getLayoutParams().height = mContext.getResources().getInteger(R.integer.play_vid_general_size);
            holder.playVideo.getLayoutParams().width = mContext.getResources().getInteger(R.integer.play_vid_general_size);
            holder.imageView.requestLayout();
            holder.playVideo.requestLayout();
        }

        // An empty title hides the view; any other title is shown trimmed.
        if (videos.get(position).getVideoTitle().isEmpty()) {
            holder.txtTitle.setVisibility(View.GONE);
        } else {
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(videos.get(position).getVideoTitle().trim());
        }


        // The check uses the display date, but the text shown is the publish date turned into a
        // relative time by getTimeAgoString.
        if (videos.get(position).getDisplayDate().isEmpty()) {
            holder.tvPubTxt.setVisibility(View.GONE);
        } else {
            String timeAgo = getTimeAgoString(videos.get(position).getPublishDate());
            holder.tvPubTxt.setVisibility(View.VISIBLE);
            holder.tvPubTxt.setText(timeAgo);
        }

        if (!videos.get(position).getVideoLength().isEmpty()) {
            holder.tvVideoTime.setVisibility(View.VISIBLE);
            holder.tvVideoTime.setText(videos.get(position).getVideoLength());
        } else {
            holder.tvVideoTime.setVisibility(View.GONE);
        }

        String url = videos.get(position).getVideoThumbnail();
        Log.d("VideoNewsAdapter", "URL :" + url);
        User user = Fx16DataManager.getUser();
        boolean isLoadImage = true;
        boolean isNightMode=false;

        // With no user, images load and day colors are used.
        if (user != null) {
            isLoadImage = user.isLoadNewsImageFlag();
            isNightMode=user.isNightModeFlag();
        }


        // The same placeholder covers both loading and failure.
        if (isLoadImage) {
            holder.imageView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.getHierarchy().setFailureImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
            holder.imageView.setImageURI(Uri.parse(url));
        } else {
            holder.imageView.getHierarchy().setPlaceholderImage(ContextCompat.getDrawable(mContext, R.drawable.placeholder_image), ScalingUtils.ScaleType.CENTER_CROP);
            // Clearing the controller drops any image a recycled holder was showing and leaves
            // only the placeholder.
            holder.imageView.setController(null);
        }

        // Both branches set the same three views, so a recycled holder cannot keep the other
        // scheme.
        if(isNightMode)
        {
            holder.videoContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_white));
            holder.tvPubTxt.setTextColor(ContextCompat.getColor(mContext,R.color.transparent_white));
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext,R.color.transparent_white));

        }
        else
        {
            holder.videoContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvPubTxt.setTextColor(ContextCompat.getColor(mContext,R.color.white));
            holder.txtTitle.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }
        // Round only the top corners of the thumbnail
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(3.0f, 3.0f, 0, 0);
        // Applied on every bind. The radii 3, 3, 0, 0 are in the order top-left, top-right,
        // bottom-right, bottom-left.
        holder.imageView.getHierarchy().setRoundingParams(roundingParams);

    }

    /**
     * Converts the publish date string to milliseconds with AndroidUtils.getDateInMillis, then
     * passes those milliseconds and mContext to AndroidUtils.getTimeAgo for the displayed text.
     */
    private String getTimeAgoString(String publishDate) {
        long publishDateMilliSec = AndroidUtils.getDateInMillis(publishDate);
        return AndroidUtils.getTimeAgo(publishDateMilliSec, mContext);

    }

    @Override
    public int getItemCount() {


        // The list size is read on each call, so items the fragment appends to the shared list are
        // counted once it notifies the adapter.
        return videos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LathaBoldTextView txtTitle;
        RobotoTextView tvPubTxt, tvVideoTime;
        SimpleDraweeView imageView;

        RelativeLayout videoContainer;
        ImageView playVideo;


        public MyViewHolder(View view) {
            super(view);
            // The holder itself is the row's click listener, set once when the holder is created.
            view.setOnClickListener(this);
            txtTitle = (LathaBoldTextView) view.findViewById(R.id.tvNewsText);
            tvPubTxt = (RobotoTextView) view.findViewById(R.id.tvPubTxt);
            tvVideoTime = (RobotoTextView) view.findViewById(R.id.tv_video_time);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);
            playVideo = (ImageView) view.findViewById(R.id.play_vid);
            videoContainer = (RelativeLayout) view.findViewById(R.id.video_layout);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at click time, so the fragment gets the row's current
            // position even if items have moved since it was bound.
            if (videoNewsFragment instanceof VideoNewsFragment)
                ((VideoNewsFragment) videoNewsFragment).videoItemClicked(getAdapterPosition());
            else if (videoNewsFragment instanceof SearchVideoNewsFragment)
                ((SearchVideoNewsFragment) videoNewsFragment).videoItemClicked(getAdapterPosition());


        }
    }
}
