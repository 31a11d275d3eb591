/*
 * Shows one paged list of orders filtered by an order type, fetched over HTTP with Retrofit and
 * drawn by KillAdapter. Once the view exists, initFragment restores the filter from the arguments,
 * wires the RecyclerView, adapter and listeners, and requests the first page. pageNo1 is the next
 * page to fetch and pageNoTotal is the page count the server last reported. Swipe-to-refresh
 * resets pageNo1 to 1, load-more requests the current pageNo1, and each successful reply advances
 * it. listArray is the one list shared with the adapter, so it is changed in place and the adapter
 * is told to redraw.
 */
package com.branevel.liwushuo.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.branevel.R;
import com.branevel.activity.BaseFragment;
import com.branevel.liwushuo.gift.GiftDetailActivity;
import com.branevel.liwushuo.gift.GiftOrderCompletionActivity;
import com.branevel.liwushuo.gift.GiftOrderOtherActivity;
import com.branevel.liwushuo.gift.GiftUploadScreenshotActivity;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.OrderListModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.famabb.pull.PullListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderListFragment extends BaseFragment implements PullListener {
    private String orderType;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe_refresh;
    private KillAdapter killAdapter;
    List<OrderListModel.DataBean.ListBean> listArray = new ArrayList<>();
    private int pageNo1 = 1;
    private int pageNoTotal = 1;
    View rootView;

    public OrderListFragment() {
        // Required empty public constructor
    }

    /**
     * The filter goes into the arguments Bundle as well as the field, because initFragment reads
     * the Bundle first.
     */
    @SuppressLint("ValidFragment")
    public OrderListFragment(String orderType) {
        this.orderType = orderType;
        Bundle args = new Bundle();
        args.putString("orderType", orderType);
        setArguments(args);
    }


    /**
     * @param orderType order type filter used for the list request
     * @return A new instance of OrderListFragment.
     */
    public static OrderListFragment newInstance(String orderType) {
        OrderListFragment fragment = new OrderListFragment(orderType);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance returns the
        // same root instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_list, container,
                    false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Only advances the page counter; no data is requested here.
        pageNo1++;
    }

    public void initClick() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        killAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routes by order type: 0 opens the detail screen, 6 and 10 the screenshot upload,
                // and 9 and 11 the completion screen, all with request code 1. Every other type
                // opens GiftOrderOtherActivity without expecting a result. position indexes
                // listArray, which is the adapter's own data, and the ids are passed as strings
                // built by concatenation.
                if (listArray.get(position).getOrderType() == 0) {
                    Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else if (listArray.get(position).getOrderType() == 6 || listArray.get(position).getOrderType() == 10) {
                    Intent intent = new Intent(getActivity(), GiftUploadScreenshotActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else if (listArray.get(position).getOrderType() == 9 || listArray.get(position).getOrderType() == 11) {
                    Intent intent = new Intent(getActivity(), GiftOrderCompletionActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getActivity(), GiftOrderOtherActivity.class);
                    intent.putExtra("orderId", "" + listArray.get(position).getId());
                    intent.putExtra("taskId", "" + listArray.get(position).getTaskId());
                    startActivity(intent);
                }
            }
        });
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so onResponse clears listArray instead of
                // appending to it.
                pageNo1 = 1;
                getOrderList();
            }
        });
        killAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo1 already holds the next page to load. While it does not exceed the known
                // page count a request goes out; otherwise load-more is closed. For example, with
                // 3 pages, pageNo1 is 4 after page 3 arrives, so the list ends.
                if (pageNoTotal >= pageNo1) {
                    getOrderList();
                } else {
                    killAdapter.loadMoreEnd(true);
                }
            }
        }, recyclerView);
    }

    private void initFragment() {
        // Prefers the value from the arguments Bundle and falls back to the field only when there
        // are no arguments.
        orderType = getArguments() != null ? getArguments().getString("orderType") : orderType;
        setContentView(R.layout.fragment_order_list);
        recyclerView = getView().findViewById(R.id.recyclerView);
        swipe_refresh = getView().findViewById(R.id.swipe_refresh);
        // The adapter receives listArray itself, so later in-place changes to that list are what
        // it displays.
        killAdapter = new KillAdapter(listArray);
        recyclerView.setAdapter(killAdapter);
        initClick();
        getOrderList();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void getOrderList() {
        // The token is read once per request and captured by the interceptor, which adds it to the
        // outgoing request as the ABTOKEN header.
        final String token = AppUtils.getToken(getActivity());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder()
                        .addHeader("ABTOKEN", token).build();
                Log.e(">>>>", request.toString());
                return chain.proceed(request);
            }
        }).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.orders.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.orderList callFunc = retrofit.create(ApiService.orderList.class);
        Log.e(">>>>>>", pageNo1 + " " + orderType);
        // Requests page pageNo1 with a page size of "20"; the size check in onResponse relies on
        // this same number to detect the last page.
        Call<OrderListModel> call = callFunc.get(AppUtils.getuUserId(getActivity()), orderType, "" + pageNo1, "20");
        call.enqueue(new Callback<OrderListModel>() {
            @Override
            public void onResponse(Call<OrderListModel> call, retrofit2.Response<OrderListModel> response) {
                // Drops any reply whose page query parameter no longer equals pageNo1. For
                // example, a page-3 reply that arrives after a refresh has reset pageNo1 to 1 is
                // ignored.
                if (!String.valueOf(pageNo1).equals(call.request().url().queryParameter("page"))) return;
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                if (response.body() != null && response.body().getData() != null) {
                    Log.e(">>>>>>orderList ", new Gson().toJson(response.body()));
                    // Page 1 replaces the whole list. Later pages are appended only while the
                    // server still reports at least pageNo1 pages; otherwise load-more ends.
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
                    // A page shorter than 20 items is treated as the last one, even if the page
                    // count says more pages remain.
                    if (response.body().getData().getList().size() < 20) {
                        killAdapter.loadMoreEnd(true);
                    }
                    // Advances only after a reply with data; an empty or failed reply leaves
                    // pageNo1 unchanged, so the next load-more asks for the same page again.
                    pageNo1 = pageNo1 + 1;
                    pageNoTotal = response.body().getData().getPages();
                    killAdapter.notifyDataSetChanged();
                    // The empty-state view is set only when the list holds no rows after the
                    // update.
                    if (listArray.size() == 0)
                        killAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.view_list_empty, null));
                } else {
                    // A reply with no body or no data marks load-more as failed and leaves the
                    // list as it was.
                    killAdapter.loadMoreFail();
                    killAdapter.notifyDataSetChanged();
                    if (listArray.size() == 0)
                        killAdapter.setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.view_list_empty, null));
                }
            }

            @Override
            public void onFailure(Call<OrderListModel> call, Throwable t) {
                t.printStackTrace();
                // Stops the refresh spinner so that a network failure does not leave it running.
                if (swipe_refresh.isRefreshing()) swipe_refresh.setRefreshing(false);
                killAdapter.loadMoreFail();
            }
        });
    }
}
