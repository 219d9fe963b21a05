/*
 * Gson model for JSON whose appdetail_data array lists apps, each with id, name, icon and link
 * strings; @SerializedName maps the JSON keys to these fields.
 */
package com.selviLia.videocall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideOurAppModal {

    @SerializedName("appdetail_data")
    @Expose
    public List<AppdetailDatum> appdetailData = null;


    public class AppdetailDatum {

        @SerializedName("appid")
        @Expose
        public String appid;
        @SerializedName("appname")
        @Expose
        public String appname;
        @SerializedName("appicon")
        @Expose
        public String appicon;
        @SerializedName("applink")
        @Expose
        public String applink;

    }
}
