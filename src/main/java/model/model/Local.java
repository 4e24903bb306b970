/*
 * Holds one post's counters and the current user's flags as read from JSON through Gson's
 * serialized names, or as built by the full constructor. It implements Serializable, so whole
 * instances can be written with Java object serialization. Every field is a boxed or String value
 * and can be null. There is no validation and no derived state: each setter only replaces its
 * field.
 */
package model.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Keep stops Android code shrinking from stripping or renaming the fields that Gson reads by
 * reflection.
 */
@Keep
public class Local implements Serializable{

    @SerializedName("data_id")
    @Expose
    private Integer dataId;

    @SerializedName("post_type_id")
    @Expose
    private Integer postTypeId;
    /**
     * Unlike the other ids, this one is held as a String, matching a string value in the JSON.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Stored as an Integer rather than a boolean, so it holds whatever number the JSON sends, or
     * null if the key is absent.
     */
    @SerializedName("is_you_liked")
    @Expose
    private Integer isYouLiked;

    @SerializedName("is_you_commented")
    @Expose
    private Integer isYouCommented;
    /**
     * These counts are boxed, so unboxing a null left by a missing key throws
     * NullPointerException.
     */
    @SerializedName("visit_count")
    @Expose
    private Integer visitCount;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;

    /**
     * The class has no no-arg constructor, so Gson allocates instances without running this one,
     * and any field absent from the JSON stays null. Built by hand, it stores each argument
     * unchanged, nulls included.
     */
    public Local(Integer dataId, Integer postTypeId, String userId, Integer isYouLiked, Integer isYouCommented, Integer visitCount, Integer likeCount, Integer commentCount) {
        this.dataId = dataId;
        this.postTypeId = postTypeId;
        this.userId = userId;
        this.isYouLiked = isYouLiked;
        this.isYouCommented = isYouCommented;
        this.visitCount = visitCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public Integer getPostTypeId() {
        return postTypeId;
    }

    public void setPostTypeId(Integer postTypeId) {
        this.postTypeId = postTypeId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIsYouLiked() {
        return isYouLiked;
    }

    public void setIsYouLiked(Integer isYouLiked) {
        this.isYouLiked = isYouLiked;
    }

    public Integer getIsYouCommented() {
        return isYouCommented;
    }

    public void setIsYouCommented(Integer isYouCommented) {
        this.isYouCommented = isYouCommented;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

}
