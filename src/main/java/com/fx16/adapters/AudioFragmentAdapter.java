/*
 * Shows a linked list of audio news items as RecyclerView rows, each with a trimmed title and a
 * thumbnail loaded through Fresco. Binding the last position calls onListEndReached on the owning
 * fragment, and a row click calls audioItemClicked with the adapter position. Both calls reach
 * only an AudioNewsFragment or a SearchAudioNewsFragment; any other fragment gets nothing. The
 * current user from Fx16DataManager decides on each bind whether the image loads and which title
 * colour applies.
 */
package com.fx16.adapters;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.fragments.AudioNewsFragment;
import com.fx16.fragments.SearchAudioNewsFragment;
import com.fx16.models.AudioNewsObjectModel;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

import java.util.LinkedList;

public class AudioFragmentAdapter extends RecyclerView.Adapter<AudioFragmentAdapter.MyViewHolder> {
    private static final String TAG = "RecyclerViewAdapter::";
    /**
     * Kept by reference from the constructor, so items the caller adds later show up in
     * getItemCount and binding; each get by position walks the linked nodes.
     */
    LinkedList<AudioNewsObjectModel> listFeed;
    private final String type;
    Context context;
    /**
     * Held as a plain Fragment, and callbacks are chosen by instanceof at call time.
     */
    private final Fragment audioNewsFragment;

    public AudioFragmentAdapter(Context mContext, LinkedList<AudioNewsObjectModel> feeds, String type, Fragment audioNewsFragment) {
        this.context = mContext;
        this.type = type;
        this.audioNewsFragment = audioNewsFragment;
        this.listFeed = feeds;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_news_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Runs on every bind of the last row, including rebinds after scrolling back, so the
        // fragment can get the same position more than once; with 20 items this is position 19.
        if (position == listFeed.size() - 1) {
            // Notify the owning fragment that the end of the list was reached
            if (audioNewsFragment instanceof AudioNewsFragment) {
                ((AudioNewsFragment) audioNewsFragment).onListEndReached(position);
            } else if (audioNewsFragment instanceof SearchAudioNewsFragment) {
                ((SearchAudioNewsFragment) audioNewsFragment).onListEndReached(position);
            }
        }
        holder.imageNews.setVisibility(View.VISIBLE);
        holder.audioLayout.setVisibility(View.VISIBLE);
        // An empty title is set to "" explicitly so a recycled row does not keep the previous
        // item's text.
        if (!listFeed.get(position).getAudioTitle().isEmpty()) {
            String wellFormedString = listFeed.get(position).getAudioTitle().trim();
            holder.audioTitle.setText(wellFormedString);
        } else {
            holder.audioTitle.setText("");
        }
        // The thumbnail value is treated as a path and joined to a fixed prefix; the failure
        // handler below retries with the bare value.
        String urlImage = "http://app.example" + listFeed.get(position).getAudioThumbnail();

        User user = Fx16DataManager.getUser();
        // With no stored user, images load and the day colour is used.
        boolean isLoadImage = true;
        boolean isNightMode = false;
        if (user != null) {
            isLoadImage = user.isLoadNewsImageFlag();
            isNightMode = user.isNightModeFlag();
        }

        // The picture a recycled row showed is cleared first.
        holder.imageView.setController(null);
        // When image loading is off, the controller stays null from the clearing step above, so
        // the row shows no picture.
        if (isLoadImage) {
            if (urlImage != null) {
                // Only the failure callback does work; the success callbacks are left empty.
                ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        FLog.e(getClass(), throwable, "Error loading %s", id);
                        // Uses the position captured at bind time and parses the thumbnail value
                        // alone as the URI, without the prefix.
                        holder.imageView.setImageURI(Uri.parse(listFeed.get(position).getAudioThumbnail()));
                    }
                };
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(urlImage))
                        .build();
                holder.imageView.setController(draweeController);
                // The crop mode is set on both the drawee hierarchy and the ImageView.
                holder.imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // The colour is set on every bind so recycled rows follow the current night mode flag.
        if (isNightMode) {
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.audioTitle.setTextColor(ContextCompat.getColor(context, R.color.text_news_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return listFeed.size();
    }

    /**
     * An inner, non-static class, so click handling can reach the adapter's fragment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RobotoTextView audioTitle;
        SimpleDraweeView imageView;
        RelativeLayout imageNews, audioLayout;

        public MyViewHolder(View view) {
            super(view);
            // The whole row is the click target, not just the title or image.
            view.setOnClickListener(this);
            audioTitle = (RobotoTextView) view.findViewById(R.id.tvNewsText);
            imageView = (SimpleDraweeView) view.findViewById(R.id.ivNewsImage);
            imageNews = (RelativeLayout) view.findViewById(R.id.imageNews);
            audioLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending,
            // and it is passed on unchanged.
            if (audioNewsFragment instanceof AudioNewsFragment) {
                ((AudioNewsFragment) audioNewsFragment).audioItemClicked(getAdapterPosition());
            } else if (audioNewsFragment instanceof SearchAudioNewsFragment) {
                ((SearchAudioNewsFragment) audioNewsFragment).audioItemClicked(getAdapterPosition());
            }
        }
    }
}
