/*
 * Holds one slide menu entry, with no Gson annotations and no parcelling, and carries an Android
 * Drawable and a list of SubMenuItem children. The string getters fall back to "" or to fixed
 * tokens, "plain_view" for the view type and "drawable_type" for the image, so callers can compare
 * them without null checks.
 */
package com.fx16.models;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class SlideMenuItems {

    boolean isCollapsable;

    String menuName,menuViewType,menuImage,menuActionType;

    Drawable menuImageDrawable;

    /**
     * Has no initializer, so getSubMenuItems returns null until setSubMenuItems is called; callers
     * must check before iterating.
     */
    ArrayList<SubMenuItem> subMenuItems;

    int menuType;

    public ArrayList<SubMenuItem> getSubMenuItems() {
        return subMenuItems;
    }

    public void setSubMenuItems(ArrayList<SubMenuItem> subMenuItems) {
        this.subMenuItems = subMenuItems;
    }

    public boolean isCollapsable() {
        return isCollapsable;
    }

    public void setCollapsable(boolean collapsable) {
        isCollapsable = collapsable;
    }

    public String getMenuName() {
        return menuName==null?"":menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuViewType() {
        return menuViewType==null?"plain_view":menuViewType;
    }

    public void setMenuViewType(String menuViewType) {
        this.menuViewType = menuViewType;
    }

    /**
     * The string getter has a fallback token, but getMenuImageDrawable has none and returns null
     * until a Drawable is set, because the two fields are stored separately.
     */
    public String getMenuImage() {
        return menuImage==null?"drawable_type":menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public Drawable getMenuImageDrawable() {
        return menuImageDrawable;
    }

    public void setMenuImageDrawable(Drawable menuImageDrawable) {
        this.menuImageDrawable = menuImageDrawable;
    }

    public String getMenuActionType() {
        return menuActionType==null?"":menuActionType;
    }

    public void setMenuActionType(String menuActionType) {
        this.menuActionType = menuActionType;
    }
}
