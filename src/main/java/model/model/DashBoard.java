/*
 * Gson reads a feed page into these classes: a message code, a text and a list of posts, each
 * field named by its SerializedName key. With LIKClient's default Gson the Expose marks change
 * nothing, and fields are filled by reflection, so the posts need no setters beyond the few given.
 * Posts are Serializable because OneFragment puts them into an Intent extra.
 */
package model.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the feed as the server sends it.
 */
@Keep
public class DashBoard {

    /**
     * OneFragment appends posts only when this is 1 and the list is non-empty; any other value
     * ends the feed.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the answer has no dashboard_list key.
     */
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;

    /**
     * An Integer, so null when the key is missing.
     */
    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    /**
     * One post. Serializable, since the feed travels to the player in an Intent.
     */
    @Keep
    public static class DashboardList implements Serializable {

        @SerializedName("visit_count")
        @Expose
        private Integer visitCount;
        @SerializedName("post_type_id")
        @Expose
        private Integer postTypeId;
        @SerializedName("url")
        @Expose
        private String url;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("text_one")
        @Expose
        private String textOne;
        @SerializedName("module_data_id")
        @Expose
        private Integer moduleDataId;
        @SerializedName("comment_count")
        @Expose
        private Integer commentCount;
        @SerializedName("is_you_commented")
        @Expose
        private Integer isYouCommented;

        public Integer getVisitCount() {
            return visitCount;
        }

        /**
         * The counts are the only fields with setters, so a post's numbers can be changed after
         * parsing without reading the feed again.
         */
        public void setVisitCount(Integer visitCount) {
            this.visitCount = visitCount;
        }

        public Integer getPostTypeId() {
            return postTypeId;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getTitle() {
            return title;
        }

        public String getTextOne() {
            return textOne;
        }

        public Integer getModuleDataId() {
            return moduleDataId;
        }

        public void setCommentCount(Integer commentCount) {
            this.commentCount = commentCount;
        }

        public void setIsYouCommented(Integer isYouCommented) {
            this.isYouCommented = isYouCommented;
        }
    }
}
