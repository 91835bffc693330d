/*
 * Builds the rows of a slide-out menu list from SlideMenuItems, where each item's menu type picks
 * the row kind: type 1 is a menu row and type 2 is a section header. Menu rows come in two forms,
 * chosen by the item's view type string. A plain row shows an icon and label, and a toggle row
 * shows a switch. Both forms live in one inflated layout, with the unused half hidden. Colours
 * follow the night-mode flag of the user held by Fx16DataManager, and the row whose name matches
 * the selected menu name is highlighted. Switch taps flip a user setting, report it through the
 * SlideDrawer, and save the user.
 */
package com.fx16.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.asha.nightowllib.NightOwl;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fx16.R;
import com.fx16.Views.ArialRegularTextView;
import com.fx16.activities.GenericViewPagerActivity;
import com.fx16.activities.LiveTvActivity;
import com.fx16.activities.TwitterMessagesActivity;
import com.fx16.activities.WeatherActivity;
import com.fx16.fragments.SlideDrawer;
import com.fx16.models.SlideMenuItems;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;
import com.fx16.utils.NotificationsUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 *  Adapter for the SlideMenu
 *
 */
public class SlideMenuAdapter extends BaseAdapter {
    private static final String TAG = "SlideMenuAdapter::";
    private final Context mContext;
    private final ArrayList<SlideMenuItems> mSlideMenuItems;
    /**
     * Name of the current menu entry. Rows whose name equals it, ignoring case, get the selected
     * background and marker, and the row just above it hides its divider.
     */
    private final String mSelectedMenuItem;
    /**
     * Used to restyle the screen for night mode and to call notifyNightModeSwitch on the host
     * activity. The activity type checks in the click listener test mContext, not this field.
     */
    private final Activity mActivity;
    /**
     * Owner of the menu that this adapter calls back into to send setting changes, show the
     * notification dialog and open notification settings. Its dismissOnFlag array carries the
     * dialog's outcome into the dismiss listener.
     */
    private final SlideDrawer slideDrawer;

    /**
     * The item list is held by reference, so later changes to it appear only after the caller
     * triggers a refresh such as notifyDataSetChanged.
     */
    public SlideMenuAdapter(Context context, ArrayList<SlideMenuItems> slidemenuItems, String selectedMenuItem,
            SlideDrawer slideDrawerClass, Activity activity) {
        mContext = context;
        mSlideMenuItems = slidemenuItems;
        mSelectedMenuItem = selectedMenuItem;
        slideDrawer = slideDrawerClass;
        mActivity = activity;
    }

    /**
     * This method is used to get the type of the row
     *
     * @param position The position at which the rows are present
     * @return The type of the row
     */

    @Override
    public int getItemViewType(int position) {
        // The item's menu type doubles as the view type. ListView then hands getView only a
        // recycled view inflated for the same type, which is what keeps the tag casts in getView
        // valid.
        return mSlideMenuItems.get(position).getMenuType();
    }

    /**
     * This method is used to get the count of the row view types
     *
     * @return the count of the types of row views
     */
    @Override
    public int getViewTypeCount() {
        return mSlideMenuItems.size();
    }

    /**
     * This method is used to get the count of the section items
     *
     * @return the count of the section items
     */

    @Override
    public int getCount() {
        return mSlideMenuItems.size();
    }

    /**
     * This method is used to get the value at a given position
     *
     * @param position The position at which the object is present
     * @return Object present at specified position
     */

    @Override
    public Object getItem(int position) {
        return mSlideMenuItems.get(position);
    }

