/*
 * Declares the endpoints that LIKClient's Retrofit turns into calls: a guide by category, a page
 * of the feed and a share report. The feed and share requests are form posts, and the feed request
 * also needs a header computed by LikUtil.findheader from the same values it sends.
 */
package util;

import model.model.DashBoard;
import model.model.Guide;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server, as Retrofit calls it; LIKClient gives its address.
 */
public interface APILik {

    @GET("guide")
    Call<Guide> getGuide(@Query("category") String category);

    /**
     * Posts one page; page and seed must equal those hashed into header, and OneFragment passes a
     * fixed post type, keyword and app name.
     */
    @FormUrlEncoded
    @POST("dashboard")
    Call<DashBoard> getdashBoardTextFeedData(@Header("header") String header,
                                             @Field("user_id") String userId,
                                             @Field("access_token") String accessToken,
                                             @Field("lang") String lang,
                                             @Field("page") int page,
                                             @Field("seed") long seed,
                                             @Field("cat_id") int catId,
                                             @Field("post_type") int postType,
                                             @Field("keyword") String keyword,
                                             @Field("app") String app);

    /**
     * Retrofit leaves a null moduleDataId out of the form.
     */
    @FormUrlEncoded
    @POST("share")
    Call<ResponseBody> sendShare(@Field("user_id") String userId,
                                 @Field("access_token") String accessToken,
                                 @Field("lang") String lang,
                                 @Field("post_user_id") String postUserId,
                                 @Field("module_data_id") Integer moduleDataId);
}
