/*
 * Feeds a ListView with notification preference rows, each either a section header or a row with
 * an on/off switch, the kind taken from the item's own row type. Switch states are kept per
 * position in checkedMap, seeded from each item's push flag in the constructor and reseeded on
 * every notifyDataSetChanged. Flipping a switch sends the item's preference type, category, slug
 * and new state to the hosting NotificationActivity, and records that state in the map. The first
 * entry of isAllNotificationFalse decides whether the switches accept taps at all.
 */
package com.fx16.adapters;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fx16.R;
import com.fx16.activities.NotificationActivity;
import com.fx16.models.NotificationItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

/**
 * This Adapter deals with the list of notification categories, made of section headers and toggle items.
 */
public class NotificationAdapter extends BaseAdapter {

    /**
     * Row-type values that items report through getRowType; getView branches on them, and any
     * other value gets a bare toggle layout with nothing bound to it.
     */
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_SECTION = 2;
    private Context mContext;
    /**
     * Only element 0 is read, and when it is true every switch is made unclickable. The list must
     * hold at least one element once a switch row is drawn, or get(0) throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<Boolean> isAllNotificationFalse = new ArrayList<>();

    private ArrayList<NotificationItemModel> mNotificationItems = new ArrayList<>();
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    /**
     * Maps each list position to the checked state its switch should show, so a recycled switch is
     * reset to the right state instead of keeping the last one it displayed.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    /**
     * Leaves both lists empty, so getCount is 0 and no row is drawn.
     */
    public NotificationAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's lists by reference, then records one checked entry per index; for three
     * items with flags true, false, true the map becomes {0=true, 1=false, 2=true}.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationItemModel> mNotificationItems, ArrayList<Boolean> isAllNotificationFalse) {
        this.mContext = context;
        this.mNotificationItems = mNotificationItems;
        this.isAllNotificationFalse = isAllNotificationFalse;
        for (int i = 0; i < mNotificationItems.size(); i++) {
            if (mNotificationItems.get(i).isPushNoticeFlagl()) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }

        }
    }

    /**
     * Rebuilds the map from the item flags, so states recorded by the switch listener are replaced
     * by whatever the items now hold. Entries for positions past a shortened list are left in
     * place but are never read.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (int i = 0; i < mNotificationItems.size(); i++) {
            if (mNotificationItems.get(i).isPushNoticeFlagl()) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // ListView recycles views per type, so this value is what keeps a header view from being
        // handed to a switch row.
        return mNotificationItems.get(position).getRowType();
    }

    @Override
    public int getViewTypeCount() {
        // Row types are TYPE_ITEM (1) and TYPE_SECTION (2), and each must be below the count.
        return TYPE_SECTION + 1;
    }

    @Override
    public int getCount() {
        return mNotificationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNotificationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches the row type gets filled; the other stays null.
        ItemViewHolder itemViewHolder = null;
        SectionViewHolder sectionViewHolder = null;
        int rowType = getItemViewType(position);
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            switch (rowType) {
                case TYPE_ITEM:
                    itemViewHolder = new ItemViewHolder();
                    Log.d("NotificationAdapter::", "TYPE_ITEM");
                    // Inflating with a null parent means layout parameters on the layout's root
                    // element are not applied.
                    convertView = mInflater.inflate(R.layout.notification_toggle_layout, null);
                    itemViewHolder.toggleNotification = (SwitchCompat) convertView.findViewById(R.id.menu_switch);
                    convertView.setTag(itemViewHolder);
                    break;
                case TYPE_SECTION:
                    sectionViewHolder = new SectionViewHolder();
                    convertView = mInflater.inflate(R.layout.notification_section, null);
                    sectionViewHolder.tvSectionHeader = (TextView) convertView.findViewById(R.id.section_header_tc);
                    convertView.setTag(sectionViewHolder);
                    break;
                default:
                    // No holder or tag is set here, and the binding switch below does nothing for
                    // this type.
                    convertView = mInflater.inflate(R.layout.notification_toggle_layout, null);
                    break;
            }
        } else {
            switch (rowType) {
                case TYPE_ITEM:
                    // A recycled view always comes from the same type, so its tag holds the holder
                    // of this type.
                    itemViewHolder = (ItemViewHolder) convertView.getTag();
                    break;
                case TYPE_SECTION:
                    sectionViewHolder = (SectionViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (rowType) {
            case TYPE_ITEM:
                Log.d("NotificationAdapter", "Category:: " + mNotificationItems.get(position).getCategory());
                // The category "na", in any letter case, is labelled "Videos"; any other category
                // is shown unchanged.
                if (mNotificationItems.get(position).getCategory().equalsIgnoreCase("na")) {
                    itemViewHolder.toggleNotification.setText("Videos");
                } else {
                    itemViewHolder.toggleNotification.setText(mNotificationItems.get(position).getCategory());
                }

                // Stores the row position on the switch itself, so the listener reads the position
                // this switch is bound to now.
                itemViewHolder.toggleNotification.setTag(R.id.menu_switch, position);
                if (isAllNotificationFalse.get(0)) {
                    itemViewHolder.toggleNotification.setClickable(false);
                } else {
                    itemViewHolder.toggleNotification.setClickable(true);
                }

                // A new listener replaces the previous one on each bind, so a recycled switch
                // never reports for the row it showed before. The context is cast to
                // NotificationActivity, so the adapter works only inside that activity.
                itemViewHolder.toggleNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((NotificationActivity) mContext).changeNotificationPreference(mNotificationItems.get(position).getPreferenceType(),
                                mNotificationItems.get(position).getCategory(),
                                mNotificationItems.get(position).getCategorySlug(),
                                isChecked);
                        checkedMap.put((int) buttonView.getTag(R.id.menu_switch), isChecked);
                    }
                });

                // Unboxing needs an entry for this position. Positions get one only in the
                // constructor and in notifyDataSetChanged, so an item added without a refresh
                // makes this throw NullPointerException.
                if (checkedMap.get(position)) {
                    itemViewHolder.toggleNotification.setChecked(true);
                } else {
                    itemViewHolder.toggleNotification.setChecked(false);
                }

                break;
            case TYPE_SECTION:
                // Section rows show the item's category as their title.
                sectionViewHolder.tvSectionHeader.setText(mNotificationItems.get(position).getCategory());
                break;
            default:
                break;
        }
        return convertView;
    }

    public static class ItemViewHolder {
        public SwitchCompat toggleNotification;
    }

    public static class SectionViewHolder {
        public TextView tvSectionHeader;
    }


}
