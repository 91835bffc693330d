package com.fx16.jobs;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.models.SlideMenuItems;
import com.fx16.models.SubMenuItem;

/** A user's steps shared by the issue 10 job tests: the drawer's rows, as the app's own list handles a tap. */
final class Issue10Steps {

    private Issue10Steps() {
    }

    /** Opens the drawer, taps the row {@code group} (then its child {@code child}, if given), lets the drawer close and returns the screen it starts. */
    static <T extends Activity> T fromDrawer(Activity screen, String group, String child) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer);
        drawer.openDrawer(GravityCompat.START, false);
        // The drawer fragment's list takes the id of its <fragment> tag.
        ExpandableListView menu = screen.findViewById(R.id.fragment_drawer);
        ExpandableListAdapter rows = menu.getExpandableListAdapter();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            if (group.equals(((SlideMenuItems) rows.getGroup(g)).getMenuName())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
                for (int c = 0; child != null && c < rows.getChildrenCount(g); c++) {
                    if (child.equals(((SubMenuItem) rows.getChild(g, c)).getSubMenuName())) {
                        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                    }
                }
            }
        }
        drawer.closeDrawer(GravityCompat.START, false);
        return Device.next(screen);
    }
}
