/*
 * Shows a web page chosen by intent extras in a WebView, then reloads it from a server-fetched
 * activity record. onCreate sets up the views and WebView settings. initdata then reads type, url
 * and title from the intent, requests the details for the ACTIVITY_ID extra, and loads the intent
 * url through loadUrlType. When onSuccess arrives it overwrites url, title and activityThirdLink
 * and loads again as type 1, which can show the see-detail button. Taobao and Tmall links are also
 * handed to the external app, and back navigation can return to MainActivity instead of only
 * finishing.
 */
package com.branevel.mine.MinePresenter;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.branevel.AccountUtil;
import com.branevel.R;
import com.branevel.activity.MainActivity;
import com.branevel.activity.TargetLinkWebActvity;
import com.branevel.home.HomeRequestPresenter;
import com.branevel.liwushuo.utils.AppUtils;
import com.branevel.widget.MyWebView;

import java.util.HashMap;
import java.util.Map;

import net.DataCenterManager;
import net.InterfaceManager;

public class NewWebViewActivity extends BaseActivity implements View.OnClickListener, HomeRequestPresenter.GetRequestDetailsListener {

    public static final String ACTIVITY_ID = "ACTIVITY_ID";
    private MyWebView webView;
    private boolean isFromH5Activity;//是否是H5Activity跳转来的
    /**
     * Sent as the channel header on type 9 loads.
     */
    private String channel = "zhuzhuxia"; // 渠道
    /**
     * inviteCode and token are read once, when the activity object is built, so this instance
     * never sees a later account change; token also ends the sign source string.
     */
    private String inviteCode = AccountUtil.getInviteCode(); // 邀请码
    private String token = AccountUtil.getUID(); // 登陆用户id

    ImageView btn_seeDetail;
    /**
     * Stays null until onSuccess fills it, so a type 1 load made straight from the intent hides
     * the see-detail button.
     */
    private String activityThirdLink = null;

