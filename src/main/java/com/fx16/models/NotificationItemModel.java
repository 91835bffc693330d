/*
 * Describes one notification-preference row: a category name, slug and push flag from JSON, plus a
 * preference type and row type that have no JSON annotation. The getters replace missing category
 * strings with "NA" and a missing preference type with "", and they fold the row type into two
 * values. Parcelling writes the raw fields, so these defaults apply only when reading through the
 * getters.
 */
package com.fx16.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationItemModel implements Parcelable{
    @SerializedName("category_display_name")
    String category;

    @SerializedName("push_notice_flag")
    boolean pushNoticeFlag;

    @SerializedName("category_slug_name")
    String categorySlug;

    String preferenceType;

    int rowType;

    public String getCategorySlug() {
        // Here and in getCategory the fallback is "NA" rather than the "" used by the other models
        // in this package.
        return categorySlug==null?"NA":categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public String getCategory() {
        return category==null?"NA":category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isPushNoticeFlagl() {
        return pushNoticeFlag;
    }

    public void setPushNoticeFlagl(boolean pushNoticeFlagl) {
        this.pushNoticeFlag = pushNoticeFlagl;
    }

    public String getPreferenceType() {
        return preferenceType==null?"":preferenceType;
    }

    public void setPreferenceType(String preferenceType) {
        this.preferenceType = preferenceType;
    }

    // An unset row type maps to 1, any other value to 2
    public int getRowType() {
        // For example, setRowType(0) gives 1, while setRowType(3) or setRowType(-1) gives 2; the
        // raw value is kept and parcelled, so the mapping is applied again after every round trip.
        return rowType==0?1:2;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public NotificationItemModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
        // The flag is written as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.pushNoticeFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.categorySlug);
        dest.writeString(this.preferenceType);
        dest.writeInt(this.rowType);
    }

    protected NotificationItemModel(Parcel in) {
        this.category = in.readString();
        this.pushNoticeFlag = in.readByte() != 0;
        this.categorySlug = in.readString();
        this.preferenceType = in.readString();
        this.rowType = in.readInt();
    }

    public static final Creator<NotificationItemModel> CREATOR = new Creator<NotificationItemModel>() {
        @Override
        public NotificationItemModel createFromParcel(Parcel source) {
            return new NotificationItemModel(source);
        }

        @Override
        public NotificationItemModel[] newArray(int size) {
            return new NotificationItemModel[size];
        }
    };
}
