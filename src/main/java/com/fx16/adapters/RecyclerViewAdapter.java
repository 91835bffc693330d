/*
 * Binds a list of text news items to a RecyclerView, drawing position 0 with a large header layout
 * and every other position with a regular row layout. Each bind reads the stored user's settings
 * to decide whether pictures are fetched through Fresco and which colours apply. A failed fetch
 * falls back to the item's thumbnail. When the last item is bound, and when any row is tapped, the
 * adapter calls onListEndReached or newsItemClicked on its fragment if that fragment is a
 * TextNewsFragment or a SearchTextNewsFragment; other fragments receive no calls.
 */
package com.fx16.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fx16.R;
import com.fx16.Views.LathaBoldTextView;
import com.fx16.fragments.SearchTextNewsFragment;
import com.fx16.fragments.TextNewsFragment;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import java.util.LinkedList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {
    /**
     * Each get(position) on a LinkedList walks the list from one end, and binding calls it several
     * times per row.
     */
    LinkedList<TextNewsObjectsModel> listFeed;
    Context context;
    private final String type;
    /**
     * Receives end-of-list and click calls only when it is one of the two news fragment types
     * checked below.
     */
    private final Fragment textNewsFragment;

    private static final String TAG = "RecyclerViewAdapter::";


    public RecyclerViewAdapter(Context context, LinkedList<TextNewsObjectsModel> listFeed, String type, Fragment fragment) {
        this.listFeed = listFeed;
        this.context = context;
        this.type = type;
        this.textNewsFragment = fragment;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header; with five items the types are 0, 1, 1, 1, 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        RecyclerViewAdapter.MyViewHolder holder = null;
        View v;
        switch (viewType) {
            case 0:
                // Inflating against the parent without attaching gives the root its layout
                // parameters and leaves it to the RecyclerView to add the view.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_first_position, parent, false);
                holder = new MyViewHolder(v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
                holder = new MyViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final int viewOnType = getItemViewType(position);

        //we've reached the end of the list
        if (position == listFeed.size()-1){
            if (this.textNewsFragment instanceof TextNewsFragment){
                ((TextNewsFragment) this.textNewsFragment).onListEndReached(position);
            } else if (this.textNewsFragment instanceof SearchTextNewsFragment){
                ((SearchTextNewsFragment) this.textNewsFragment).onListEndReached(position);
            }
        }

        // The header reads the full image link, while the rows below read the thumbnail file link.
        if(viewOnType == 0){
            //An empty title clears the one a recycled header showed
            if (!listFeed.get(position).getNewsTitle().isEmpty()) {
                holder.fTxtTitle.setText(listFeed.get(position).getNewsTitle().trim());
            } else {
                holder.fTxtTitle.setText("");
            }
            holder.fTxtPubDate.setText(listFeed.get(position).getDisplayDate());
            // Only a null link skips the image request.
            String url = listFeed.get(position).getImageLink();
            Log.d("CheckUrl", String.valueOf(url));
            // Defaults for when no user is stored: pictures on and night mode off.
            boolean isLoadNewsImages = true;
            boolean isNightModeOn = false;
            User user = Fx16DataManager.getUser();
            if (user != null) {
                isLoadNewsImages = user.isLoadNewsImageFlag();
                isNightModeOn = user.isNightModeFlag();
            }

            // No request is made when image loading is off or the link is null; the picture a
            // recycled header showed is cleared first.
            holder.fImageView.setController(null);
            if (isLoadNewsImages) {
                if (url != null) {
                    // Only failure is handled, and the other callbacks do nothing. On failure the
                    // item's thumbnail is shown instead, read at the position captured when this
                    // row was bound.
                    ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        }

                        @Override
                        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            FLog.e(getClass(), throwable, "Error loading %s", id);
                            //IF THE IMAGE_LINK FAILS TO LOAD AN ATTEMPT IS MADE TO LOAD THE THUMBNAIL
                            holder.fImageView.setImageURI(Uri.parse(listFeed.get(position).getThumbnail()));
                        }
                    };
                    // The controller carries the listener, so the thumbnail fallback applies to
                    // this request.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url)).build();
                    holder.fImageView.setController(controller);
                    // The scale type is set both on the drawee hierarchy, which governs the loaded
                    // picture, and on the view itself.
                    holder.fImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.fImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
            // Colours are reapplied on every bind because a recycled view keeps the colours of its
            // last item.
            if (isNightModeOn){
                //If night mode is activated.
                holder.fTxtContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode_color));
                holder.fTxtTitle.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
                holder.fTxtPubDate.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
            } else {
                holder.fTxtContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.fTxtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
                holder.fTxtPubDate.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }
        }else if(viewOnType == 1){
            //An empty title clears the one a recycled row showed
            if (!listFeed.get(position).getNewsTitle().isEmpty()) {
                // Lines are spaced at 0.8 of their height plus 1 pixel, so a 20 px line takes 17
                // px. The setting stays on the view for later binds.
                holder.txtTitle.setLineSpacing(1f, 0.8f);
                holder.txtTitle.setText(listFeed.get(position).getNewsTitle().trim());
            } else {
                holder.txtTitle.setText("");
            }
            holder.txtPubDate.setText(listFeed.get(position).getDisplayDate());
            String url = listFeed.get(position).getThumbnailFileLink();
            Log.d("CheckUrl", String.valueOf(url));

            boolean isLoadNewsImages = true;
            boolean isNightModeOn = false;
            User user = Fx16DataManager.getUser();
            if (user != null) {
                isLoadNewsImages = user.isLoadNewsImageFlag();
                isNightModeOn = user.isNightModeFlag();
            }

            // The picture a recycled row showed is cleared first.
            holder.imageView.setController(null);
            // Rows follow the same image setting as the header; with pictures off, the cleared
            // view stays empty.
            if (isLoadNewsImages) {
                if (url != null) {
                    ControllerListener listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        }

                        @Override
                        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            FLog.e(getClass(), throwable, "Error loading %s", id);
                            //IF THE IMAGE_LINK FAILS TO LOAD AN ATTEMPT IS MADE TO LOAD THE THUMBNAIL
                            holder.imageView.setImageURI(Uri.parse(listFeed.get(position).getThumbnail()));
                        }
                    };

                    DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url)).build();
                    holder.imageView.setController(controller);
                    holder.imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            // Background and both text colours switch together, so a row never mixes night and day
            // colours.
            if (isNightModeOn){
                //If night mode is activated.
                holder.newsContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode_color));
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
                holder.txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.transparent_white));
            } else {
                holder.newsContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
                holder.txtPubDate.setTextColor(ContextCompat.getColor(context, R.color.grey));
            }
        }

    }

    @Override
    public int getItemCount() {
        return listFeed.size();
    }


    /**
     * Each holder looks up the views of both layouts. findViewById returns null for ids missing
     * from the inflated layout, so only the set for its own type is usable, and onBindViewHolder
     * touches only that set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SimpleDraweeView fImageView,imageView;
        LathaBoldTextView fTxtTitle,txtTitle;
        LinearLayout fTxtContainer;
        RelativeLayout newsContainer;
        TextView fTxtPubDate,txtPubDate;
        public MyViewHolder(View view) {

            super(view);
            // The whole row is clickable, and the tap is handled by onClick below.
            view.setOnClickListener(this);

            //R.layout.item_news_first_position
            fImageView = (SimpleDraweeView) view.findViewById(R.id.headerImage);
            fTxtTitle = (LathaBoldTextView) view.findViewById(R.id.headerText);
            fTxtPubDate = (TextView) view.findViewById(R.id.headerDate);
            fTxtContainer =(LinearLayout) view.findViewById(R.id.headerLinear);

            //R.layout.item_news
            txtTitle = (LathaBoldTextView) view.findViewById(R.id.tvNewsText);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);
            txtPubDate = (TextView) view.findViewById(R.id.tvPublishDate);
            newsContainer = (RelativeLayout) view.findViewById( R.id.layout_news_container);
        }

        @Override
        public void onClick(View view) {
            // Uses the holder's current adapter position rather than a position captured at bind
            // time, so the reported index matches the item's present place in the list.
            if (textNewsFragment instanceof TextNewsFragment){
                ((TextNewsFragment) textNewsFragment).newsItemClicked(getAdapterPosition());
            } else if (textNewsFragment instanceof SearchTextNewsFragment){
                ((SearchTextNewsFragment) textNewsFragment).newsItemClicked(getAdapterPosition());
            }

        }
    }

}
