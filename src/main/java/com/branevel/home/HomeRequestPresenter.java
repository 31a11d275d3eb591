/*
 * Makes the home page network calls and reports results through listeners. Each request builds a
 * Retrofit client from the current base address, sends the call asynchronously and hands the
 * parsed body or an error to its listener. A listener must be set before the response arrives,
 * since each callback reads the field only at that moment.
 */
package com.branevel.home;

import com.branevel.AccountUtil;

import net.InterfaceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 首页请求: 商品一级分类, 活动详情
 */
public class HomeRequestPresenter {
    /**
     * Either listener may be null; a response that arrives with no listener set is dropped.
     */
    private CatListListener catListListener;
    private GetRequestDetailsListener requestDetailsListener;

    public interface CatListListener {
        void onCatListBack(InterfaceManager.GetCatListResponse response);

        void onCatListError();
    }

    public interface GetRequestDetailsListener {
        void onSuccess(InterfaceManager.GetAdvertisingDetailsResponse result);

        void onErrors();
    }

    public void setCatListListener(CatListListener catListListener) {
        this.catListListener = catListListener;
    }

    public void setRequestDetailsListener(GetRequestDetailsListener requestDetailsListener) {
        this.requestDetailsListener = requestDetailsListener;
    }

    /**
     * A new client per call picks up a base address changed through AccountUtil; Retrofit rejects
     * a base URL that does not end with a slash.
     */
    private Retrofit getRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(AccountUtil.getBaseIp())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void getCatList() {
        // enqueue runs the request off the main thread and delivers callbacks on the Android main
        // thread, so listeners can update views.
        Call<InterfaceManager.GetCatListResponse> call = getRetrofit().create(InterfaceManager.GetCatListReq.class).get();
        call.enqueue(new Callback<InterfaceManager.GetCatListResponse>() {
            @Override
            public void onResponse(Call<InterfaceManager.GetCatListResponse> call, Response<InterfaceManager.GetCatListResponse> response) {
                if (catListListener == null) {
                    return;
                }
                // A null body covers error status codes and empty responses; both count as a list
                // error.
                if (response.body() != null) {
                    catListListener.onCatListBack(response.body());
                } else {
                    catListListener.onCatListError();
                }
            }

            @Override
            public void onFailure(Call<InterfaceManager.GetCatListResponse> call, Throwable t) {
                t.printStackTrace();
                if (catListListener != null) {
                    catListListener.onCatListError();
                }
            }
        });
    }

    /**
     * Same flow as getCatList: activityId and uid go to the request interface, and success or any
     * failure goes to requestDetailsListener.
     */
    public void getRequestDetails(String activityId, int uid) {
        Call<InterfaceManager.GetAdvertisingDetailsResponse> call = getRetrofit().create(InterfaceManager.GetAdvertisingDetailsReq.class).get(activityId, uid);
        call.enqueue(new Callback<InterfaceManager.GetAdvertisingDetailsResponse>() {
            @Override
            public void onResponse(Call<InterfaceManager.GetAdvertisingDetailsResponse> call, Response<InterfaceManager.GetAdvertisingDetailsResponse> response) {
                if (requestDetailsListener == null) {
                    return;
                }
                if (response.body() != null) {
                    requestDetailsListener.onSuccess(response.body());
                } else {
                    requestDetailsListener.onErrors();
                }
            }

            @Override
            public void onFailure(Call<InterfaceManager.GetAdvertisingDetailsResponse> call, Throwable t) {
                t.printStackTrace();
                if (requestDetailsListener != null) {
                    requestDetailsListener.onErrors();
                }
            }
        });
    }
}
