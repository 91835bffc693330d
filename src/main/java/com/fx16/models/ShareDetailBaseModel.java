/*
 * Holds a paged share response in the "meta" plus "objects" shape, with the link in a MetaModel
 * and the entries as ShareDetail items.
 */
package com.fx16.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShareDetailBaseModel {
        @SerializedName("meta")
        MetaModel metaModel;

        @SerializedName("objects")
        ArrayList<ShareDetail> shareDetails=new ArrayList<>();

        public MetaModel getMetaModel() {
            return metaModel;
        }

        public void setMetaModel(MetaModel metaModel) {
            this.metaModel = metaModel;
        }

        public ArrayList<ShareDetail> getShareDetails() {
            return shareDetails;
        }

        public void setShareDetails(ArrayList<ShareDetail> shareDetails) {
            this.shareDetails = shareDetails;
        }
    }
