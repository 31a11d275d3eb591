/*
 * Shows one task for the order id passed in the "orderId" intent extra and lets the user act on
 * it. On create it requests the task detail, fills price, shop, content, image and a step list
 * chosen by placeType, and keeps the model for the click handlers. The open button either opens
 * the commodity URL or copies a keyword or command and launches the shopping app. The check button
 * pastes the clipboard into the link field and sends it for verification. Submit sends the order
 * number and amount, and a response code of 10000 opens the order list and closes this screen.
 * Each request builds its own OkHttp client and Retrofit instance, with an interceptor adding the
 * ABTOKEN header.
 */
package com.branevel.liwushuo.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseLwsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.branevel.R;
import com.branevel.liwushuo.http.ApiService;
import com.branevel.liwushuo.model.CreateOrderModel;
import com.branevel.liwushuo.model.TaskGiftModel;
import com.branevel.liwushuo.model.TbLinkModel;
import com.branevel.liwushuo.order.MyOrderActivity;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.XClickUtil;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GiftDetailActivity extends BaseLwsActivity {

    KillAdapter killAdapter;
    RecyclerView recyclerView;
    TextView tvYzll;
    EditText edTbLink;
    EditText et_dindanhao;
    EditText et_zhifujine;
    TextView tv_open_tb;
    TextView tv_submit;
    /**
     * Null until the detail response arrives with data; the open-button handler returns early
     * while it is null.
     */
    TaskGiftModel.DataBean taskGiftModel;

    /**
     * Raw list shared with KillAdapter; step strings are appended to it and the adapter is then
     * told to redraw.
     */
    ArrayList data = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_detail);
        setTitle("任务详情");

        navigationBar.setRightImageDrawable();

        // initView must come before initClick, because the listeners are attached to view fields
        // that only initView assigns.
        initView();
        initClick();
        // Runs once per creation, so the step list is filled at most once per instance.
        getSelectParticulars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the shopping app launched below.
        AppUtils.newPlainText(this);
    }

    private void initClick() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and only the first failure is toasted; for example "12345"
                // passes the empty check and then fails the length check, while "123456" passes.
                if (TextUtils.isEmpty(et_dindanhao.getText().toString())){
                    ToastTools.showLong(GiftDetailActivity.this,"请输入订单号");
                }else if (et_dindanhao.getText().toString().length() < 6){
                    ToastTools.showLong(GiftDetailActivity.this,"订单号位数大于6位");
                }else if (TextUtils.isEmpty(et_zhifujine.getText().toString())){
                    ToastTools.showLong(GiftDetailActivity.this,"请输支付金额");
                }else if(!XClickUtil.isFastDoubleClick(view, 3000)){
                    // Shown here and hidden in both callbacks, so each path clears it.
                    showProgressMum();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // The token is read when each request is sent, so a changed
                                    // token applies to later calls.
                                    Request request = chain.request()
                                            .newBuilder()
                                            .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                            .build();
                                    Log.e(">>>>request", request.toString());
                                    return chain.proceed(request);
                                }
                            })
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://app.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build();

                    ApiService.submitOrderSn callFunc = retrofit.create(ApiService.submitOrderSn.class);

                    Log.e(">>>>>>",getIntent().getStringExtra("orderId")+"  "+et_dindanhao.getText().toString()+"  "+et_zhifujine.getText().toString());

                    // Arguments are the intent's order id, the order number and the amount, in
                    // that order.
                    Call<CreateOrderModel> call = callFunc.get(getIntent().getStringExtra("orderId"),
                            et_dindanhao.getText().toString(),
                            et_zhifujine.getText().toString());
                    // Asynchronous; on Android, Retrofit delivers both callbacks on the main
                    // thread, so views can be touched in them.
                    call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
                        @Override
                        public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                            // Hidden before the body check, because body() is null for non-2xx
                            // responses and the progress would otherwise stay up.
                            hideProgressMum();
                            Log.e(">>>>submitOrderSn", new Gson().toJson(response.body()));
                            if(response.body() != null){
                                // The server message is shown for any parsed body, whether or not
                                // the code means success.
                                ToastTools.showLong(GiftDetailActivity.this,response.body().getMessage());

                                // Only code 10000 counts as success; finish removes this screen,
                                // so going back from the order list skips it.
                                if (response.body().getCode() == 10000){
                                    Intent intent = new Intent(GiftDetailActivity.this, MyOrderActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                            t.printStackTrace();
                            hideProgressMum();
                            ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
                        }
                    });
                }


            }
        });


        findViewById(R.id.tv_open_tb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                // The clipboard and app launch depend on the loaded task, so nothing happens
                // before the detail response.
                if (taskGiftModel == null) return;
                // Types 3 and 4 open the commodity URL and copy nothing. Type 2 copies the
                // command, and any other type, including 1, copies the keyword.
                if(taskGiftModel.getPlaceType() == 3 || taskGiftModel.getPlaceType() == 4){
                    AppUtils.openTaobao(GiftDetailActivity.this,taskGiftModel.getCommodityUrl());
                }else {
                    if(taskGiftModel.getPlaceType() == 2){
                        myClip = ClipData.newPlainText("text",taskGiftModel.getTaoCommand());
                    }else {
                        myClip = ClipData.newPlainText("text",taskGiftModel.getKeyword());
                    }
                    myClipboard.setPrimaryClip(myClip);
                    Toast.makeText(GiftDetailActivity.this,"复制成功,正在打开淘宝",Toast.LENGTH_SHORT).show();

                    // The copy and toast happen even when the app is not installed; only the
                    // launch is skipped.
                    if (AppUtils.isAppInstalled(GiftDetailActivity.this,"com.taobao.taobao")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        startActivity(intent);
                    }
                }
            }
        });

        tvYzll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites anything typed in the link field with the clipboard text, so the
                // emptiness check tests the pasted value.
                edTbLink.setText(AppUtils.getPasteString(GiftDetailActivity.this));

                if (TextUtils.isEmpty(edTbLink.getText().toString())){
                    ToastTools.showLong(GiftDetailActivity.this,"请粘贴商品链接");
                }else {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request request = chain.request()
                                            .newBuilder()
                                            .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                            .build();
                                    return chain.proceed(request);
                                }
                            })
                            .build();
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://app.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(client)
                            .build();

                    ApiService.selectTbLink callFunc = retrofit.create(ApiService.selectTbLink.class);

                    // Argument order is link first and order id second, the reverse of the submit
                    // call's order id first.
                    Call<TbLinkModel> call = callFunc.get(edTbLink.getText().toString(),getIntent().getStringExtra("orderId"));
                    call.enqueue(new retrofit2.Callback<TbLinkModel>() {
                        @Override
                        public void onResponse(Call<TbLinkModel> call, retrofit2.Response<TbLinkModel> response) {
                            if(response.body() != null){
                                Log.e(">>>>selectTbLink", new Gson().toJson(response.body()));
                                // The response's data field is shown directly as the toast text.
                                ToastTools.showLong(GiftDetailActivity.this,response.body().getData());
                            }
                        }

                        @Override
                        public void onFailure(Call<TbLinkModel> call, Throwable t) {
                            t.printStackTrace();
                            ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
                        }
                    });
                }
            }
        });

    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvYzll = findViewById(R.id.tv_yzll);
        tv_submit = findViewById(R.id.tv_submit);
        edTbLink = findViewById(R.id.ed_tb_link);
        et_dindanhao = findViewById(R.id.et_dindanhao);
        et_zhifujine = findViewById(R.id.et_zhifujine);
        tv_open_tb = findViewById(R.id.tv_open_tb);

        // A vertical linear list for the numbered step strings.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        killAdapter = new KillAdapter(data);
        recyclerView.setAdapter(killAdapter);
        // Turns off nested scrolling, so the list does not coordinate its scroll with a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void getSelectParticulars(){

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftDetailActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);

        // If the extra is absent, getStringExtra returns null and that null is passed as the order
        // id.
        Call<TaskGiftModel> call = callFunc.get(getIntent().getStringExtra("orderId"));
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // Stops once the activity is destroyed, so no views are looked up and Glide is not
                // started with a destroyed activity, which Glide rejects.
                if (isDestroyed()) return;
                if (response.body() != null) {
                    Log.e(">>>>selectParticulars", response.body().toString());
                }
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));

                // Both the body and its data must be non-null; otherwise the screen stays empty
                // and no message is shown.
                if (response.body() != null && response.body().getData() != null){
                    // Stored for the open-button handler, which branches on the same placeType
                    // values.
                    taskGiftModel = response.body().getData();
                    ((TextView)findViewById(R.id.tv_dealWithMoney)).setText("实拍价："+taskGiftModel.getDealWithMoney()+"元");
                    ((TextView)findViewById(R.id.tv_tbShopName)).setText("店铺名："+taskGiftModel.getTbShopName());
                    ((TextView)findViewById(R.id.tv_fanlijia)).setText(taskGiftModel.getIncomeMoney());
                    // A null or empty content falls back to a fixed instruction text.
                    if (!TextUtils.isEmpty(taskGiftModel.getContent())){
                        ((TextView)findViewById(R.id.tv_content)).setText(taskGiftModel.getContent());
                    }else {
                        ((TextView)findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }

                    // The label matches the click branch: types 3 and 4 open a page, and other
                    // types copy and open the app.
                    if (taskGiftModel.getPlaceType() == 3 || taskGiftModel.getPlaceType() == 4){
                        tv_open_tb.setText("打开淘宝立即下单");
                    }else {
                        tv_open_tb.setText("复制关键词打开淘宝");
                    }

                    // Types 1, 2 and 4 each add five steps that differ only in the first; any
                    // other type adds no steps and leaves the list empty.
                    if (taskGiftModel.getPlaceType() == 1){
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (taskGiftModel.getPlaceType() == 2){
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (taskGiftModel.getPlaceType() == 4){
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }
                    // The disk cache keeps both source and resized images, while skipping the
                    // memory cache makes each load come from disk or the network. The same
                    // drawable serves as placeholder and error image.
                    Glide.with(GiftDetailActivity.this)
                            .load(taskGiftModel.getGiftImg())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.img_default_contract)//异常时候显示的图片
                            .placeholder(R.drawable.img_default_contract)//加载成功前显示的图片
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget((ImageView) findViewById(R.id.iv_img)));
                }
            }

            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                // No progress indicator was shown for this request, so only the toast is needed.
                t.printStackTrace();

                ToastTools.showShort(GiftDetailActivity.this, "请求失败，稍后重试");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
