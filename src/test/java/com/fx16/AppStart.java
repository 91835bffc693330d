/*
 * Starts the app through Device and idles the main looper until the visible page's list has a row
 * with text. It then prints the stub server URL, the screen class, the toolbar text, the tab
 * titles and up to five row texts, and saves the drawn window as a PNG. Three recursive view
 * helpers do the work. find returns the first shown view of a type, texts joins the shown text
 * beneath a view, and firstItems applies both to the visible fragment.
 */
package com.fx16;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric, its host here (README: the start command; not part of the test run).
 * It starts the stub server, launches SplashActivity as a device would, stops on the first section screen,
 * prints what that screen shows and writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        final Activity screen = Device.start();
        // The idleUntil result is ignored, so after 20 s with no rows the run still goes on and
        // prints an empty item list.
        Device.idleUntil(() -> !firstItems(screen).isEmpty());
        System.out.println("Stub server:   " + Device.server().url());
        System.out.println("Screen:        " + screen.getClass().getName());
        String title = texts(find(screen.getWindow().getDecorView(), Toolbar.class));
        // texts(null) gives "", so a missing toolbar and a toolbar with only a logo both print the
        // logo note.
        System.out.println("Toolbar title: " + (title.isEmpty() ? "(the app's logo, no text)" : title));
        TabLayout tabs = find(screen.getWindow().getDecorView(), TabLayout.class);
        List<String> tabTitles = new ArrayList<>();
        // The null check on tabs makes a screen without a shown TabLayout print [].
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        System.out.println("Tabs:          " + tabTitles);
        System.out.println("First items:");
        for (String item : firstItems(screen)) {
            System.out.println("  - " + item);
        }
        View root = screen.getWindow().getDecorView();
        // The decor view must already be laid out, since createBitmap needs a non-zero width and
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is resolved against the working directory the run is started from.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot:    " + png);
    }

    /** The texts of the first rows of the list on the page the user sees. */
    private static List<String> firstItems(Activity screen) {
        View page = screen.getWindow().getDecorView();
        if (screen instanceof AppCompatActivity) {
            // If several fragments are user-visible with a view, the last one in the list wins;
            // with none, the whole window is searched.
            for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                    page = fragment.getView();
                }
            }
        }
        // A shown RecyclerView is preferred, and an AbsListView is used only when none is found.
        ViewGroup list = find(page, RecyclerView.class);
        if (list == null) {
            list = find(page, AbsListView.class);
        }
        List<String> items = new ArrayList<>();
        // Only attached children are read, that is rows already laid out. Rows without text are
        // skipped and do not count toward the five.
        for (int i = 0; list != null && i < list.getChildCount() && items.size() < 5; i++) {
            String text = texts(list.getChildAt(i));
            if (!text.isEmpty()) {
                items.add(text);
            }
        }
        return items;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A TextView ends the recursion. A row holding a title "A" and a date "B" yields "A | B",
        // and hidden or empty TextViews add nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return out.toString();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first in child order, so the topmost matching view in layout order
        // is returned.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
