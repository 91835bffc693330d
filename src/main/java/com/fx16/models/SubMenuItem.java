/*
 * Holds one sub-menu entry that Gson fills from the JSON keys named in the annotations, and passes
 * it between Android components as a Parcelable. Each String getter turns a missing value into an
 * empty string, while the two ad lists are handed out as the stored instances. writeToParcel and
 * the Parcel constructor must visit the fields in exactly the same order, and CREATOR links them
 * so the platform can rebuild the object.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubMenuItem implements Parcelable {
    @SerializedName("id")
    int subMenuId;
    @SerializedName("order")
    int subMenuOrderId;
    @SerializedName("sub_menu_action")
    String subMenuAction;
    @SerializedName("sub_menu_action_url")
    String subMenuActionUrl;
    @SerializedName("message_when_blank")
    String noContentMessage;
    @SerializedName("sub_menu_image")
    String subMenuImage;
    @SerializedName("sub_menu_name")
    String subMenuName;
    @SerializedName("sub_menu_refresh_url")
    String subMenuRefreshUrl;
    @SerializedName("interstitial_ad")
    ArrayList<InterstitialItem> interstitialItems = new ArrayList<>();
    @SerializedName("native_ad")
    ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public int getSubMenuId() {
        return subMenuId;
    }

    public void setSubMenuId(int subMenuId) {
        this.subMenuId = subMenuId;
    }

    public int getSubMenuOrderId() {
        return subMenuOrderId;
    }

    public void setSubMenuOrderId(int subMenuOrderId) {
        this.subMenuOrderId = subMenuOrderId;
    }

    /**
     * Null becomes "" so callers can compare or show the action without a null check; every String
     * getter in this class follows the same rule.
     */
    public String getSubMenuAction() {
        return subMenuAction == null ? "" : subMenuAction;
    }

    public void setSubMenuAction(String subMenuAction) {
        this.subMenuAction = subMenuAction;
    }

    public String getSubMenuActionUrl() {
        return subMenuActionUrl == null ? "" : subMenuActionUrl;
    }

    public void setSubMenuActionUrl(String subMenuActionUrl) {
        this.subMenuActionUrl = subMenuActionUrl;
    }

    public String getNoContentMessage() {
        return noContentMessage == null ? "" : noContentMessage;
    }

    public void setNoContentMessage(String noContentMessage) {
        this.noContentMessage = noContentMessage;
    }

    public String getSubMenuImage() {
        return subMenuImage == null ? "" : subMenuImage;
    }

    public void setSubMenuImage(String subMenuImage) {
        this.subMenuImage = subMenuImage;
    }

    public String getSubMenuName() {
        return subMenuName == null ? "" : subMenuName;
    }

    public void setSubMenuName(String subMenuName) {
        this.subMenuName = subMenuName;
    }

    public String getSubMenuRefreshUrl() {
        return subMenuRefreshUrl == null ? "" : subMenuRefreshUrl;
    }

    public void setSubMenuRefreshUrl(String subMenuRefreshUrl) {
        this.subMenuRefreshUrl = subMenuRefreshUrl;
    }


    /**
     * Returns the stored list itself, so a caller's changes show up in this item and in what
     * writeToParcel later flattens.
     */
    public ArrayList<InterstitialItem> getInterstitialItems() {
        return interstitialItems;
    }

    public void setInterstitialItems(ArrayList<InterstitialItem> interstitialItems) {
        this.interstitialItems = interstitialItems;
    }

    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    public void setNativeAds(ArrayList<NativeAd> nativeAds) {
        this.nativeAds = nativeAds;
    }

    /**
     * Used by Gson and by code that builds an item by hand; the lists start empty, and the other
     * fields start at null or 0.
     */
    public SubMenuItem() {
    }

    /**
     * Reads in the order writeToParcel wrote: two ints, six strings, then the two typed lists.
     * noContentMessage comes before subMenuActionUrl here, unlike the field declarations, and
     * swapping it on only one side would shift every later string into the wrong field.
     */
    protected SubMenuItem(Parcel in) {
        this.subMenuId = in.readInt();
        this.subMenuOrderId = in.readInt();
        this.subMenuAction = in.readString();
        this.noContentMessage = in.readString();
        this.subMenuActionUrl = in.readString();
        this.subMenuImage = in.readString();
        this.subMenuName = in.readString();
        this.subMenuRefreshUrl = in.readString();
        // createTypedArrayList builds a fresh list and makes each element with
        // InterstitialItem.CREATOR, matching the writeTypedList call in writeToParcel.
        this.interstitialItems = in.createTypedArrayList(InterstitialItem.CREATOR);
        this.nativeAds = in.createTypedArrayList(NativeAd.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subMenuId);
        dest.writeInt(this.subMenuOrderId);
        dest.writeString(this.subMenuAction);
        dest.writeString(this.noContentMessage);
        dest.writeString(this.subMenuActionUrl);
        dest.writeString(this.subMenuImage);
        dest.writeString(this.subMenuName);
        dest.writeString(this.subMenuRefreshUrl);
        // writeTypedList records the size and then each element's own fields without class names,
        // so the reader must name the matching CREATOR.
        dest.writeTypedList(this.interstitialItems);
        dest.writeTypedList(this.nativeAds);
    }

    /**
     * Lets Parcel rebuild SubMenuItem objects, and arrays of them, from flattened data.
     */
    public static final Parcelable.Creator<SubMenuItem> CREATOR = new Parcelable.Creator<SubMenuItem>() {
        @Override
        public SubMenuItem createFromParcel(Parcel source) {
            return new SubMenuItem(source);
        }

        @Override
        public SubMenuItem[] newArray(int size) {
            return new SubMenuItem[size];
        }
    };
}
