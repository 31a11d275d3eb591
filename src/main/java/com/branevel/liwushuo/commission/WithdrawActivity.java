/*
 * Shows the user's principal and commission balances and bound bank details, and lets the user
 * request a withdrawal of both. onCreate binds the views, wires the listeners, then loads details
 * through getData, which stores each usable response in withdraDateilsModel. That field is the
 * state shared by the bank-card screen launch, the withdraw button and appWithdraw.
 * Pull-to-refresh, returning from another screen and each withdrawal response all call getData
 * again, so the shown figures follow the server. Each request builds its own OkHttp client and
 * Retrofit instance, which attach the user's token as a header.
 */
package com.branevel.liwushuo.commission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.BaseLwsActivity;

import com.branevel.R;
import com.branevel.liwushuo.dialog.WithdrawDialog;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.WithdraDateilsModel;
import com.branevel.liwushuo.utils.AppUtils;
import com.library.util.ToastTools;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WithdrawActivity extends BaseLwsActivity {

    SwipeRefreshLayout swipe_refresh;
    TextView tv_tixian;
    /**
     * Holds the last response that had a non-null body and data; it stays null until then, and a
     * later response without data leaves it as it was.
     */
    WithdraDateilsModel withdraDateilsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        navigationBar.setRightImageDrawable();
        setTitle("本金提现");

        // initView must run first because initClick and the getData callbacks dereference
        // swipe_refresh and tv_tixian.
        initView();
        initClick();
        getData();
    }

    private void getData() {

        // The interceptor copies each outgoing request and adds the ABTOKEN header, reading the
        // token from AppUtils at send time rather than when the client is built.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(WithdrawActivity.this))
                                .build();
                        Log.e(">>>>", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        ApiService.appWithdrawDetails callFunc = retrofit.create(ApiService.appWithdrawDetails.class);

        // enqueue runs the call off the main thread, and on Android Retrofit delivers callbacks on
        // the main thread, so both callbacks can update views directly.
        Call<WithdraDateilsModel> call = callFunc.get(AppUtils.getuUserId(this));
        call.enqueue(new Callback<WithdraDateilsModel>() {

            @Override
            public void onResponse(Call<WithdraDateilsModel> call, retrofit2.Response<WithdraDateilsModel> response) {
                // The spinner is stopped on both success and failure so a swipe refresh never
                // stays spinning.
                if(swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }

                // A response without a body, as with an HTTP error status, or without data leaves
                // the stored model and every view unchanged.
                if (response.body() != null && response.body().getData() != null ) {
                    withdraDateilsModel = response.body();

                    Log.e(">>>>appWithdrawDetails ", String.valueOf(response.code()));
                    WithdraDateilsModel.DataBean data = response.body().getData();


                    // An empty balance string skips the update, so the view keeps whatever text it
                    // had before.
                    if (!TextUtils.isEmpty(data.getPrincipalBalance())) {
                        ((TextView) findViewById(R.id.tv_principalBalance)).setText(AppUtils.getStringAfterTwo(data.getPrincipalBalance()) + "元");
                    }


                    if (!TextUtils.isEmpty(data.getCommissionBalance())) {
                        ((TextView) findViewById(R.id.tv_commissionBalance)).setText(AppUtils.getStringAfterTwo(data.getCommissionBalance()) + "元");
                    }

                    // Totals under 10 are shown as zero. For example, "6.5" plus "4" gives 10.5,
                    // shown as getStringAfterTwo("10.5") followed by 元, while "3" plus "4" gives 7
                    // and shows "0元". The withdraw button applies the same threshold.
                    float cont = AppUtils.parseFloat(data.getPrincipalBalance()) + AppUtils.parseFloat(data.getCommissionBalance());
                    if(cont >= 10 ) {
                        ((TextView) findViewById(R.id.tv_count)).setText(AppUtils.getStringAfterTwo(cont+"") + "元");
                    }else {
                        ((TextView) findViewById(R.id.tv_count)).setText( "0元");
                    }
                    // The bank section is only ever made visible here, never hidden again, while
                    // the three text lines are filled on every response.
                    if (!TextUtils.isEmpty(data.getBankUserName())) {
                        findViewById(R.id.ll_bank).setVisibility(View.VISIBLE);
                    }
                    ((TextView) findViewById(R.id.tv_userName)).setText("姓名：" + data.getBankUserName());
                    ((TextView) findViewById(R.id.tv_khh)).setText("银行：" + data.getBankDeposit());
                    ((TextView) findViewById(R.id.tv_bankCard)).setText("银行卡号：" + data.getBankCard());

                }

            }

            @Override
            public void onFailure(Call<WithdraDateilsModel> call, Throwable t) {
                t.printStackTrace();
                if(swipe_refresh.isRefreshing()){
                    swipe_refresh.setRefreshing(false);
                }
                ToastTools.showShort(WithdrawActivity.this, "请求失败，稍后重试");
            }
        });
    }

    private void appWithdraw() {

        // Only the dialog's confirm button calls this, and that dialog opens only after the button
        // handler has checked that the model and its data are present.
        if (withdraDateilsModel.getData() != null) {
            showProgressMum();
            final OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request()
                                    .newBuilder()
                                    .addHeader("ABTOKEN", AppUtils.getToken(WithdrawActivity.this))
                                    .build();
                            Log.e(">>>>", request.toString());
                            return chain.proceed(request);
                        }
                    })
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://app.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            ApiService.appWithdraw callFunc = retrofit.create(ApiService.appWithdraw.class);

            // Requests both balances exactly as last loaded, passed as the strings received, so
            // the amounts match what the screen displayed.
            Call<CreateOrderModel> call = callFunc.get(AppUtils.getuUserId(this), withdraDateilsModel.getData().getPrincipalBalance(), withdraDateilsModel.getData().getCommissionBalance());
            call.enqueue(new Callback<CreateOrderModel>() {

                @Override
                public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                    // Details are reloaded first so the balances reflect the withdrawal; that
                    // response arrives later and replaces the "0元" set below with the new total.
                    getData();
                    hideProgressMum();
                    if (response.body() != null) {

                        // Code 1000 clears the total right away, and the server's message is shown
                        // for any code, success or not.
                        if (response.body().getCode() == 1000) {
                            ((TextView) findViewById(R.id.tv_count)).setText("0元");
                        }
                        ToastTools.showLong(WithdrawActivity.this, response.body().getMessage());
                    }

                }

                @Override
                public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                    t.printStackTrace();
                    hideProgressMum();
                    ToastTools.showShort(WithdrawActivity.this, "请求失败，稍后重试");
                }
            });
        }
    }

    private void initView() {
        tv_tixian = findViewById(R.id.tv_tixian);
        swipe_refresh = findViewById(R.id.swipe_refresh);
    }

    public void initClick() {
        // Each swipe re-runs getData, whose callbacks turn the spinner off.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                getData();
            }
        });
        findViewById(R.id.rv_group_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, GroupCommissionActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.rv_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, CommissionRecordActivity.class);
                startActivity(intent);
            }
        });
        // When details are loaded, the current bank fields are passed as extras p1 to p5; with no
        // model loaded, the bind screen opens without them.
        findViewById(R.id.rv_wechat_con2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawActivity.this, BindBankCardActivity.class);
                if (withdraDateilsModel != null) {
                    intent.putExtra("p1", withdraDateilsModel.getData().getBankUserName());
                    intent.putExtra("p2", withdraDateilsModel.getData().getBankDeposit());
                    intent.putExtra("p3", withdraDateilsModel.getData().getBankCard());
                    intent.putExtra("p4", withdraDateilsModel.getData().getIdentityNumber());
                    intent.putExtra("p5", withdraDateilsModel.getData().getBankPhone());

                }

                // Uses request code 12, but onActivityResult reloads for any code, so the value
                // only tags the launch.
                startActivityForResult(intent, 12);

            }
        });
        tv_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A withdrawal needs loaded details, then a bank card, which triggers a toast when
                // missing, then a combined balance of at least 10; below that, the tap does
                // nothing. Only when all three hold does the confirmation dialog open.
                if (withdraDateilsModel != null && withdraDateilsModel.getData() != null) {
                    if (TextUtils.isEmpty(withdraDateilsModel.getData().getBankCard())) {
                        ToastTools.showLong(WithdrawActivity.this, "请设置银行卡信息");
                    } else {
                        if(!((AppUtils.parseFloat(withdraDateilsModel.getData().getPrincipalBalance()) + AppUtils.parseFloat(withdraDateilsModel.getData().getCommissionBalance())) < 10)){
                            final WithdrawDialog mdialog = new WithdrawDialog(WithdrawActivity.this);
                            mdialog.setOnExitListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming starts the withdrawal and then closes the dialog;
                                    // the progress indicator from appWithdraw covers the wait.
                                    appWithdraw();
                                    if (mdialog.isShowing()) {
                                        mdialog.dismiss();
                                    }
                                }
                            });

                            // Cancel only dismisses the dialog, so nothing is sent.
                            mdialog.setOnCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mdialog != null && mdialog.isShowing()) {
                                        mdialog.dismiss();
                                    }
                                }
                            });

                            mdialog.show();
                        }


                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads details after any returning activity result, whatever the request or result
        // code, so a newly bound card and its section appear.
        getData();
    }
}
