/*
 * Lets a user pick a screenshot for the order named by the intent's "orderId" extra, compress it,
 * upload it, and attach the returned value to that order. onCreate binds the views, wires the two
 * click handlers and immediately fetches the order's details to fill the header texts, gift image
 * and step list. Picking runs pickPhoto, then onActivityResult, then handleAlbumPic, whose success
 * callback stores the compressed file in filePath. The submit handler reads that field, so nothing
 * is sent until a compression has succeeded. Submitting chains getPostUploadFile into
 * updateAuditImg, and the progress indicator shown before the upload stays up until one of those
 * two requests ends.
 */
package com.branevel.liwushuo.gift;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.liwushuo.utils.RealPathFromUriUtils;
import com.google.gson.Gson;
import com.library.util.ToastTools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen state lives in fields shared across callbacks: filePath is written by the compression
 * callback and read by the submit handler, and data backs the step list adapter.
 */
public class GiftUploadScreenshotActivity extends BaseLwsActivity {
    RecyclerView recyclerView;
    ImageView iv_upload;
    TextView tv_up_hint;
    TextView tv_submit;
    /**
     * Request code used both when launching the picker and when matching its result in
     * onActivityResult; results with any other code are not handled here.
     */
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;
    /**
     * Absolute path of the last successfully compressed image; it stays null until a compression
     * succeeds, and each later success replaces it.
     */
    String filePath;
    private String photo_path;
    KillStepAdapter killAdapter;
    /**
     * Raw list of step strings shared with killAdapter; getSelectParticulars appends to it and
     * then notifies the adapter.
     */
    ArrayList data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_upload);
        setTitle("任务详情");
        navigationBar.setRightImageDrawable();
        // initView must run before initClick and getSelectParticulars, since both use the views
        // and the adapter it creates.
        initView();
        initClick();
        getSelectParticulars();
    }


    private void initClick() {
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and an empty string, so submission is refused
                // with a hint until a compressed path exists.
                if (TextUtils.isEmpty(filePath)){
                    ToastTools.showLong(GiftUploadScreenshotActivity.this, "请选择确认收货截图");
                }else {
                    getPostUploadFile(filePath);
                }
            }
        });
    }

    /**
     * Both branches ask for any image MIME type and share SELECT_PIC_BY_PICK_PHOTO, so
     * onActivityResult handles them the same way; only the intent action differs,
     * ACTION_GET_CONTENT below API 19 and ACTION_PICK from API 19 on.
     */
    private void pickPhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(
                    Intent.ACTION_GET_CONTENT).setType(
                    "image/*"), SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent openAlbumIntent = new Intent(
                    Intent.ACTION_PICK);
            openAlbumIntent.setType("image/*");
            startActivityForResult(
                    openAlbumIntent,
                    SELECT_PIC_BY_PICK_PHOTO);//SDK版本19及以上，选择图片方式不一样
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // A cancelled pick fails this check and returns silently; only RESULT_OK with the picker's
        // request code reaches the handling code.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data!=null){
                        // The picker returns a content URI, which is turned into a file path
                        // because the compressor is given a path to load.
                        String imagePath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        handleAlbumPic(imagePath);
                    }else{
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        // The superclass call runs for every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /** * 在sd卡中创建压缩后图片的存放路径
     * @return 图片的路径 */
    private String getPath() {
        String path = Environment.getExternalStorageDirectory() + "/data/image/";
        File file = new File(path);
        // The result of mkdirs is not checked, so the same path is returned whether the folder was
        // made now, already existed, or could not be made.
        if (file.mkdirs()) {// 创建文件夹
        }
        return path;
    }
    private void handleAlbumPic(String imagePath) {//开启图片压缩
        // The progress indicator shown here is hidden in both onSuccess and onError, so each
        // compression run ends with it gone.
        showProgressMum();
        // ignoreBy sets a size threshold in kilobytes under which Luban skips compressing, and
        // setTargetDir places the output under the folder from getPath.
        Luban.with(this)
                .load(imagePath)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // The predicate returns false for an empty path or a GIF; for example
                        // "Shot.GIF" lowercases to "shot.gif", ends with ".gif", and is excluded
                        // from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onSuccess(File file) {
                        // Storing the path here is what lets the submit check pass; the preview
                        // then loads that same file into the upload button with a placeholder
                        // while loading.
                        filePath = file.getAbsolutePath();
                        hideProgressMum();
                        Glide.with(GiftUploadScreenshotActivity.this)
                                .load(filePath)
                                .error(R.drawable.img_default_contract)
                                .placeholder(R.drawable.img_default_contract)
                                .dontAnimate()
                                .into(new GlideDrawableImageViewTarget(iv_upload));
                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed compression leaves filePath as it was, so a previously
                        // compressed image can still be submitted.
                        hideProgressMum();
                        ToastTools.showShort(GiftUploadScreenshotActivity.this, "图片损坏，请重新选择");
                    }
                }).launch();
    }

    private void initView() {
        recyclerView=findViewById(R.id.recyclerView);
        iv_upload=findViewById(R.id.iv_upload);
        tv_up_hint=findViewById(R.id.tv_up_hint);
        tv_submit=findViewById(R.id.tv_submit);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//  设置垂直滑动
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter holds the same list instance that getSelectParticulars appends to, so
        // calling notifyDataSetChanged is enough to show new steps.
        killAdapter = new KillStepAdapter(data);
        recyclerView.setAdapter(killAdapter);
        recyclerView.setNestedScrollingEnabled(false);//禁止嵌套滑动
    }

    private void getPostUploadFile(String filePath) {
        showProgressMum();
        // Each request method builds its own client whose interceptor adds an ABTOKEN header,
        // reading the token at the moment the request is sent, and logs the request.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        File file = new File(filePath);
        // The file is sent as a multipart part named "file" carrying its own file name and an
        // image/jpg media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        String descriptionString = "img";
        // A second plain part holding the text "img" accompanies the file; upload.get takes this
        // description first and the file part second.
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);

        ApiService.upload callFunc = retrofit.create(ApiService.upload.class);
        Call<CreateOrderModel> call = callFunc.get(description, body);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                Log.e(">>>>upload", new Gson().toJson(response.body()));
                // The string in data is passed on as the image reference for the order; the
                // progress indicator stays visible across that second request.
                if (response.body()!=null&&response.body().getData()!=null){
                    updateAuditImg(response.body().getData());
                }else{
                    // A null body or null data ends the chain here, hiding progress and asking the
                    // user to retry.
                    hideProgressMum();
                    ToastTools.showShort(GiftUploadScreenshotActivity.this, "上传失败，稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "上传失败，稍后重试");
            }
        });
    }

    private void updateAuditImg(String url) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.updateAuditImg callFunc = retrofit.create(ApiService.updateAuditImg.class);
        // getStringExtra returns null when the "orderId" extra is absent, and that null would then
        // be passed as the order id.
        Call<CreateOrderModel> call = callFunc.get(getIntent().getStringExtra("orderId"),url);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                // Progress is hidden as soon as any response arrives; a null body after that gives
                // no message at all.
                hideProgressMum();
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body()!=null){
                    ToastTools.showLong(GiftUploadScreenshotActivity.this, response.body().getMessage());
                    // Only a code of 10000 closes the screen; any other code shows the server's
                    // message and leaves the screen open, with filePath kept, so the user can
                    // submit again.
                    if (response.body().getCode()==10000){
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "请求失败，稍后重试");
            }
        });

    }

    private void getSelectParticulars() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request().newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftUploadScreenshotActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());
                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);
        // The same "orderId" extra drives this lookup and the later updateAuditImg call, so both
        // requests refer to one order.
        Call<TaskGiftModel> call = callFunc.get(getIntent().getStringExtra("orderId"));
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // isDestroyed stops this callback from touching views once the screen is gone,
                // since the request may finish after the user leaves.
                if (isDestroyed()) return;
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body()!=null&&response.body().getData()!=null){
                    TaskGiftModel.DataBean body = response.body().getData();
                    ((TextView)findViewById(R.id.tv_tbShopName)).setText("店铺名："+body.getTbShopName());
                    ((TextView)findViewById(R.id.tv_dealWithMoney)).setText("实拍价："+body.getDealWithMoney()+"元");
                    ((TextView)findViewById(R.id.tv_fanlijia)).setText(body.getIncomeMoney());
                    // An empty or null content falls back to a fixed instruction text.
                    if (!TextUtils.isEmpty(body.getContent())){
                        ((TextView)findViewById(R.id.tv_content)).setText(body.getContent());
                    }else{
                        ((TextView)findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }
                    // Only an orderType of "10" changes the upload hint; other values keep the
                    // layout's text.
                    if (body.getOrderType().equals("10")){
                        tv_up_hint.setText("重新上传确认收货截图");
                    }
                    // placeType 1, 2 and 4 each append the same five steps except for the first
                    // line; any other value leaves the list empty. data is never cleared, so each
                    // call of this method appends its steps again.
                    if (body.getPlaceType()==1){
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (body.getPlaceType()==2){
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }else if (body.getPlaceType()==4){
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }

                    // The gift image is cached on disk but skips the memory cache, and shows the
                    // default drawable while loading or on error.
                    Glide.with(GiftUploadScreenshotActivity.this)
                            .load(body.getGiftImg())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .error(R.drawable.img_default_contract)
                            .placeholder(R.drawable.img_default_contract)
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget((ImageView)findViewById(R.id.iv_img)));
                }
            }
            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                // No progress indicator was shown for this request, so failure only shows a toast.
                t.printStackTrace();
                ToastTools.showShort(GiftUploadScreenshotActivity.this, "请求失败，稍后重试");
            }
        });

    }

    @Override
    public void onStop() {
        // onStop only delegates to the superclass and adds no behaviour.
        super.onStop();
    }
}
