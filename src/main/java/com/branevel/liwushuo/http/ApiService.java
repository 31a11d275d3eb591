/*
 * Declares the app's HTTP calls as Retrofit interfaces, one endpoint each, nested in a holder
 * class that also keeps two base URL constants. Retrofit.create on any of these interfaces yields
 * an object whose single get method builds a Call, and nothing is sent until that Call is executed
 * or enqueued. Each response body is converted into the class named in the Call's type parameter,
 * such as OrderInfoModel for selectOrderType or TaskGiftDetailModel for selectTaskGift. Values
 * marked @Query go into the URL, @Field into a form-encoded body, and @Body or @Part into the
 * request body as given.
 */
package com.branevel.liwushuo.http;

import com.branevel.liwushuo.detail.WithdrawModel;
import com.branevel.liwushuo.model.AnnouncementModel;
import com.branevel.liwushuo.model.BankModel;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.model.OrderInfoModel;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.model.TaskGiftDetailModel;
import com.branevel.liwushuo.model.TaskGiftModel;
import com.branevel.liwushuo.model.TaskListModel;
import com.branevel.liwushuo.model.TbLinkModel;
import com.branevel.liwushuo.model.UserInfoModel;
import com.branevel.liwushuo.model.WithdraDateilsModel;

import net.InterfaceManager;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit 请求接口定义
 */
public class ApiService {
	/**
	 * Both roots end in a bare slash, so the paths below resolve to the same address whether or
	 * not they begin with a slash, as the selecttasklist and selectAnnouncement paths do not.
	 */
	public static final String baseURL = "https://app.giftshop.example/";
    public static final String baseZzxURL = "https://agent.giftshop.example/";

    // 注册
	public interface addAppUser {
		@POST("/app-server/v1/app/addAppUser")
		@FormUrlEncoded
		Call<UserInfoModel> get(@Field("appUserId") String appUserId, @Field("stationName") String stationName, @Field("phone") String phone, @Field("prentId") String prentId, @Field("imei") String imei);
	}

    // 用户下单信息填写
	public interface cretetaskorder {
		/**
		 * A POST whose four values all travel in the query string; no body is declared, so
		 * Retrofit sends the request with an empty body.
		 */
		@POST("/app-server/v1/app/cretetaskorder")
		Call<CreateOrderModel> get(@Query("userId") String userId, @Query("taskId") String taskId, @Query("giftId")String giftId, @Query("imei")String imei);
	}

    // 获取任务列表
    public interface selecttasklist {
        @GET("app-server/v1/app/selecttasklist")
        Call<TaskListModel> get(@Query("userId") String userId);
    }

    // 获取任务礼品详情
    public interface selectTaskGift  {
        @GET("/app-server/v1/app/selectTaskGift")
        Call<TaskGiftDetailModel> get(@Query("taskId") String taskId, @Query("giftId") String giftId);
    }

    /**
     * Uses the same path as selectTaskGift, but sends the ids as a form POST and binds the reply
     * to InterfaceManager.LoginResponse instead of TaskGiftDetailModel.
     */
    public interface selectTaskGift3  {
        @POST("/app-server/v1/app/selectTaskGift")
        @FormUrlEncoded
        Call<InterfaceManager.LoginResponse> get(@Field("taskId") String taskId, @Field("giftId") String giftId);
    }

