/*
 * Holds a JSON response that Gson maps by the serialized names: an integer message code, a message
 * text and a list of GuideList entries. Each entry has an integer id, a title and a description.
 * Gson fills both classes by reflection on these fields, so a key missing from the JSON leaves the
 * matching field null.
 */
package model.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep stops Android code shrinking from removing or renaming this class, whose fields Gson finds
 * by reflection.
 */
@Keep
public class Guide {

    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when the response has no guide_list key, so callers must check before iterating.
     */
    @SerializedName("guide_list")
    @Expose
    private List<GuideList> guideList = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(Integer msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GuideList> getGuideList() {
        return guideList;
    }

    public void setGuideList(List<GuideList> guideList) {
        this.guideList = guideList;
    }


    /**
     * This inner class is not static, so every instance holds a reference to an enclosing Guide,
     * and code outside Guide needs a Guide instance to create one.
     */
    public class GuideList {

        @SerializedName("guide_id")
        @Expose
        private Integer guideId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("guide_desc")
        @Expose
        private String guideDesc;

        public Integer getGuideId() {
            return guideId;
        }

        public void setGuideId(Integer guideId) {
            this.guideId = guideId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGuideDesc() {
            return guideDesc;
        }

        public void setGuideDesc(String guideDesc) {
            this.guideDesc = guideDesc;
        }

    }
}
