/*
 * Shows the user's withdrawal records in a paged list of 20 rows per request, with pull-to-refresh
 * and load-more at the bottom. pageNo1 holds the next page to request and pageNoTotal the page
 * count from the last reply with data. Both change only in getOrderList's success path. Refresh
 * resets pageNo1 to 1 so the next reply replaces the list, while load-more fetches as long as
 * pageNoTotal is not below pageNo1. A reply is ignored when its page query parameter no longer
 * equals pageNo1.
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
import com.branevel.liwushuo.detail.WithdrawModel;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.utils.AppUtils;
import com.famabb.pull.PullListener;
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
 * 提现记录
 */
public class CommissionRecordActivity extends BaseLwsActivity implements PullListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Backing list shared with the adapter. Replies clear or append it in place.
     */
    List<WithdrawModel.DataBean.ListBean> listArray = new ArrayList<>();
    View rootView;
    private KillRecordAdapter killAdapter;
    private String orderType;
    //初始页面
    private int pageNo1 = 1;
    /**
     * Page count from the last reply with data. It starts at 1, so a load-more before any reply
     * still passes the check.
     */
    private int pageNoTotal = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);

        setTitle("提现记录");
        recyclerView = findViewById(R.id.recyclerView);
        swipe_refresh = findViewById(R.id.swiperefresh);
        // The adapter receives listArray itself, so later in-place changes show after
        // notifyDataSetChanged.
        killAdapter = new KillRecordAdapter(listArray);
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
                // Example: with 3 pages reported, pages 2 and 3 are fetched. After page 3, pageNo1
                // becomes 4, which exceeds pageNoTotal, so the adapter is told there is no more
                // data.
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
                                .addHeader("ABTOKEN", AppUtils.getToken(CommissionRecordActivity.this))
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
        ApiService.selectWithdrawDeposit callFunc = retrofit.create(ApiService.selectWithdrawDeposit.class);
        Log.e(">>>>>>", pageNo1 + " " + orderType);

        // Sends user id, page number and page size 20 as strings. The size must agree with the 20
        // used below to detect a short last page.
        retrofit2.Call<WithdrawModel> call = callFunc.get(AppUtils.getuUserId(this), pageNo1 + "", "20");


        call.enqueue(new retrofit2.Callback<WithdrawModel>() {
            @Override
            public void onResponse(retrofit2.Call<WithdrawModel> call, retrofit2.Response<WithdrawModel> response) {
                // Drops stale replies. If a refresh reset pageNo1 to 1 while a page-3 request was
                // running, that reply carries page 3 and is ignored. This relies on the page
                // number travelling as the query parameter named page, since a request without it
                // never matches.
                if (!String.valueOf(pageNo1).equals(call.request().url().queryParameter("page"))) return;

                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                if (response.body() != null && response.body().getData() != null) {
                    Log.e(">>>>>>orderList ", String.valueOf(response.code()));
                    // Page 1 replaces the contents. Later pages append only while the reported
                    // page count still covers pageNo1; otherwise loading ends.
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
                    // A page of fewer than 20 rows is treated as the last, even when the reported
                    // page count is higher.
                    if (response.body().getData().getList().size() < 20) {
                        killAdapter.loadMoreEnd(true);
                    }
                    // The counter advances after every reply with data, including a page-1
                    // refresh, so the next load-more asks for page 2.
                    pageNo1 = pageNo1 + 1;
                    pageNoTotal = response.body().getData().getPages();

                    // Rows get a header layout, and an empty list gets the empty-state view
                    // instead.
                    if (listArray.size() != 0) {
                        killAdapter.setHeaderView(LayoutInflater.from(CommissionRecordActivity.this).inflate(R.layout.view_head_record, null));
                    }

                    killAdapter.notifyDataSetChanged();

                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(CommissionRecordActivity.this).inflate(R.layout.view_list_empty, null));
                    }
                } else {
                    // A null body or null data counts as a failed load-more and leaves pageNo1
                    // unchanged, so a retry asks for the same page.
                    killAdapter.loadMoreFail();
                    killAdapter.notifyDataSetChanged();
                    if (listArray.size() == 0) {
                        killAdapter.setEmptyView(LayoutInflater.from(CommissionRecordActivity.this).inflate(R.layout.view_list_empty, null));
                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<WithdrawModel> call, Throwable t) {
                // A network failure keeps pageNo1 as it was, so the next load-more or refresh
                // repeats the same page.
                t.printStackTrace();
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                killAdapter.loadMoreFail();
                ToastTools.showShort(CommissionRecordActivity.this, "请求失败，稍后重试");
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
        // Only advances pageNo1; nothing is fetched here.
        pageNo1++;
    }
}
