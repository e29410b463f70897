/*
 * Wraps the activity, information, news, article, message and version form POST endpoints, plus
 * one multipart upload, behind one shared instance. A caller gets the instance from getInstance
 * and calls a public method with a parameter map, or with values the method turns into a map. Each
 * public method hands the Retrofit-generated call to the inherited observe and returns that
 * Observable. The Retrofit proxy in rApi is built once when the instance is constructed, and every
 * public method uses it.
 */
package com.ixtefen.lr.etc.base.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixtefen.lr.etc.bean.IndexVersionBean;
import com.ixtefen.lr.etc.bean.ResponseStatusBean;
import com.ixtefen.lr.etc.home.bean.InformationInfoBean;
import com.ixtefen.lr.etc.home.bean.InformationListBean;
import com.ixtefen.lr.etc.home.bean.PartyBean;
import com.ixtefen.lr.etc.home.message.bean.ArticleInfoBean;
import com.ixtefen.lr.etc.home.message.bean.ArticleListBean;
import com.ixtefen.lr.etc.home.message.bean.MessageInfoBean;
import com.ixtefen.lr.etc.home.message.bean.MessageListBean;
import com.ixtefen.lr.etc.home.message.bean.NewsInfoBean;
import com.ixtefen.lr.etc.main.entity.NewsListBean;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class LoaderApiMessage extends ObjectLoader {
    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    private static LoaderApiMessage loader;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * Retrofit proxy in rApi is built only once per process.
     */
    public static LoaderApiMessage getInstance() {
        if (loader == null) {
            loader = new LoaderApiMessage();
        }
        return loader;
    }


    interface ApiIndex {

        /**
         * 活动列表
         */
        @FormUrlEncoded
        @POST("sting")
        Observable<PartyBean> activityListIng(@FieldMap HashMap<String, Object> params);

        /**
         * 活动详情
         */
        @FormUrlEncoded
        @POST("nfo")
        Observable<ResponseStatusBean> activityInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 资讯列表
         */
        @FormUrlEncoded
        @POST("sting")
        Observable<InformationListBean> informationListIng(@FieldMap HashMap<String, Object> params);

        /**
         * 资讯详情
         */
        @FormUrlEncoded
        @POST("info")
        Observable<InformationInfoBean> informationInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 新闻列表
         */
        @FormUrlEncoded
        @POST("sting")
        Observable<NewsListBean> newsListIng(@FieldMap HashMap<String, Object> params);

        /**
         * 新闻详情
         */
        @FormUrlEncoded
        @POST("news/info")
        Observable<NewsInfoBean> newsInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 文章列表
         */
        @FormUrlEncoded
        @POST("/listing")
        Observable<ArticleListBean> articleListIng(@FieldMap HashMap<String, Object> params);

        /**
         * 文章详情
         */
        @FormUrlEncoded
        @POST("/info")
        Observable<ArticleInfoBean> articleInfo(@FieldMap HashMap<String, Object> params);


        /**
         * 消息列表
         */
        @FormUrlEncoded
        @POST("message/listing")
        Observable<MessageListBean> messageListIng(@FieldMap HashMap<String, Object> params);

        /**
         * 消息详情
         */
        @FormUrlEncoded
        @POST("message/info")
        Observable<MessageInfoBean> messageInfo(@FieldMap HashMap<String, Object> params);

        /**
         * 获取版本号
         */
        @FormUrlEncoded
        @POST("index/version")
        Observable<IndexVersionBean> indexVersion(@FieldMap HashMap<String, Object> params);

        // 以 multipart 形式上传图片与 JSON 数据
        @POST("???")
        Observable<ResponseStatusBean> bigMoneyAdd(@Body RequestBody body);


    }


    /**
     * Retrofit proxy created by RetrofitApiUtil during construction; the second argument is passed
     * through as written.
     */
    private ApiIndex rApi = RetrofitApiUtil.getInstance().create(ApiIndex.class, "请求");

    public Observable<PartyBean> activityListIng(HashMap<String, Object> params) {
        return observe(rApi.activityListIng(params));
    }

    public Observable<ResponseStatusBean> activityInfo(HashMap<String, Object> params) {
        return observe(rApi.activityInfo(params));
    }

    public Observable<InformationListBean> informationListIng(HashMap<String, Object> params) {
        return observe(rApi.informationListIng(params));
    }

    public Observable<InformationInfoBean> informationInfo(HashMap<String, Object> params) {
        return observe(rApi.informationInfo(params));
    }

    /**
     * Builds the form itself, so the caller supplies only the page value; for example,
     * newsListIng(2) posts the single field page=2.
     */
    public Observable<NewsListBean> newsListIng(int rows) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page",rows);
        return observe(rApi.newsListIng(params));
    }

    public Observable<NewsInfoBean> newsInfo(HashMap<String, Object> params) {
        return observe(rApi.newsInfo(params));
    }

    public Observable<ArticleListBean> articleListIng(HashMap<String, Object> params) {
        return observe(rApi.articleListIng(params));
    }

    public Observable<ArticleInfoBean> articleInfo(HashMap<String, Object> params) {
        return observe(rApi.articleInfo(params));
    }

    public Observable<MessageListBean> messageListIng(HashMap<String, Object> params) {
        return observe(rApi.messageListIng(params));
    }

    public Observable<MessageInfoBean> messageInfo(HashMap<String, Object> params) {
        return observe(rApi.messageInfo(params));
    }

    /**
     * Takes no arguments and always posts the single field type=1.
     */
    public Observable<IndexVersionBean> indexVersion(){
        HashMap<String,Object>params=new HashMap<>();
        params.put("type",1);
        return observe(rApi.indexVersion(params));
    }
    /**
     * Sends a multipart form with an optional "image" file part and a "data" part that always
     * holds the map as a JSON object string. With a null or empty imagePath, only the data part is
     * sent. With a null map, data is "{}".
     */
    public Observable<ResponseStatusBean> xxxxx(HashMap<String, Object> map, String imagePath) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // TextUtils.isEmpty treats null and "" alike, so either value skips the file part; the
        // File is not checked for existence before being attached.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            RequestBody imageBody = RequestBody.create(MediaType.parse("image"), file);
            // The part's filename is the last path segment of imagePath, so "/a/b/pic.jpg" is sent
            // as pic.jpg.
            builder.addFormDataPart("image", file.getName(), imageBody);
        }
        // Gson serializes the HashMap to a JSON object, which is re-parsed and printed compactly;
        // a map holding id=5 becomes {"id":5}. A HashMap always serializes to an object, so
        // getAsJsonObject has an object to read.
        builder.addFormDataPart("data", map == null ? "{}" : new JsonParser().parse(new Gson().toJson(map)).getAsJsonObject().toString());
        // OkHttp's builder defaults to multipart/mixed; setting FORM makes the body
        // multipart/form-data before build.
        MultipartBody requestBody = builder.setType(MultipartBody.FORM).build();
        return observe(rApi.bigMoneyAdd(requestBody));
    }

}
