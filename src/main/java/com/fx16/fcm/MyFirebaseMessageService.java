/*
 * Turns incoming Firebase data messages into a single app notification. The body from the payload
 * is checked against a stored set of recently seen bodies, and a body already in it posts nothing.
 * A new body is added to that set, which is emptied once it reaches seven entries. The new body is
 * also added to a second stored set, whose entries become the lines of the notification. The tap
 * target comes from the saved menu JSON: it opens the notification center when a submenu action
 * names it, and the splash screen otherwise. A new token is passed on to the instance id service's
 * steps.
 */
package com.fx16.fcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.fx16.R;
import com.fx16.activities.NotificationCenterActivity;
import com.fx16.activities.SplashActivity;
import com.fx16.models.MainMenuItem;
import com.fx16.models.MenuBaseModel;
import com.fx16.models.SubMenuItem;
import com.fx16.utils.Fx16DataManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessageService::";
    /**
     * Every post uses this one id, so each notification replaces the one shown before instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 31292;
    /**
     * body and title are fields overwritten from the data payload on each handled message, so
     * these defaults only hold until the first one.
     */
    private String body = "FX16 News";
    private String title = "FX16 News";
    private String appData;


    /**
     * Logs the sender, recipient, data and notification parts, then hands the message to
     * handleMessage with this service as context.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "onMessageReceived: From: " + remoteMessage.getFrom());
        Log.d(TAG, "onMessageReceived: getTo: " + remoteMessage.getTo());
        Log.d(TAG, "onMessageReceived: getData: " + remoteMessage.getData());
        Log.d(TAG, "onMessageReceived: getNotification: " + remoteMessage.getNotification());

        handleMessage(this, remoteMessage);
    }

    /**
     * The Firebase client hands a new token here; it takes the instance id service's steps.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        MyFirebaseInstanceIdService.onNewToken(this, token);
    }

    @SuppressLint("LongLogTag")
    private void handleMessage(Context context, RemoteMessage mRemoteMessage) {
        Log.d(TAG, "handleMessage");


        Log.d(TAG, "onMessageReceived: From: " + mRemoteMessage.getFrom());
        if (mRemoteMessage != null) {
            if (mRemoteMessage.getData().size() > 0) {
                Log.d(TAG, "Data Payload: " + mRemoteMessage.getData().toString());
            }

            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
            try {
                // Values come from the data payload keys "body" and "title". If reading them
                // throws, the message is dropped without a notification.
                body = mRemoteMessage.getData().get("body");
                title = mRemoteMessage.getData().get("title");
            } catch (Exception e) {
                Log.d(TAG, "Wrong Key:: " + e.toString());
                return;
            }

            boolean isNotiSent = false;

            // A body already in the seen set (compared ignoring case) counts as sent, and no
            // notification is posted for it. The stored set is copied, so the changed copy is saved.
            Set<String> previousTitleList = new HashSet<String>(Fx16DataManager.getPreviousNotiTitle());

            if (previousTitleList != null) {
                Log.d(TAG, "previousTitleListSize::" + previousTitleList.size());

                if (previousTitleList.size() != 0) {
                    // Stops at the first stored entry equal to body, ignoring case. Null entries
                    // are passed over.
                    for (String previousTitle : previousTitleList) {

                        Log.d(TAG, "previousTitle::" + previousTitle);

                        if (previousTitle == null) {
                            isNotiSent = false;
                        } else if (previousTitle.equalsIgnoreCase(body)) {
                            isNotiSent = true;
                            break;
                        }
                    }
                }
            }

            if (!isNotiSent) {

                if (previousTitleList != null) {
                    // The seen set is capped by clearing it, not trimming it. With seven stored
                    // bodies, a new one leaves a set holding only that body.
                    if (previousTitleList.size() >= 7) {
                        previousTitleList.clear();
                    }
                    previousTitleList.add(body);
                    Fx16DataManager.savePreviousTitle(previousTitleList);

                } else {

                    HashSet<String> previousTitle = new HashSet<String>();
                    previousTitle.add(body);
                    Fx16DataManager.savePreviousTitle(previousTitle);
                }


                // The second stored set gathers the bodies that get posted. Its entries become the
                // inbox lines, and its size is the count in the summary text.
                Set<String> prevNotifications = new HashSet<String>(Fx16DataManager.getPrevNotifications());

                prevNotifications.add(body);

                Fx16DataManager.savePrevNotifications(prevNotifications);

                ArrayList<MainMenuItem> mainMenuItems = getMenuItems();

                // 123 marks "no match". The loop looks for a submenu whose action equals
                // "Notification Center", ignoring case, and takes the order id of its main item.
                // If several match, the last one wins.
                int order = 123;

                for (int i = 0; i < mainMenuItems.size(); i++) {
                    ArrayList<SubMenuItem> subMenuItems = mainMenuItems.get(i).getSubMenuItem();

                    for (int j = 0; j < subMenuItems.size(); j++) {

                        Log.d(TAG, "subMenuItems:: " + subMenuItems.get(j).getSubMenuAction());

                        if (subMenuItems.get(j).getSubMenuAction().equalsIgnoreCase("Notification Center")) {
                            Log.d(TAG, "EQUALNOTIIFCATION:: ");

                            order = mainMenuItems.get(i).getMenuOrderId();
                        }
                    }
                }

                Log.d(TAG, "Order:: " + order);

                Intent intent;

                // With no match the tap opens the splash screen. Otherwise it opens the
                // notification center with the found order under "main_menu_order".
                if (order == 123) {
                    intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, NotificationCenterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("main_menu_order", order);
                }

                // A changing request code keeps this PendingIntent from matching an earlier one
                // for the same activity, whose old extras would be reused with flags 0. Math.round
                // of random()*1000 gives 0 to 1000 inclusive, so codes can repeat.
                int requestID = getRandomNumber();

                PendingIntent pintent = PendingIntent.getActivity(context, requestID, intent, 0);

                Uri mNotificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();

                if (prevNotifications == null || prevNotifications.size() == 0) {

                } else {

                    for (String prevNoti : prevNotifications) {
                        inboxStyle.addLine(prevNoti);
                    }
                }

                Notification notif = null;

                // A single stored body gets a big-text notification that shows it in full. More
                // bodies get an inbox summary: with three stored, the text reads "3 new
                // Notifications" and there is one line per body.
                if (prevNotifications.size() == 1) {

                    Log.d(TAG, "prevNotifications.size() == 1");

                    String[] mNotificationList = new String[10];
                    // toArray writes the only entry into slot 0 of the ten-slot array, and that
                    // entry becomes the message.
                    String message = prevNotifications.toArray(mNotificationList)[0];

                    // Lollipop and later use the notification icon tinted with the red accent.
                    // Older versions use the app icon with no color, and the same split is
                    // repeated for the inbox form below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                        notif = mBuilder.setSmallIcon(R.drawable.notification_icon).setTicker(body).setWhen(0)
                                .setContentTitle("FX16 News")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setContentIntent(pintent)
                                .setSound(mNotificationSound)
                                .setColor(ContextCompat.getColor(this, R.color.dd_red))
                                .setAutoCancel(true)
                                .setContentText(message).build();

                    } else {

                        Log.d(TAG, "prevNotifications.size() == 1 - else");

                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
                        notif = mBuilder.setSmallIcon(R.drawable.app_icon).setTicker(body).setWhen(0)
                                .setContentTitle("FX16 News")
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                .setContentIntent(pintent)
                                .setSound(mNotificationSound)
                                .setAutoCancel(true)
                                .setContentText(message).build();
                    }

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notif = new Notification.Builder(this).setContentTitle("FX16 News")
                                .setContentText(String.valueOf(prevNotifications.size()) + " new Notifications")
                                .setSmallIcon(R.drawable.notification_icon).setStyle(inboxStyle)
                                .setAutoCancel(true)
                                .setSound(mNotificationSound)
                                .setColor(ContextCompat.getColor(this, R.color.dd_red))
                                .setContentIntent(pintent).build();
                    } else {
                        notif = new Notification.Builder(this).setContentTitle("FX16 News")
                                .setContentText(String.valueOf(prevNotifications.size()) + " new Notifications")
                                .setSmallIcon(R.drawable.app_icon).setStyle(inboxStyle)
                                .setAutoCancel(true).setContentIntent(pintent)
                                .setSound(mNotificationSound)
                                .build();
                    }
                }

                mNotificationManager.notify(NOTIFICATION_ID, notif);
            }
        }
    }

    /**
     * Parses the saved menu JSON with Gson into the menu model and returns its main items.
     * handleMessage then walks their submenus to pick the tap target.
     */
    public ArrayList<MainMenuItem> getMenuItems() {
        String menuResponse = Fx16DataManager.getMenuResponse();
        Gson gson = new Gson();
        // No menu saved yet ("") reads as an empty menu, so the push opens the splash.
        MenuBaseModel menuBaseModel = gson.fromJson(menuResponse.isEmpty() ? "{}" : menuResponse, MenuBaseModel.class);
        return menuBaseModel.getMainMenuItems();
    }

    public int getRandomNumber() {
        return (int) Math.round(Math.random() * 1000);
    }

    /**
     * Returns true unless this package is found in the foreground. Above KITKAT_WATCH it scans the
     * running processes of foreground importance for this package name. At or below it, it
     * compares the package of the top activity in the most recent task.
     */
    @SuppressLint("LongLogTag")
    public static boolean isAppIsInBackground(Context context) {

        boolean isInBackground = true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            Log.d(TAG, "ABOVE KITKAT");
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {

            // IF KITKAT OR BELOW
            Log.d(TAG, "BELOW KITKAT");
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
