package com.fx16.jobs;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fx16.Device;
import com.fx16.R;
import com.fx16.models.SlideMenuItems;
import com.fx16.models.SubMenuItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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

    /** The screen's page (fragment) of the given type. */
    static <T extends Fragment> T page(Activity screen, Class<T> type) {
        for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** A stub server data file as it is on disk, to restore what a test replaced. */
    static String data(String name) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/server/data", name + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stub menu with a second sub-menu under {@code menu} (a copy of its first, named {@code name}, listing {@code url}). */
    static String menuWithSecond(String menu, boolean collapsible, String name, String url) {
        JsonArray items = new JsonParser().parse(data("menu")).getAsJsonArray();
        for (JsonElement item : items) {
            JsonObject main = item.getAsJsonObject();
            if (main.get("menu_name").getAsString().equals(menu)) {
                JsonObject sub = main.getAsJsonArray("sub_menu").get(0).getAsJsonObject().deepCopy();
                sub.addProperty("id", 99);
                sub.addProperty("order", 2);
                sub.addProperty("sub_menu_name", name);
                sub.addProperty("sub_menu_action_url", url);
                sub.addProperty("message_when_blank", "Nothing for " + name);
                main.getAsJsonArray("sub_menu").add(sub);
                main.addProperty("is_collapsible", collapsible);
            }
        }
        return items.toString();
    }
}
