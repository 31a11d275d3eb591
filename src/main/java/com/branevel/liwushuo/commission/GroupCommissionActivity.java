/*
 * Lists the user's team commission statistics page by page, 20 entries per request, rendered by
 * KillAdapter. The first page loads on creation. Pull-to-refresh resets pageNo1 to 1, and
 * load-more requests the next page while the last reported page count still reaches it.
 * getOrderList's callback clears or appends listArray in place, advances pageNo1, records
 * pageNoTotal, and drops replies whose page query parameter no longer equals pageNo1.
 */
package com.branevel.liwushuo.commission;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import base.BaseLwsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.GroupCommModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.famabb.pull.PullListener;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 团队佣金
 */
public class GroupCommissionActivity extends BaseLwsActivity implements PullListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    /**
     * The same list instance the adapter holds. It is cleared and appended in place, never
     * replaced.
     */
    List<GroupCommModel.DataBean.ListBean> listArray = new ArrayList<>();
    View rootView;
    private KillAdapter killAdapter;
    private String orderType;
    //初始页面
    private int pageNo1 = 1;
    /**
     * Page count from the last reply with data. It is 1 before the first reply.
     */
    private int pageNoTotal = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        setTitle("团队佣金");
        recyclerView = findViewById(R.id.recyclerView);
        swipe_refresh = findViewById(R.id.swiperefresh);
        killAdapter = new KillAdapter(listArray);
        recyclerView.setAdapter(killAdapter);
        initClick();
        getOrderList();
    }


    public void initClick() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo1 = 1;
                getOrderList();
            }
        });
        killAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With 2 pages reported and pageNo1 at 3, this branch ends load-more instead of
                // requesting.
                if (pageNoTotal >= pageNo1) {
                    getOrderList();
                } else {
                    killAdapter.loadMoreEnd(true);
                }
            }
        }, recyclerView);


    }


    private void getOrderList() {
        // 定制OkHttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GroupCommissionActivity.this))
                                .build();
                        Log.e(">>>>", request.toString());

                        return chain.proceed(request);
                    }
                }).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        // The call comes from the ApiService.statisticsMoneyInfo interface. User id, page and size
        // are passed as strings.
        ApiService.statisticsMoneyInfo callFunc = retrofit.create(ApiService.statisticsMoneyInfo.class);
        Log.e(">>>>>>", pageNo1 + " " + orderType);

        retrofit2.Call<GroupCommModel> call = callFunc.get(AppUtils.getuUserId(this), pageNo1 + "", "20");


        call.enqueue(new retrofit2.Callback<GroupCommModel>() {
            @Override
            public void onResponse(retrofit2.Call<GroupCommModel> call, retrofit2.Response<GroupCommModel> response) {
                // A reply is ignored when its page query parameter differs from pageNo1, e.g. a
                // page-2 reply arriving after a refresh set pageNo1 back to 1. The matching reply
                // stops the spinner instead.
                if (!String.valueOf(pageNo1).equals(call.request().url().queryParameter("page"))) return;

                // Any reply that passes the page guard stops the refresh spinner, with or without
                // data.
                swipe_refresh.setRefreshing(false);

                if (response.body() != null && response.body().getData() != null) {
                    Log.e(">>>>>>orderList ", new Gson().toJson(response.body()));
                    // Page 1 replaces the list and resets the adapter data. Later pages append
                    // while the reported count still covers them.
                    if (pageNo1 == 1) {
                        listArray.clear();
                        listArray.addAll(response.body().getData().getList());
                        killAdapter.setNewData(listArray);
                    } else {
                        if (response.body().getData().getPages() >= pageNo1) {
                            listArray.addAll(response.body().getData().getList());
                            killAdapter.loadMoreComplete();
                        } else {
                            killAdapter.loadMoreEnd(true);
                        }
                    }
                    // Fewer than 20 entries marks the end of data, whatever the page count says.
                    if (response.body().getData().getList().size() < 20) {
                        killAdapter.loadMoreEnd(true);
                    }
                    // Example: a page-1 reply with 20 entries and 4 pages sets pageNo1 to 2 and
                    // pageNoTotal to 4, leaving load-more enabled.
                    pageNo1 = pageNo1 + 1;
                    pageNoTotal = response.body().getData().getPages();
                    killAdapter.notifyDataSetChanged();
                    // The empty view is set only when no entries remain after the update.
                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(GroupCommissionActivity.this).inflate(R.layout.view_list_empty, null));
                    }
                } else {
                    // A missing body or data marks load-more as failed without moving pageNo1, so
                    // the same page is asked for again.
                    killAdapter.loadMoreFail();
                    killAdapter.notifyDataSetChanged();
                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(GroupCommissionActivity.this).inflate(R.layout.view_list_empty, null));
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<GroupCommModel> call, Throwable t) {
                // A network error stops the spinner, marks load-more as failed and shows a
                // retry-later toast. The page counters stay as they were.
                t.printStackTrace();
                swipe_refresh.setRefreshing(false);
                killAdapter.loadMoreFail();
                ToastTools.showShort(GroupCommissionActivity.this, "请求失败，稍后重试");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Increments the page counter only; no request is made.
        pageNo1++;
    }
}
