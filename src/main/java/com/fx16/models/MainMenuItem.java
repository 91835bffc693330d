/*
 * Describes one main menu entry read from JSON: id, active flag, image, name, order, a collapsible
 * flag and its list of SubMenuItem children. The name, image and active-flag getters replace null
 * with "" or false, while getCollapsable returns the raw Boolean, which may be null. As a
 * Parcelable it writes the sub-menu list before isCollapsable, and the parcel constructor reads
 * every field back in that same order, so both sides must change together.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainMenuItem implements Parcelable {

    @SerializedName("id")
    int menuId;

    /**
     * A Boolean object rather than a primitive, so a missing key stays null. writeValue and
     * readValue carry that null through a parcel.
     */
    @SerializedName("is_active")
    Boolean isActiveFlag;
    @SerializedName("menu_image")
    String menuImage;
    @SerializedName("menu_name")
    String menuName;
    @SerializedName("order")
    int menuOrderId;


    @SerializedName("is_collapsible")
    Boolean isCollapsable;

    /**
     * Returns the raw value, which is null when the JSON had no "is_collapsible" key.
     */
    public Boolean getCollapsable() {
        return isCollapsable;
    }

    public void setCollapsable(Boolean collapsable) {
        isCollapsable = collapsable;
    }

    @SerializedName("sub_menu")
    ArrayList<SubMenuItem> subMenuItem = new ArrayList<>();


    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public Boolean getIsActiveFlag() {
        return isActiveFlag == null ? false : isActiveFlag;
    }

    public void setIsActiveFlag(Boolean isActiveFlag) {
        this.isActiveFlag = isActiveFlag;
    }

    public String getMenuImage() {
        return menuImage == null ? "" : menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuName() {
        return menuName == null ? "" : menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuOrderId() {
        return menuOrderId;
    }

    public void setMenuOrderId(int menuOrderId) {
        this.menuOrderId = menuOrderId;
    }

    public ArrayList<SubMenuItem> getSubMenuItem() {
        return subMenuItem;
    }

    public void setSubMenuItem(ArrayList<SubMenuItem> subMenuItem) {
        this.subMenuItem = subMenuItem;
    }

    public MainMenuItem() {
    }

    protected MainMenuItem(Parcel in) {
        menuId = in.readInt();
        // readValue with Boolean's class loader restores either the null or the Boolean that
        // writeValue stored.
        isActiveFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        menuImage = in.readString();
        menuName = in.readString();
        menuOrderId = in.readInt();
        subMenuItem = in.createTypedArrayList(SubMenuItem.CREATOR);
        // Read last because writeToParcel writes it after the sub-menu list.
        isCollapsable = (Boolean)in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<MainMenuItem> CREATOR = new Parcelable.Creator<MainMenuItem>() {
        @Override
        public MainMenuItem createFromParcel(Parcel source) {
            return new MainMenuItem(source);
        }

        @Override
        public MainMenuItem[] newArray(int size) {
            return new MainMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(menuId);
        dest.writeValue(isActiveFlag);
        dest.writeString(menuImage);
        dest.writeString(menuName);
        dest.writeInt(menuOrderId);
        // Each SubMenuItem is written with its own writeToParcel and read back through
        // SubMenuItem.CREATOR.
        dest.writeTypedList(subMenuItem);
        dest.writeValue(isCollapsable);
    }
}
