/*
 * Declares the main server's Retrofit GET endpoints. Each one is a one-method Req interface paired
 * with a Response class whose public fields receive the parsed reply. A caller builds an
 * implementation of a Req interface through Retrofit, and the Call it returns is sent only when it
 * is executed or enqueued. Paths are relative, so the base URL set on the Retrofit instance
 * decides the host.
 */
package net;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit 请求接口定义 (主服务器, AccountUtil.getBaseIp())
 */
public class InterfaceManager {

    public static class LoginResponse {
    }

    // 商品一级分类
    public interface GetCatListReq {
        @GET("app/v1/goods/catList")
        Call<GetCatListResponse> get();
    }

    public static class GetCatListResponse {
        /**
         * Field names here and in the other Response classes must match the reply's keys for the
         * parsed values to land in them.
         */
        public List<list> result;
    }

    public static class list {
        public String title;
        public String picUrl;
    }

    // 活动详情
    public interface GetAdvertisingDetailsReq {
        @GET("app/v1/activity/details")
        Call<GetAdvertisingDetailsResponse> get(@Query("activityId") String activityId, @Query("uid") int uid);
    }

    public static class GetAdvertisingDetailsResponse {
        public Result result;

        public static class Result {
            public String activityLink;
            public String activityThirdLink;
            public String activityTitle;
        }
    }

    // 搜索系统配置
    public interface SearchSystemConfigReq {
        @GET("app/v1/system/searchConfig")
        Call<SearchSystemConfigResponse> get();
    }

    /**
     * All three come back as strings; seconds is kept as text, such as "5", not as a number.
     */
    public static class SearchSystemConfigResponse {
        public String share;
        public String seconds;
        public String details;
    }

    // 新模式的Url
    public interface GetNewPatternUrlReq {
        @GET("app/v1/system/newPatternUrl")
        Call<GetNewPatternUrlResponse> get(@Query("uid") long uid);
    }

    public static class GetNewPatternUrlResponse {
        public Result result;

        public static class Result {
            public String dataOfManager;
            public String managerUp;
            public String proxyUp;
        }
    }

    // 用户身份及PID
    public interface BuyerRemainNumberReq {
        @GET("app/v1/buyer/remainNumber")
        Call<BuyerRemainNumberResponse> get(@Query("uid") long uid);
    }

    public static class BuyerRemainNumberResponse {
        /**
         * status sits beside result at the top level of the reply, not inside it.
         */
        public int status;
        public Result result;

        public static class Result {
            public String groupName;
            public String pid;
        }
    }
}