    // 获取用户订单信息
    public interface selectOrderType {
        @GET("/app-server/v1/app/selectOrderType")
        Call<OrderInfoModel> get(@Query("userId") String userId);
    }
    //提交淘宝用户信息
    public interface addTbUserMessahe {
        @POST("/app-server/v1/app/addTbUserMessahe")
        @FormUrlEncoded
        Call<CreateOrderModel> get(@Field("userId") String userId, @Field("tbUserId") String tbUserId, @Field("tbUserNick") String tbUserNick);
    }
    //获取所有银行列表
    public interface bankList {
        @GET("/app-server/v1/app/bankList")
        Call<BankModel> get();
    }
    //绑定提现银行信息
    public interface bindBank {
        @POST("/app-server/v1/app/bindBank")
        @FormUrlEncoded
        Call<CreateOrderModel> get(@Field("appUserId") String appUserId , @Field("bankUsername") String bankUsername , @Field("bankDeposit") String bankDeposit , @Field("bankCard") String bankCard ,@Field("idNumber") String idNumber, @Field("bankPhone") String bankPhone);
    }
    //添加用户收货地址
    public interface addAddressList {
        /**
         * The body is passed through exactly as the caller built it, so the caller must serialize
         * the JSON itself; the fixed Content-type header only labels it as UTF-8 JSON.
         */
        @POST("/app-server/v1/app/addAddressList")
        @Headers("Content-type:application/json;charset=UTF-8")
        Call<CreateOrderModel> get(@Query("userId") String userId , @Body RequestBody jsondata );
    }
    //更新用户订单
    public interface updateOrderByUserId {
        @PUT("/app-server/v1/app/updateOrderByUserId")
        Call<CreateOrderModel> get(@Query("userId") String userId , @Query("orderId") String orderId );
    }
    //提交淘宝订单号
    public interface submitOrderSn {
        @POST("/app-server/v1/app/submitOrderSn")
        @FormUrlEncoded
        Call<CreateOrderModel> get(@Field("orderId") String orderId ,@Field("tbOrderSn") String  tbOrderSn,@Field("outPocketMoney") String outPocketMoney);
    }
    //上传文件
    public interface upload {
        @Multipart
        @POST("/app-server/v1/file/upload")
        Call<CreateOrderModel> get( @Part("description") RequestBody description,@Part MultipartBody.Part file);
    }

    //修改审核截图
    public interface updateAuditImg {
        @POST("/app-server/v1/app/updateAuditImg")
        @FormUrlEncoded
        Call<CreateOrderModel> get(@Field("orderId") String orderId , @Field("auditImg") String  auditImg);
    }
    //提现记录详情
    public interface appWithdrawDetails {
        @GET("/app-server/v1/app/AppWithdrawDetails")
        Call<WithdraDateilsModel> get(@Query("appUserId") String appUserId);
    }
    //统计收益信息
    public interface statisticsMoneyInfo {
        /**
         * Paging values are Strings and go into the URL verbatim, so the caller decides the
         * numbering; for example page "1" and size "10" produce page=1&size=10 on the request.
         */
        @GET("/app-server/v1/app/statisticsMoneyInfo")
        Call<GroupCommModel> get(@Query("appUserId") String appUserId , @Query("page") String page , @Query("size") String size);
    }
    //提现申请
    public interface appWithdraw {
        /**
         * Both balances are sent as query text exactly as the caller formatted them; no parsing,
         * rounding or range check happens here.
         */
        @PUT("/app-server/v1/app/AppWithdraw")
        Call<CreateOrderModel> get(@Query("appUserId") String appUserId , @Query("principalBalance") String principalBalance , @Query("commissionBalance") String commissionBalance);
    }
    //订单列表
    public interface orderList {
        @GET("/app-server/v1/app/orderList")
        Call<OrderListModel> get(@Query("appUserId") String appUserId , @Query("orderType") String orderType, @Query("page") String page, @Query("size") String size);

    }
    //解析商品链接信息
    public interface selectTbLink {
        @GET("/app-server/v1/app/selectTbLink")
        Call<TbLinkModel> get(@Query("commodityUrl") String commodityUrl, @Query("orderId") String orderId);

    }
    //订单详情
    public interface selectParticulars {
        @GET("/app-server/v1/app/selectParticulars")
        Call<TaskGiftModel> get(@Query("orderId") String orderId);
    }
    //我的提现记录
    public interface selectWithdrawDeposit {
       @GET("/app-server/v1/app/selectWithdrawDeposit")
       Call<WithdrawModel> get(@Query("appUserId") String  appUserId ,  @Query("page") String page,  @Query("size") String size);
    }
    //公告
    public interface selectAnnouncement {
        @GET("app-server/v1/app/selectAnnouncement")
        Call<AnnouncementModel> get();
    }

}
