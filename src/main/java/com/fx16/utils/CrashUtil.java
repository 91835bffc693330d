package com.fx16.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.adapters.ChooserArrayAdapter;
import com.fx16.models.AudioNewsObjectModel;
import com.fx16.models.NotificationSubModel;
import com.fx16.models.TextNewsObjectsModel;
import com.fx16.models.VideoNewsObjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Share helper, despite the name: lists the apps that take a plain-text ACTION_SEND in the app's
 * own chooser and sends the chosen one the share text of one item. The item is chosen by
 * targetType ("Text News", "Video Static", "Audio Static") when it is given, because callers pass
 * objects kept from earlier shares as well; without it, the notification if there is one, else
 * the text news item. notificationType does not change the shared text. The context must be an
 * Activity.
 */
public class CrashUtil {

    private final Context mContext;
    private final TextNewsObjectsModel feed;
    private final VideoNewsObjectModel videoObject;
    private final NotificationSubModel notification;
    private final String shareTitle;
    private final String targetType;
    private final AudioNewsObjectModel audioObject;

    public CrashUtil(Context context, TextNewsObjectsModel feed, VideoNewsObjectModel videoObject,
                     NotificationSubModel notification, String notificationType, String shareTitle,
                     String targetType, AudioNewsObjectModel audioObject) {
        this.mContext = context;
        this.feed = feed;
        this.videoObject = videoObject;
        this.notification = notification;
        this.shareTitle = shareTitle;
        this.targetType = targetType;
        this.audioObject = audioObject;
    }

    /**
     * packages and resInfos are filled in the same order, so a dialog position selects matching
     * entries in both. The dialog appears only with two or more targets; a single target is
     * launched directly, and none does nothing.
     */
    public void shareDialog() {
        final List<String> packages = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        final List<ResolveInfo> resInfos = mContext.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo resInfo : resInfos) {
            packages.add(resInfo.activityInfo.packageName);
        }

        if (packages.size() > 1) {
            RobotoTextView titleTextView = new RobotoTextView(mContext);
            titleTextView.setText(mContext.getResources().getString(R.string.share_dialogue_title));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.share_dialogue_title_ts));
            titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey));
            titleTextView.setPadding((int) mContext.getResources().getDimension(R.dimen.left_padding), 30, 0, 30);
            titleTextView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));

            ChooserArrayAdapter adapter = new ChooserArrayAdapter(mContext,
                    android.R.layout.select_dialog_item, android.R.id.text1, packages);
            new AlertDialog.Builder(mContext)
                    .setCustomTitle(titleTextView)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            invokeApplication(packages.get(item), resInfos.get(item));
                        }
                    }).show();
        } else if (packages.size() == 1) {
            invokeApplication(packages.get(0), resInfos.get(0));
        }
    }

    /**
     * Content is share link, blank line, title or description, blank line, source line. Twitter
     * and the listed messaging apps get the title of a video or audio item, other apps its short
     * description; text news gives its title and a notification its text in both cases. An audio
     * item's link is its deep link, as AudioDetailActivity shares it. Without the item, the
     * caller's title is sent.
     */
    private void invokeApplication(String packageName, ResolveInfo resolveInfo) {
        boolean titleOnly = packageName.contains("com.twitter.android") || packageName.contains("fr.slvn.mms")
                || packageName.contains("com.android.mms") || packageName.contains("com.google.android.apps.messaging");
        String content = null;
        String subject = shareTitle;
        if (targetType != null && targetType.equals("Video Static")) {
            if (videoObject != null) {
                content = videoObject.getShareLink() + "\n\n" + (titleOnly ? videoObject.getVideoTitle() : videoObject.getShortDesc());
            }
        } else if (targetType != null && targetType.equals("Audio Static")) {
            if (audioObject != null) {
                content = String.format(Constants.DEEPLINK_AUDIO, audioObject.getId()) + "\n\n" + (titleOnly ? audioObject.getAudioTitle() : audioObject.getShortDesc());
            }
        } else if (targetType == null && notification != null) {
            content = notification.getShareLink() + "\n\n" + notification.getNotificationText();
        } else if (feed != null) {
            content = feed.getShareLink() + "\n\n" + feed.getNewsTitle();
            if (subject == null) {
                subject = feed.getNewsTitle();
            }
        }
        if (content == null) {
            content = shareTitle;
        }
        if (subject == null) {
            subject = "";
        }

        Intent intent = new Intent();
        // Both the component and the package are set, so the send goes straight to the chosen app
        // with no system chooser.
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n\nSource : FX16 News");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject + " | FX16NEWS");
        intent.setPackage(packageName);
        mContext.startActivity(intent);
    }
}
