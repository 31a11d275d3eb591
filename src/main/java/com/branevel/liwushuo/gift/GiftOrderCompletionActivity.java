/*
 * Shows one task order, chosen by the "orderId" intent extra, and lets the user attach a
 * screenshot as proof. On creation it fetches the order's details and fills the text views, the
 * step list and two images. Tapping the upload image opens a gallery picker. The picked picture is
 * compressed with Luban, shown in place and uploaded as multipart data, and the URL the server
 * returns is then submitted with the order id. Each network call builds its own OkHttp client that
 * adds an ABTOKEN header, and a response code of 10000 from the last call closes the screen.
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

public class GiftOrderCompletionActivity extends BaseLwsActivity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; it is the
     * only request this activity starts.
     */
    private final int SELECT_PIC_BY_PICK_PHOTO = 0;
    /**
     * Absolute path of the latest compressed image, set in the compression success callback just
     * before the upload starts.
     */
    String filePath;
    ImageView iv_upload;
    private String photo_path;
    RecyclerView recyclerView;
    KillStepCompletionAdapter killAdapter;
    /**
     * Raw list backing the step adapter; the adapter holds this same reference, so added strings
     * appear only after notifyDataSetChanged.
     */
    ArrayList data = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initClick, because iv_upload is null until findViewById assigns
        // it; getSelectParticulars comes last since its callback writes into killAdapter and
        // iv_upload.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_order_completion);
        setTitle("任务详情");
        navigationBar.setRightImageDrawable();
        initView();
        initClick();
        getSelectParticulars();
    }

    private void initClick() {
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });
    }

    private void pickPhoto() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PIC_BY_PICK_PHOTO);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code skips handling and only reaches super; a null
        // result intent gives the "picture damaged" toast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_PICK_PHOTO:
                    if (data != null) {
                        // The content URI is turned into a filesystem path because Luban's load
                        // takes a path string.
                        String realPathFromUri = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        handleAlbumPic(realPathFromUri);
                    } else {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }

        }
        // Called in every case, whether or not the result was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getPath() {
        // Compression output directory under the external storage root, returned with a trailing
        // slash; the mkdirs result is ignored, so an existing directory works as well.
        String path = Environment.getExternalStorageDirectory() + "/data/image/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    private void handleAlbumPic(String url) {
        // The progress indicator shown here is hidden by either compression callback, success or
        // error.
        showProgressMum();
        // ignoreBy(100) leaves files under about 100 KB uncompressed, and the filter below decides
        // which paths are compressed at all.
        Luban.with(this)
                .load(url)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // True only for a non-empty path that does not end in ".gif", checked
                        // case-insensitively; for example "photo.GIF" gives false, so GIFs are
                        // excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })

                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        filePath = file.getAbsolutePath();
                        hideProgressMum();
                        // The compressed file is shown in iv_upload at once, with the default
                        // contract drawable as placeholder and on error, before the upload
                        // completes.
                        Glide.with(GiftOrderCompletionActivity.this).load(filePath).error(R.drawable.img_default_contract)
                                .placeholder(R.drawable.img_default_contract).dontAnimate().
                                into(new GlideDrawableImageViewTarget(iv_upload));
                        // Upload starts right after the preview; it shows the progress indicator
                        // again and keeps it up through the follow-up audit call.
                        getPostUploadFile(filePath);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        hideProgressMum();
                        ToastTools.showShort(GiftOrderCompletionActivity.this, "图片损坏，请重新选择");
                    }
                }).launch();


    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        iv_upload = findViewById(R.id.iv_upload);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created over the still-empty data list; the particulars callback fills it
        // later.
        killAdapter = new KillStepCompletionAdapter(data);
        recyclerView.setAdapter(killAdapter);
        // Nested scrolling is turned off so the list does not scroll on its own inside its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * First of two chained requests: sends the image as part "file" plus a text part "img", and on
     * success passes the returned string to updateAuditImg, leaving the progress indicator visible
     * for that call.
     */
    private void getPostUploadFile(String fileUrl) {
        showProgressMum();

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read from AppUtils each time a request goes out, not once
                        // when the client is built.
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());

                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        File file = new File(fileUrl);
        // The part is labelled image/jpg whatever the file's extension.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        String descriptionString = "img";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
        ApiService.upload callFunc = retrofit.create(ApiService.upload.class);
        Call<CreateOrderModel> call = callFunc.get(description, body);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                Log.e(">>>>upload", new Gson().toJson(response.body()));
                // Both the body and its data must be non-null; the data string is treated as the
                // uploaded image's URL and becomes the second request's argument.
                if (response.body() != null && response.body().getData() != null) {
                    updateAuditImg(response.body().getData());
                } else {
                    hideProgressMum();
                    ToastTools.showShort(GiftOrderCompletionActivity.this, "上传失败，稍后重试");
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderCompletionActivity.this, "上传失败，稍后重试");
            }
        });
    }

    /**
     * Second request: sends the order id and the uploaded image URL, hides the progress indicator
     * on any response, toasts the server message when a body exists, and finishes the activity
     * only when the code is 10000, so other codes leave the screen open for another try.
     */
    private void updateAuditImg(String imgUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());

                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.updateAuditImg callFunc = retrofit.create(ApiService.updateAuditImg.class);
        // Same "orderId" extra that getSelectParticulars sends; a missing extra gives null here.
        Call<CreateOrderModel> call = callFunc.get(getIntent().getStringExtra("orderId"), imgUrl);
        call.enqueue(new retrofit2.Callback<CreateOrderModel>() {
            @Override
            public void onResponse(Call<CreateOrderModel> call, retrofit2.Response<CreateOrderModel> response) {
                hideProgressMum();
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if ( response.body() != null) {
                    ToastTools.showLong(GiftOrderCompletionActivity.this, response.body().getMessage());
                    // Only code 10000 closes the screen; for example 10001 shows the message and
                    // stays.
                    if (response.body().getCode() == 10000) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateOrderModel> call, Throwable t) {
                t.printStackTrace();
                hideProgressMum();
                ToastTools.showShort(GiftOrderCompletionActivity.this, "请求失败，稍后重试");
            }
        });
    }

    /**
     * Loads the order's details once from onCreate; no progress indicator is shown, so neither
     * callback hides one.
     */
    private void getSelectParticulars() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request()
                                .newBuilder()
                                .addHeader("ABTOKEN", AppUtils.getToken(GiftOrderCompletionActivity.this))
                                .build();
                        Log.e(">>>>GiftDetail", request.toString());

                        return chain.proceed(request);
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        ApiService.selectParticulars callFunc = retrofit.create(ApiService.selectParticulars.class);
        Call<TaskGiftModel> call = callFunc.get(getIntent().getStringExtra("orderId"));
        call.enqueue(new retrofit2.Callback<TaskGiftModel>() {
            @Override
            public void onResponse(Call<TaskGiftModel> call, retrofit2.Response<TaskGiftModel> response) {
                // The response may arrive after the activity is gone, and the view lookups below
                // would then touch a destroyed screen.
                if (isDestroyed()) return;
                Log.e(">>>>selectParticulars", String.valueOf(response.body()));
                Log.e(">>>>selectTaskGift", new Gson().toJson(response.body()));
                if (response.body() != null && response.body().getData() != null) {
                    final TaskGiftModel.DataBean dataBean = response.body().getData();
                    ((TextView) findViewById(R.id.tv_tbShopName)).setText("店铺名：" + dataBean.getTbShopName());
                    ((TextView) findViewById(R.id.tv_dealWithMoney)).setText("实拍价：" + dataBean.getDealWithMoney() + "元");
                    ((TextView) findViewById(R.id.tv_fanlijia)).setText(dataBean.getIncomeMoney());
                    // An empty or null content falls back to a fixed instruction text.
                    if (!TextUtils.isEmpty(dataBean.getContent())) {
                        ((TextView) findViewById(R.id.tv_content)).setText(dataBean.getContent());
                    } else {
                        ((TextView) findViewById(R.id.tv_content)).setText("核对好信息，按流程操作");
                    }
                    // Order type "6" and "11" each set their own status hint; any other value
                    // leaves tv_hine as the layout defines it.
                    if (dataBean.getOrderType().equals("6")) {
                        ((TextView) findViewById(R.id.tv_hine)).setText("已上传，审核中");
                    } else if (dataBean.getOrderType().equals("11")) {
                        ((TextView) findViewById(R.id.tv_hine)).setText("已上传确认收货截图");
                    }
                    // Place types 1, 2 and 4 each append five step lines that differ only in the
                    // first step; any other value leaves the list empty. The list is appended to,
                    // not cleared, which holds because this callback runs once per activity.
                    if (dataBean.getPlaceType() == 1) {
                        data.add("1、复制关键词打开淘宝搜索，随意点击浏览两个搜索商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    } else if (dataBean.getPlaceType() == 2) {
                        data.add("1、复制淘口令打开淘宝首页，根据淘口令弹框提示找到对应商品，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    } else if (dataBean.getPlaceType() == 4) {
                        data.add("1、点击“打开淘宝立即下单”按钮进入淘宝商品页，完成货比");
                        data.add("2、找到与目标商品，主图，店铺名，价格一致的商品完成下单");
                        data.add("3、下单完成后复制淘宝该订单编号，返回进行回填提交");
                        data.add("4、上传确认收货截图，立即返款");
                        data.add("5、完成");
                        killAdapter.notifyDataSetChanged();
                    }
                    // Gift image is cached on disk but skips the memory cache, with the default
                    // drawable shown while loading and on error.
                    Glide.with(GiftOrderCompletionActivity.this).load(dataBean.getGiftImg())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                            .error(R.drawable.img_default_contract)
                            .placeholder(R.drawable.img_default_contract).dontAnimate().
                            into(new GlideDrawableImageViewTarget((ImageView) findViewById(R.id.iv_img)));
                    // Any audit image already on the server loads into the same view the user taps
                    // to upload, so an earlier screenshot shows until a new one replaces it.
                    Glide.with(GiftOrderCompletionActivity.this).load(dataBean.getAuditImg())

                            .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).error(R.drawable.img_default_contract)
                            .placeholder(R.drawable.img_default_contract).dontAnimate().
                            into(new GlideDrawableImageViewTarget(iv_upload));
                }
            }

            @Override
            public void onFailure(Call<TaskGiftModel> call, Throwable t) {
                t.printStackTrace();
                // On failure only a toast appears; the fields keep their layout defaults and the
                // step list stays empty.
                ToastTools.showShort(GiftOrderCompletionActivity.this, "请求失败，稍后重试");
            }
        });
    }

    @Override
    public void onStop() {
        // Only delegates to the base class.
        super.onStop();
    }
}
