/*
 * Supplies the rows of a slide-out menu shown in an expandable list. Each SlideMenuItems entry is
 * a group, and a collapsable entry's sub-menu items are its children. Groups of menu type 2 draw
 * as section headers. Type 1 groups draw either as a plain row with image, text and expand arrow,
 * or as a row with a switch, chosen by the entry's view-type string. Switch taps on "Load Images",
 * "Notification" and "Night Mode" flip the matching flag on the user from Fx16DataManager, report
 * it through the SlideDrawer and save the user, while the selected menu name and the night-mode
 * flag set colors, divider and selector on every bind.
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
import android.widget.BaseExpandableListAdapter;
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

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "SlideMenuAdapter::";
	/**
	 * Menu entries in display order; every group position indexes straight into this list, which
	 * is stored as the reference the caller passed.
	 */
	private ArrayList<SlideMenuItems> mSlideMenuItems;
	private Context mcontext;
	/**
	 * Name of the selected entry, compared case-insensitively with each entry's name to highlight
	 * that row and to hide the divider above it.
	 */
	private String mSelectedMenuItem;
	/**
	 * Receives flag changes through updateFlagsAPI, shows the notification prompt, and holds the
	 * dismissOnFlag array read when that prompt closes.
	 */
	private SlideDrawer slideDrawer;
	/**
	 * Activity that NightOwl redraws when night mode is switched, and whose notifyNightModeSwitch
	 * is called.
	 */
	private Activity mActivity;

	public ExpandableListAdapter(Context context, ArrayList<SlideMenuItems> slideMenuItems, String selectedMenuItem,
								 SlideDrawer slideDrawer, Activity activity) {
		this.mcontext = context;
		this.mSlideMenuItems = slideMenuItems;
		this.mSelectedMenuItem = selectedMenuItem;
		this.slideDrawer = slideDrawer;
		this.mActivity=activity;
	}

	@Override
	public int getGroupTypeCount() {
		Log.d("ExpandableListAdapter", "getgroupTypeCount");
		return mSlideMenuItems.size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		Log.d("ExpandableListAdapter", "getgroupType");
		return mSlideMenuItems.get(groupPosition).getMenuType();
	}

	@Override
	public int getGroupCount() {
		Log.d("ExpandableListAdapter", "getgroupCount");
		return mSlideMenuItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.d("ExpandableListAdapter", "getChildrenCount");
		if (mSlideMenuItems.get(groupPosition).isCollapsable()) {
			Log.d("ExpandableListAdapter", String.valueOf(mSlideMenuItems.get(groupPosition).getSubMenuItems().size()));
			return mSlideMenuItems.get(groupPosition).getSubMenuItems().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		Log.d("ExpandableListAdapter", "getgroup");
		return mSlideMenuItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Log.d("ExpandableListAdapter", "getChild");
		return mSlideMenuItems.get(groupPosition).getSubMenuItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		Log.d("ExpandableListAdapter", "getgroupId");
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Log.d("ExpandableListAdapter", "getChildId");
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {

		ViewHolder holder = null;
		SectionViewHolder sectionViewHolder = null;
		int rowType = mSlideMenuItems.get(groupPosition).getMenuType();
		LayoutInflater mInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			switch (getGroupType(groupPosition)) {

				case 1:
					holder = new ViewHolder();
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
					sectionViewHolder = new SectionViewHolder();
					convertView = mInflater.inflate(R.layout.menu_list_header, null);
					sectionViewHolder.headerText = (ArialRegularTextView) convertView.findViewById(R.id.header_text);
					convertView.setTag(sectionViewHolder);
					break;

				default:
					convertView = mInflater.inflate(R.layout.menu_list_item, null);
					break;

			}

		} else {
			switch (rowType) {
				case 1:
					holder = (ViewHolder) convertView.getTag();
					break;

				case 2:
					sectionViewHolder = (SectionViewHolder) convertView.getTag();
					break;

			}
		}

		// Chooses between the "plain_view" and "toggle_view" halves of the same menu_list_item
		// layout; one is shown and the other hidden.
		String viewType = mSlideMenuItems.get(groupPosition).getMenuViewType();


		switch (rowType) {

			case 1:

				// The divider is hidden above a section header or above the selected row. The last
				// row has no next item, so it shows the divider as a new row does.
				if (groupPosition + 1 < mSlideMenuItems.size()) {
					// For example, in Home, News, Sports with News selected, Home hides its
					// divider because News follows, while News and Sports show theirs.
					if (mSlideMenuItems.get(groupPosition + 1).getMenuType() == 2) {
						holder.dividerView.setVisibility(View.GONE);
					} else if (mSlideMenuItems.get(groupPosition + 1).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
						holder.dividerView.setVisibility(View.GONE);
					} else {
						holder.dividerView.setVisibility(View.VISIBLE);
					}
				} else {
					holder.dividerView.setVisibility(View.VISIBLE);
				}


				switch (viewType) {
					case "plain_view":
						holder.plainView.setVisibility(View.VISIBLE);
						holder.toggleView.setVisibility(View.GONE);
						holder.menuTextplain.setText(mSlideMenuItems.get(groupPosition).getMenuName());
						// Text color follows night mode; with no user, the color is left as the
						// view already had it.
						if (Fx16DataManager.getUser() != null) {
							if (!Fx16DataManager.getUser().isNightModeFlag()) {
								holder.menuTextplain.setTextColor(ContextCompat.getColor(mcontext, R.color.text_news_text_color));
							} else {
								holder.menuTextplain.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
							}
						}
						// getMenuImage must not be null, as isEmpty is called on it. A non-empty
						// path is appended to a fixed media host and loaded by Fresco; an empty
						// path falls back to the entry's drawable.
						if (!mSlideMenuItems.get(groupPosition).getMenuImage().isEmpty()) {
							String imageUrl = "http://media.example" + mSlideMenuItems.get(groupPosition).getMenuImage();
							Log.d(TAG, "URL ::" + imageUrl);
							holder.menuImagePlain.setImageURI(Uri.parse(imageUrl));
							Log.d(TAG, "mSelectedMenuItem ::" + mSelectedMenuItem);
							if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
								Log.d(TAG, "selectedItem ::" + mSlideMenuItems.get(groupPosition).getMenuName());
								// The selected row gets the highlight color and a visible
								// selector; any other row hides the selector and takes the day or
								// night background.
								convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.selected_menu_item_color));
								holder.selectorView.setVisibility(View.VISIBLE);
							} else {
								holder.selectorView.setVisibility(View.GONE);
								if (Fx16DataManager.getUser() != null) {
									if (!Fx16DataManager.getUser().isNightModeFlag()) {
										convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
									} else {
										convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.night_mode_color));
									}
								}
							}
						} else {
							// Here the day or night background is set first and then replaced by
							// the highlight color when this row is the selected one.
							if (Fx16DataManager.getUser() != null) {
								if (!Fx16DataManager.getUser().isNightModeFlag()) {
									convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
								} else {
									convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.night_mode_color));
								}
							}

							holder.menuImagePlain.setImageDrawable(mSlideMenuItems.get(groupPosition).getMenuImageDrawable());
							if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase(mSelectedMenuItem)) {
								convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.selected_menu_item_color));
								holder.selectorView.setVisibility(View.VISIBLE);
							} else {
								holder.selectorView.setVisibility(View.GONE);
								if (Fx16DataManager.getUser() != null) {
									if (!Fx16DataManager.getUser().isNightModeFlag()) {
										convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
									} else {
										convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.night_mode_color));
									}
								}
							}
						}

						// Only collapsable entries show an arrow at the right of the text, up
						// while expanded and down while collapsed; other rows clear any arrow a
						// recycled view carried.
						if (mSlideMenuItems.get(groupPosition).isCollapsable()) {
							holder.menuTextplain.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.up_arrow : R.drawable.down_arrow, 0);
						} else if (!mSlideMenuItems.get(groupPosition).isCollapsable()) {
							holder.menuTextplain.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
						break;

					case "toggle_view":

						// Both the row background and the switch label color follow night mode;
						// with no user neither is changed.
						if (Fx16DataManager.getUser() != null) {
							if (!Fx16DataManager.getUser().isNightModeFlag()) {
								convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
							} else {
								convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.night_mode_color));
							}

							if (!Fx16DataManager.getUser().isNightModeFlag()) {
								holder.menuSwitch.setTextColor(ContextCompat.getColor(mcontext, R.color.text_news_text_color));
							} else {
								holder.menuSwitch.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
							}
						}

						holder.toggleView.setVisibility(View.VISIBLE);
						holder.plainView.setVisibility(View.GONE);
						holder.menuImageToggle.setImageDrawable(mSlideMenuItems.get(groupPosition).getMenuImageDrawable());
						holder.menuSwitch.setText(mSlideMenuItems.get(groupPosition).getMenuName());

						// The listener needs a final reference to the holder and captures
						// groupPosition, so each bind replaces the listener with one for the entry
						// now shown.
						final ViewHolder finalHolder = holder;
						holder.menuSwitch.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// flagValue is always true, so each "isChecked ? false :
								// flagValue" below equals !isChecked.
								boolean flagValue = true;
								// With no user, a tap changes no flag and saves nothing.
								User user = Fx16DataManager.getUser();
								if (user != null) {

									if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Load Images")) {


										// Each branch reads the stored flag rather than the
										// switch, so the server call, the switch and the user all
										// receive the stored value inverted.
										boolean isChecked = Fx16DataManager.getUser().isLoadNewsImageFlag();
										slideDrawer.updateFlagsAPI(!isChecked, "Load Images");
										finalHolder.menuSwitch.setChecked(!isChecked);
										user.setLoadNewsImageFlag(isChecked ? false : flagValue);
										if (!user.isLoadNewsImageFlag()) {
											// Remember the start of today when image loading is turned off
											Calendar cal = Calendar.getInstance();
											cal.set(Calendar.HOUR_OF_DAY, 0);
											cal.set(Calendar.MINUTE, 0);
											cal.set(Calendar.SECOND, 0);
											cal.set(Calendar.MILLISECOND, 0);

											// For example, turning images off at 14:30 saves the
											// millis of 00:00:00.000 that day in the device's
											// default time zone.
											Fx16DataManager.saveHistoryDate(cal.getTimeInMillis());
										}
									} else if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Notification")) {

										boolean isChecked = Fx16DataManager.getUser().isPushMessageFlag();
										boolean isDefaultNotificationChecked;

										// From API 18 on, the system notification setting is
										// checked as well; below that only the stored flag
										// decides.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

											isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mcontext);
											// Turning notifications on while the system blocks
											// them shows a prompt instead, and the stored flag and
											// server are left unchanged.
											if (!isChecked) {

												if (!isDefaultNotificationChecked) {
													Dialog dialog = slideDrawer.showDialog(mcontext, mcontext.getString(R.string.enable_noti_txt));
													dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
														@Override
														public void onDismiss(DialogInterface dialog) {
															// dismissOnFlag[0] is read from the SlideDrawer
															// after the prompt closes: true opens the system
															// notification settings, false puts the switch back
															// to off.
															if (slideDrawer.dismissOnFlag[0]) {
																slideDrawer.showNotificationSettings();
															} else {
																finalHolder.menuSwitch.setChecked(false);
															}
															// Reset so the next prompt starts from false.
															slideDrawer.dismissOnFlag[0] = false;
														}
													});

												} else {
													slideDrawer.updateFlagsAPI(!isChecked, "Notification");
													finalHolder.menuSwitch.setChecked(!isChecked);
													user.setPushMessageFlag(isChecked ? false : flagValue);
												}
											} else {
												slideDrawer.updateFlagsAPI(!isChecked, "Notification");
												finalHolder.menuSwitch.setChecked(!isChecked);
												user.setPushMessageFlag(isChecked ? false : flagValue);
											}
										} else {
											slideDrawer.updateFlagsAPI(!isChecked, "Notification");
											finalHolder.menuSwitch.setChecked(!isChecked);
											user.setPushMessageFlag(isChecked ? false : flagValue);
										}
									} else if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Night Mode")) {


										// After the flag flips, NightOwl redraws mActivity, the
										// host screen is notified, and notifyDataSetChanged
										// rebinds every row with the new colors.
										boolean isChecked = Fx16DataManager.getUser().isNightModeFlag();
										slideDrawer.updateFlagsAPI(!isChecked, "Night Mode");
										finalHolder.menuSwitch.setChecked(!isChecked);
										user.setNightModeFlag(isChecked ? false : flagValue);
										NightOwl.owlNewDress(mActivity);
										// Only these four host activities get
										// notifyNightModeSwitch; any other host gets just the
										// NightOwl redraw and the rebind.
										if(mcontext instanceof GenericViewPagerActivity){
											((GenericViewPagerActivity)mActivity).notifyNightModeSwitch();
										}else if(mcontext instanceof LiveTvActivity){
											((LiveTvActivity)mActivity).notifyNightModeSwitch();
										}else if(mcontext instanceof TwitterMessagesActivity){
											((TwitterMessagesActivity)mActivity).notifyNightModeSwitch();
										}else if(mcontext instanceof WeatherActivity){
											((WeatherActivity)mActivity).notifyNightModeSwitch();
										}

										notifyDataSetChanged();
									}
									// Runs after every tap with a user, including the prompt path
									// where no flag changed.
									Fx16DataManager.saveUser(user);
								}
							}
						});


						// The switch is set from the stored flags on each bind so a recycled view
						// never keeps another row's state.
						if (Fx16DataManager.getUser() != null) {
							if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Load Images")) {
								holder.menuSwitch.setChecked(Fx16DataManager.getUser().isLoadNewsImageFlag());
							} else if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Notification")) {
								boolean isChecked = Fx16DataManager.getUser().isPushMessageFlag();
								boolean isDefaultNotificationChecked;

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

									isDefaultNotificationChecked = NotificationsUtils.isNotificationEnabled(mcontext);

									// The switch is on only when both the stored flag and the
									// system setting allow notifications, and the stored flag is
									// set to match. For example, stored true with notifications
									// blocked gives false, an unchecked switch, and false sent
									// through updateFlagsAPI, which happens on every bind of this
									// row.
									if (isChecked && isDefaultNotificationChecked) {
										Fx16DataManager.getUser().setPushMessageFlag(true);
										holder.menuSwitch.setChecked(true);
									} else {
										Fx16DataManager.getUser().setPushMessageFlag(false);
										holder.menuSwitch.setChecked(false);
									}

									slideDrawer.updateFlagsAPI(Fx16DataManager.getUser().isPushMessageFlag(), "Notification");

								} else {
									holder.menuSwitch.setChecked(isChecked);
								}

							} else if (mSlideMenuItems.get(groupPosition).getMenuName().equalsIgnoreCase("Night Mode")) {
								holder.menuSwitch.setChecked(Fx16DataManager.getUser().isNightModeFlag());
							}
						}

						break;
				}

				break;

			// Header rows only set their title text.
			case 2:
				Log.d(TAG, "headerText ::" + mSlideMenuItems.get(groupPosition).getMenuName());
				sectionViewHolder.headerText.setText(mSlideMenuItems.get(groupPosition).getMenuName());
				break;

		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
		Log.d("ExpandableListAdapter", "getChildView");
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.child_expandable, viewGroup, false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.childTv = (ArialRegularTextView) convertView.findViewById(R.id.child_tv);
		viewHolder.childImage = (SimpleDraweeView) convertView.findViewById(R.id.child_image);
		viewHolder.childTv.setText(mSlideMenuItems.get(groupPosition).getSubMenuItems().get(childPosition).getSubMenuName());
		if (!mSlideMenuItems.get(groupPosition).getSubMenuItems().get(childPosition).getSubMenuImage().isEmpty()) {
			String subMenuImageUrl = "http://media.example" + mSlideMenuItems.get(groupPosition).getSubMenuItems().get(childPosition).getSubMenuImage();
			Log.d(TAG, "Child URL ::" + subMenuImageUrl);
			viewHolder.childImage.setImageURI(Uri.parse(subMenuImageUrl));
		}
		// Text and background follow night mode; with no user, neither is set.
		if (Fx16DataManager.getUser() != null) {
			if (!Fx16DataManager.getUser().isNightModeFlag()) {
				viewHolder.childTv.setTextColor(ContextCompat.getColor(mcontext, R.color.text_news_text_color));
				convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.white));
			} else {
				viewHolder.childTv.setTextColor(ContextCompat.getColor(mcontext, R.color.white));
				convertView.setBackgroundColor(ContextCompat.getColor(mcontext, R.color.night_mode_color));
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		Log.d("ExpandableListAdapter", "isChildSelectable");
		return true;
	}

	/**
	 * Views of a menu_list_item row; getChildView uses only childTv and childImage.
	 */
	class ViewHolder {
		RelativeLayout plainView, toggleView;
		SimpleDraweeView menuImagePlain, indicatorImage, childImage;
		SwitchCompat menuSwitch;
		ArialRegularTextView menuTextplain, childTv;
		ImageView menuImageToggle;
		View dividerView, selectorView;
	}

	/**
	 * Title view of a menu_list_header row.
	 */
	class SectionViewHolder {
		ArialRegularTextView headerText;
	}
}