    /**
     * This method is used to get the id at a given position
     *
     * @param position The position at which the object is present
     * @return ID of the object
     */

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * @param position    Position of the row view
     * @param convertView Specifies the view of the rows
     * @param parent      Specifies the parent of the row view
     * @return Returns the view of rows after setting visibilities
     */

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // At most one of the two holders is filled, matching the row type, and the other stays
        // null.
        ViewHolder holder = null;
        SectionViewHolder sectionHolder = null;
        int rowType = mSlideMenuItems.get(position).getMenuType();
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated and its child views are looked up once. The holder is stored as
        // the view tag so that recycled rows skip findViewById.
        if (convertView == null) {

            switch (getItemViewType(position)) {

                case 1:

                    holder = new ViewHolder();
                    // This layout contains both the plain and the toggle sub-layouts, and the
                    // binding below shows one and hides the other.
                    convertView = mInflater.inflate(R.layout.menu_list_item, null);
                    holder.plainView = (RelativeLayout) convertView.findViewById(R.id.plain_view);
                    holder.menuImagePlain = (SimpleDraweeView) convertView.findViewById(R.id.menu_image);
                    holder.menuTextplain = (ArialRegularTextView) convertView.findViewById(R.id.menu_text);
                    holder.toggleView = (RelativeLayout) convertView.findViewById(R.id.toggle_view);
                    holder.menuImageToggle = (ImageView) convertView.findViewById(R.id.menu_image_toggle);
                    holder.menuSwitch = (SwitchCompat) convertView.findViewById(R.id.menu_switch);
                    holder.dividerView = convertView.findViewById(R.id.divider_view);
                    holder.selectorView = convertView.findViewById(R.id.selector_view);
                    convertView.setTag(holder);
                    break;

                case 2:
                    sectionHolder = new SectionViewHolder();
                    convertView = mInflater.inflate(R.layout.menu_list_header, null);
                    sectionHolder.headerText = (ArialRegularTextView)convertView.findViewById(R.id.header_text);
                    convertView.setTag(sectionHolder);
                    break;
                // Any other menu type gets a bare menu row with no holder, and nothing below binds
                // it.
                default :
                    convertView = mInflater.inflate(R.layout.menu_list_item, null);
                    break;
            }

        } else {

            // A recycled view reuses the holder it was tagged with at inflation. The cast relies
            // on ListView recycling only views of the same type.
            switch (rowType) {

                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;

                case 2:
                    sectionHolder = (SectionViewHolder) convertView.getTag();
                    break;

                default :
                    break;

            }
        }
        // The value plain_view or toggle_view selects the menu row form. Any other value leaves
        // the row's visibility and content as inflated or recycled.
        String viewType = mSlideMenuItems.get(position).getMenuViewType();
        switch (rowType) {
            case 1:
                // The divider under a row is hidden when the next item is a section header or is
                // the selected entry, so it does not stack on the header or the highlight. For
                // example, with rows A, B and then a header, and B selected, A's divider hides
                // because B is selected, and B's hides because a header follows. The last row has
                // no next item, and its divider is left as it was.
                if (position + 1 < mSlideMenuItems.size()) {
                    if (mSlideMenuItems.get(position + 1).getMenuType() == 2) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else if (mSlideMenuItems.get(position + 1).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
                        holder.dividerView.setVisibility(View.GONE);
                    } else {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }
                }
                switch (viewType) {

                    case "plain_view":
                        holder.plainView.setVisibility(View.VISIBLE);
                        holder.toggleView.setVisibility(View.GONE);
                        holder.menuTextplain.setText(mSlideMenuItems.get(position).getMenuName());
                        // Text colour switches with night mode only when a user exists. With no
                        // user, the row keeps its layout or recycled colour.
                        if (Fx16DataManager.getUser() != null) {
                            if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                holder.menuTextplain.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
                            } else {
                                holder.menuTextplain.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            }
                        }

                        // A non-empty image path is loaded through Fresco from a fixed media host
                        // plus the path. An empty path falls back to the item's local drawable.
                        if (!mSlideMenuItems.get(position).getMenuImage().isEmpty()) {
                            String url = "http://media.example" + mSlideMenuItems.get(position).getMenuImage();
                            Log.d(TAG, "URL ::" + url);
                            holder.menuImagePlain.setImageURI(Uri.parse(url));
                            Log.d(TAG, "mSelectedMenuItem ::" + mSelectedMenuItem);
                            // Because rows are recycled, both branches must set the background and
                            // the selector, or a reused view would keep a previous row's
                            // highlight.
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
                                Log.d(TAG, "selectedItem ::" + mSlideMenuItems.get(position).getMenuName());
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected_menu_item_color));
                                holder.selectorView.setVisibility(View.VISIBLE);
                            } else {
                                holder.selectorView.setVisibility(View.GONE);
                                if (Fx16DataManager.getUser() != null) {
                                    if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                    } else {
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                                    }
                                }
                            }
                        } else {
                            // The night-mode background is set first and then overwritten with the
                            // highlight colour when this row is selected. Unselected rows end with
                            // the same night-mode background.
                            if (Fx16DataManager.getUser() != null) {
                                if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                    convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                } else {
                                    convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                                }
                            }
                            holder.menuImagePlain.setImageDrawable(mSlideMenuItems.get(position).getMenuImageDrawable());
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.selected_menu_item_color));
                                holder.selectorView.setVisibility(View.VISIBLE);
                            } else {
                                holder.selectorView.setVisibility(View.GONE);
                                if (Fx16DataManager.getUser() != null) {
                                    if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                                    } else {
                                        convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                                    }
                                }

                            }
                        }
                        break;
                    case "toggle_view":
                        // Toggle rows never get the selected highlight. Their background and
                        // switch text follow night mode only when a user exists.
                        if (Fx16DataManager.getUser() != null) {
                            if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                            } else {
                                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.night_mode_color));
                            }
                            if (!Fx16DataManager.getUser().isNightModeFlag()) {
                                holder.menuSwitch.setTextColor(ContextCompat.getColor(mContext, R.color.text_news_text_color));
                            } else {
                                holder.menuSwitch.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            }
                        }

                        holder.toggleView.setVisibility(View.VISIBLE);
                        holder.plainView.setVisibility(View.GONE);
                        holder.menuImageToggle.setImageDrawable(mSlideMenuItems.get(position).getMenuImageDrawable());
                        holder.menuSwitch.setText(mSlideMenuItems.get(position).getMenuName());

                        // The anonymous listener needs an effectively final reference to the
                        // holder.
                        final ViewHolder finalHolder = holder;

                        // A new listener replaces the old one on every bind, so a recycled switch
                        // always acts for the item at the current position.
                        holder.menuSwitch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing happens without a user. Each branch reads the current
                                // flag, sends the negated value through updateFlagsAPI, and sets
                                // the switch and the user field to match. The user is saved at the
                                // end for every branch.
                                User user = Fx16DataManager.getUser();
                                if (user != null) {
                                    if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Load Images")) {
                                        boolean flag = Fx16DataManager.getUser().isLoadNewsImageFlag();
                                        slideDrawer.updateFlagsAPI(!flag, "Load Images");
                                        finalHolder.menuSwitch.setChecked(!flag);
                                        user.setLoadNewsImageFlag(!flag);
                                        // When images are turned off, midnight of the current day
                                        // in the device time zone is stored. For example, a tap at
                                        // 15:42 saves today at 00:00:00.000 as epoch milliseconds.
                                        if (!user.isLoadNewsImageFlag()) {
                                            // store the start of today as the history date
                                            Calendar cal = Calendar.getInstance();
                                            cal.set(Calendar.HOUR_OF_DAY, 0);
                                            cal.set(Calendar.MINUTE, 0);
                                            cal.set(Calendar.SECOND, 0);
                                            cal.set(Calendar.MILLISECOND, 0);
                                            Fx16DataManager.saveHistoryDate(cal.getTimeInMillis());
                                        }
                                    } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Notification")) {
                                        final boolean flag = Fx16DataManager.getUser().isPushMessageFlag();
										// From API 18 on, the system-level notification setting
										// for the app is checked as well.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                            boolean defaultFlag = NotificationsUtils.isNotificationEnabled(mContext);
                                            // Turning notifications on while the app's system
                                            // notifications are off only shows a dialog. The
                                            // user's push flag stays unchanged, though the user is
                                            // still saved below.
                                            if (!flag) {
                                                if (!defaultFlag) {
                                                    Dialog dialog = slideDrawer.showDialog(mContext, mContext.getString(R.string.enable_noti_txt));
                                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                        @Override
                                                        public void onDismiss(DialogInterface dialog) {
                                                            // A true dismissOnFlag[0] leads to the notification
                                                            // settings screen. Otherwise the switch, which the
                                                            // tap already toggled, is set back to off. The flag
                                                            // is reset after every dismiss, so a later dialog
                                                            // starts from false.
                                                            if (slideDrawer.dismissOnFlag[0]) {
                                                                slideDrawer.showNotificationSettings();
                                                            }
                                                            else{
                                                                finalHolder.menuSwitch.setChecked(false);
                                                            }
                                                            slideDrawer.dismissOnFlag[0] = false;
                                                        }
                                                    });
                                                } else {
                                                    slideDrawer.updateFlagsAPI(!flag, "Notification");
                                                    finalHolder.menuSwitch.setChecked(!flag);
                                                    user.setPushMessageFlag(!flag);
                                                }
                                            } else {
                                                slideDrawer.updateFlagsAPI(!flag, "Notification");
                                                finalHolder.menuSwitch.setChecked(!flag);
                                                user.setPushMessageFlag(!flag);
                                            }
                                        } else {
                                            slideDrawer.updateFlagsAPI(!flag, "Notification");
                                            finalHolder.menuSwitch.setChecked(!flag);
                                            user.setPushMessageFlag(!flag);
                                        }
                                    } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Night Mode")) {
                                        boolean flag = Fx16DataManager.getUser().isNightModeFlag();
                                        slideDrawer.updateFlagsAPI(!flag, "Night Mode");
                                        finalHolder.menuSwitch.setChecked(!flag);
                                        user.setNightModeFlag(!flag);
                                        // NightOwl restyles the activity first. Then the host
                                        // activity of a known type is told to update its own
                                        // views, and notifyDataSetChanged rebinds every menu row
                                        // with the new colours.
                                        NightOwl.owlNewDress(mActivity);
                                        if (mContext instanceof GenericViewPagerActivity) {
                                            ((GenericViewPagerActivity) mActivity).notifyNightModeSwitch();
                                        } else if (mContext instanceof LiveTvActivity) {
                                            ((LiveTvActivity) mActivity).notifyNightModeSwitch();
                                        } else if (mContext instanceof TwitterMessagesActivity) {
                                            ((TwitterMessagesActivity) mActivity).notifyNightModeSwitch();
                                        }
                                        else if (mContext instanceof WeatherActivity) {
                                            ((WeatherActivity) mActivity).notifyNightModeSwitch();
                                        }
                                        notifyDataSetChanged();
                                    }
                                    Fx16DataManager.saveUser(user);
                                }

                            }
                        });

                        // The switch state is set on every bind, after the listener, from the
                        // saved user. setChecked does not fire the click listener, so this does
                        // not send another update.
                        if (Fx16DataManager.getUser() != null) {
                            if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Load Images")) {
                                holder.menuSwitch.setChecked(Fx16DataManager.getUser().isLoadNewsImageFlag());
                            } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Notification")) {
                                boolean flag = Fx16DataManager.getUser().isPushMessageFlag();
								// On API 18 and up, the shown and stored push flag is true only
								// when both the user flag and the system setting allow it. For
								// example, a user flag of true with system notifications off gives
								// false. The result is sent through updateFlagsAPI on each bind of
								// this row but is not saved here.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    boolean defaultFlag = NotificationsUtils.isNotificationEnabled(mContext);
                                    if (flag && defaultFlag) {
                                        Fx16DataManager.getUser().setPushMessageFlag(true);
                                        holder.menuSwitch.setChecked(true);
                                    } else {
                                        Fx16DataManager.getUser().setPushMessageFlag(false);
                                        holder.menuSwitch.setChecked(false);
                                    }
                                    slideDrawer.updateFlagsAPI(Fx16DataManager.getUser().isPushMessageFlag(), "Notification");
                                } else {
                                    holder.menuSwitch.setChecked(flag);
                                }
                            } else if (mSlideMenuItems.get(position).getMenuName().equalsIgnoreCase("Night Mode")) {
                                holder.menuSwitch.setChecked(Fx16DataManager.getUser().isNightModeFlag());
                            }
                        }
                        break;
                }
                break;
            case 2:
                // Section headers only show the item's name.
                sectionHolder.headerText.setText(mSlideMenuItems.get(position).getMenuName());
                break;
        }

        return convertView;
    }


    /**
     * Cached child views of a menu row, stored as the row's tag so that binding avoids repeated
     * lookups.
     */
    class ViewHolder {
        SimpleDraweeView menuImagePlain;
        ArialRegularTextView menuTextplain;
        ImageView menuImageToggle;
        SwitchCompat menuSwitch;
        RelativeLayout plainView;
        RelativeLayout toggleView;
        View dividerView;
        View selectorView;
    }

    /**
     * Cached header label of a section row.
     */
    class SectionViewHolder {
        ArialRegularTextView headerText;
    }
}