    private InterfaceManager.GetAdvertisingDetailsResponse response;//活动详情页返回数据
    private ImageView mIv_back;
    private TextView mTv_title;
    /**
     * -1 when the intent carries no type extra; -1 matches no case in loadUrlType, so nothing is
     * loaded until onSuccess.
     */
    private int type;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setHidden(true);
        setContentView(R.layout.activity_new_webview);
        initView();
        initdata();
    }

    /**
     * 初始化View
     */
    private void initView() {
        btn_seeDetail = findViewById(R.id.btn_seeDetail);
        webView = findViewById(R.id.new_webview);
        mTv_title = findViewById(R.id.tv_name);
        mIv_back = findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);
        webView.setDrawingCacheEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setDrawingCacheEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true); // 启用缓存
        webSettings.setDomStorageEnabled(true); // 启用Dom存储
        webSettings.setDatabaseEnabled(true); // 启用数据库存储
        webSettings.setBlockNetworkImage(false); // 允许加载网络图片
        webSettings.setBlockNetworkLoads(false); // 允许网络加载
        webSettings.setAllowFileAccess(true); // 允许文件访问
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存策略

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

    }

    private void initdata() {
        type = getIntent().getIntExtra("type", -1);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        isFromH5Activity = getIntent().getBooleanExtra("isFromH5Acyivity", false);
        HomeRequestPresenter presenter = new HomeRequestPresenter();
        // AccountUtil.getUID must return a decimal integer string, or parseInt throws here; the
        // reply comes later through onSuccess and replaces the page loaded by the call below.
        presenter.getRequestDetails(getIntent().getStringExtra(ACTIVITY_ID), Integer.parseInt(AccountUtil.getUID()));
        presenter.setRequestDetailsListener(this);
        loadUrlType(type);

    }

    /**
     * 根据type,加载url
     *
     * @param type
     */
    private void loadUrlType(int type) {
        // A null or empty url loads nothing and leaves the button visibility and the title
        // untouched.
        if (!TextUtils.isEmpty(url)) {
            switch (type) {


                // onSuccess also forces type 1; every url here goes through spliceurl, and only
                // Taobao or Tmall ones are also opened in the external app.
                case 1:
                    setButton(activityThirdLink);

                    initObjectTitle(title);
                    if (isTaoBao(url) || isTianMao(url)) {
                        url = spliceurl(url);
                        webView.loadUrl(url);
                        gotoTaoBao(url);

                    } else {
                        url = spliceurl(url);
                        webView.loadUrl(url);
                    }
                    break;
                // Types 8 and 10 to 14 all do the same thing: load the url unchanged, hide the
                // button and set the title.
                case 8:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
                // Ordinary pages carry the account headers. Taobao or Tmall links are loaded
                // without them and also opened in the app.
                case 9:
                    Map<String, String> extraHeaders = new HashMap<>();
                    // The sign header is the MD5 of this fixed prefix followed by the token, so it
                    // differs for each user id.
                    String signSource = "zhuzhuxiaSIGN_SECRET_PLACEHOLDER" + token;  // 最后一个参数是token
                    extraHeaders.put("channel", channel);
                    extraHeaders.put("inviteCode", inviteCode);
                    extraHeaders.put("token", token);

                    extraHeaders.put("sign", MD5Utils.getMD5(signSource));
                    initObjectTitle(title);
                    setButton(null);
                    if (isTaoBao(url) || isTianMao(url)) {
                        url = spliceurl(url);
                        webView.loadUrl(url);
                        gotoTaoBao(url);
                    } else {
                        webView.loadUrl(url,extraHeaders);
                    }
                    break;
                case 10:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
                case 11:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
                case 12:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
                case 13:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
                case 14:
                    webView.loadUrl(url);
                    setButton(null);
                    initObjectTitle(title);
                    break;
            }
        }
    }

    /**
     * 设置标题
     */
    private void initObjectTitle(String title) {
        // A null or empty title keeps whatever text the layout or an earlier call set.
        if (!TextUtils.isEmpty(title)) {
            mTv_title.setText(title);

        }
    }

    /**
     * url拼接
     */
    private String spliceurl(String url) {
        try {
            // Only urls ending exactly in "mm_" get the stored USER_PID appended. For example,
            // "...&pid=mm_" with pid "1_2" becomes "...&pid=mm_1_2". A url shorter than three
            // characters makes substring throw; the catch then returns the url unchanged.
            if (url.substring(url.length() - 3, url.length()).equals("mm_")) {
                String pid = DataCenterManager.Instance().get(this, "USER_PID");
                if (pid != null) {
                    url = url + pid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 判断链接是否是淘宝链接
     */
    private boolean isTaoBao(String url) {
        // A plain substring match anywhere in the url, query string included; isTianMao applies
        // the same rule.
        return url.indexOf("taobao") != -1;
    }

    /**
     * 判断链接是否是天猫链接
     */
    private boolean isTianMao(String url) {
        return url.indexOf("tmall") != -1;
    }

    /**
     * 根据链接判断，只是链接为空时，隐藏查看详情按钮
     *
     * @param targetLink
     */
    private void setButton(final String targetLink) {
        try {
            // Visibility depends only on whether targetLink is empty, so null and "" both hide the
            // button.
            if (TextUtils.isEmpty(targetLink)) {
                btn_seeDetail.setVisibility(View.GONE);
            } else {
                btn_seeDetail.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is attached even when the button is hidden. Each call replaces the previous
        // one, so the button opens TargetLinkWebActvity with the targetLink from the latest
        // loadUrlType as its url extra.
        btn_seeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewWebViewActivity.this, TargetLinkWebActvity.class);
                intent.putExtra("url", targetLink);
                startActivity(intent);
            }
        });
    }

    /**
     * 淘宝/天猫，跳转到app处理
     */
    private void gotoTaoBao(String url) {
        AppUtils.openTaobao(this, url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume undoes both steps in reverse order.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and the field is cleared, so nothing may
        // touch webView after this point.
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * 从H5跳转来时返回至MainActivity
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v == mIv_back) {
            // NEW_TASK with CLEAR_TASK empties the current task, so this screen is removed with
            // the rest of the task and MainActivity starts fresh.
            if (isFromH5Activity) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                finish();
            }
        }
    }

    /**
     * 监听手机回退键，返回至MainActivity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without the H5 flag, every key follows the default handling.
        if (!isFromH5Activity) {
            return super.onKeyDown(keyCode, event);
        } else {
            // A back key press on ACTION_DOWN starts a fresh MainActivity task and still passes
            // the key on to super; any other key goes straight to super.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                return super.onKeyDown(keyCode, event);

            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

    }

    private static final String hexDigits[] = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};

    /**
     * A failed details request leaves the page loaded from the intent extras in place.
     */
    @Override
    public void onErrors() {

    }

    @Override
    public void onSuccess(InterfaceManager.GetAdvertisingDetailsResponse result) {
        try {
            response = result;
            // If any part of result is null, this line throws and the catch keeps the earlier
            // page. Otherwise the page reloads as type 1, whatever type the intent gave.
            url = response.result.activityLink;
            activityThirdLink = response.result.activityThirdLink;
            title = response.result.activityTitle;
            loadUrlType(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
