/*
 * Builds the goods home screen: a TabLayout bound to a ViewPager whose tabs come from the category
 * list fetched by HomeRequestPresenter, plus a header with search, scan and message entries and a
 * grid overlay that jumps to a category page. onActivityCreated runs initFragment, which loads the
 * layout, registers with EventBus, starts the category request, binds pager and tabs, themes the
 * header, then fires three Retrofit requests whose results are stored through DataCenterManager.
 * Category data flows through GoodsUtil: onCatListBack stores it there, and the tab titles and the
 * grid overlay both read it back. The overlay's open state lives in isClickClassifyList, and
 * checkClip separately offers a delayed clipboard search popup.
 */
package com.branevel.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevel.AccountUtil;
import com.branevel.ActivityHandler;
import com.branevel.AppDynamicUrl;
import com.branevel.BaseApplication;
import com.branevel.ImageCollectionManger;
import com.branevel.R;
import com.branevel.activity.BaseFragment;
import com.branevel.event.RefreshHomeEvent;
import com.branevel.mine.MessageCenterActivity;
import com.branevel.scan.CustomScanActivity;
import com.branevel.search.GoodsSearchActivityEx;
import com.branevel.search.GoodsSearchResultActivity;
import com.branevel.search.SearchClipPopView;
import com.branevel.util.ClearCache;
import com.branevel.util.SharedPreferencesUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.library.util.StringUtils;

import java.lang.reflect.Field;
import java.util.List;

import net.DataCenterManager;
import net.InterfaceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the click, grid item and category callbacks itself, so initView and initFragment pass
 * this as the listener for the header views, the category grid and the presenter.
 */
public class GoodsMainFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, HomeRequestPresenter.CatListListener {

    /**
     * Page indices 0 through 10; only PAGE_ONE is read in this class, as the starting page, the
     * offscreen limit and the default of mCurrentPosition.
     */
    public static final int PAGE_ONE = 0;
    public static final int PAGE_TWO = 1;
    public static final int PAGE_THREE = 2;
    public static final int PAGE_FOUR = 3;
    public static final int PAGE_FIVE = 4;
    public static final int PAGE_SIX = 5;
    public static final int PAGE_SEVEN = 6;
    public static final int PAGE_EIGHT = 7;
    public static final int PAGE_NINE = 8;
    public static final int PAGE_TEN = 9;
    public static final int PAGE_ELEVEN = 10;


    /**
     * All view fields are looked up from getView() in initFragment and initView, so they stay null
     * until onActivityCreated has run.
     */
    private ViewPager viewpager;
    private TabLayout tabLayout;
    private LinearLayout llHeardLayout;
    private RelativeLayout rvTabLayoutItems;
    private LinearLayout ivCat;
    private GridView gridview_goodscat;
    private LinearLayout layout_classify;
    private GridViewAdapter pictureAdapter;
    private TextView tv_search;
    private ImageView iv_cat_search;
    private ImageView iv_message_mess;
    private LinearLayout llSearchContain;
    /**
     * True while the category grid overlay (layout_classify) is shown; each place that hides the
     * overlay also clears this flag so the toggle button's next press opens it again.
     */
    private boolean isClickClassifyList;


    private final String[] hintStr0 = {"扫一扫", "消息"};
    private final int[] hintValue0 = {0, 1};
    private int hintIndex0 = 0;
    private GoodsAllFragmentAdapter mAdapter;

    //创建一个静态变量记录当前一级分类Item位置，默认index=0
    public static int mCurrentPosition = PAGE_ONE;
    /**
     * Created in initFragment; onRefreshHomeEvent checks it for null because EventBus registration
     * happens two lines before it is assigned.
     */
    private HomeRequestPresenter homeRequestPresenter;
    /**
     * Read once when the fragment object is built, whereas getRemainNumber reads the base address
     * again at call time.
     */
    private String baseIP = AccountUtil.getBaseIp();
    private String[] from = {"image", "title"};
    private int[] to = {R.id.image, R.id.title};
    /**
     * Created lazily on the first clipboard match in checkClip and reused afterwards, so its click
     * listener is attached only once.
     */
    private SearchClipPopView clipPopView;
    /**
     * Kept as a field so the delayed runnable in checkClip can fill it; if reading the clipboard
     * throws, the value from the previous check stays in place.
     */
    private String clipString = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All setup is deferred to here because it needs getView(), which exists only after the
        // layout has been set.
        initFragment();
    }

    private void initFragment() {
        //加载布局
        setContentView(R.layout.fragment_goodsmain);
        // Registration is undone in onDestroy; onRefreshHomeEvent is the only subscriber method in
        // this class.
        EventBus.getDefault().register(this);

        homeRequestPresenter = new HomeRequestPresenter();
        // The presenter answers through onCatListBack or onCatListError, which rebuild the tab
        // titles from the returned categories.
        homeRequestPresenter.getCatList();
        // The listener is attached right after the request is started.
        homeRequestPresenter.setCatListListener(this);

        //创建
        viewpager = getView().findViewById(R.id.in_viewpager);
        //创建GoodsAllFragmentAdapter
        mAdapter = new GoodsAllFragmentAdapter(getFragmentManager());
        //创建TabLayout
        tabLayout = getView().findViewById(R.id.tablayout);
        //ViewPager与GoodsAllFragmentAdapter绑定
        viewpager.setAdapter(mAdapter);

        //设置默认显示第一个页面
        viewpager.setCurrentItem(PAGE_ONE);
        //设置ViewPager最大缓存的页面个数
        viewpager.setOffscreenPageLimit(PAGE_ONE);
        //TabLayout绑定ViewPager
        tabLayout.setupWithViewPager(viewpager);

        //点击事件
        initView();
        // These three requests run asynchronously and independently; none of them is awaited
        // before the screen is shown.
        getSearchSystemConfig();
        getNewPatternUrl();
        //获取用户信息并保存PID
        getRemainNumber();

    }

    /**
     * Clears the image cache through ClearCache; any exception is printed and swallowed so a
     * failed clear never aborts the config callback that calls it.
     */
    private void clearCache() {
        try {
            ClearCache clearCache = new ClearCache();
            clearCache.clearImageAllCache(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //接口回调方法 得到商品一级分类返回值
    @Override
    public void onCatListBack(InterfaceManager.GetCatListResponse response) {

        // GoodsUtil holds the category list statically, so the pager titles here and the grid
        // overlay in initView both derive from the same stored result and stay in the same order.
        List<InterfaceManager.list> result = response.result;
        GoodsUtil.setResult(result);

        mAdapter.setPageTitles(GoodsUtil.getCatListTitle());
        // Titles are set before notifyDataSetChanged so the TabLayout, already bound with
        // setupWithViewPager, rebuilds its tabs with the new labels.
        mAdapter.notifyDataSetChanged();

        //设置Tab的间距
        setTabWidth(tabLayout, 10, 15);
    }

    /**
     * Errors from the category request leave the previous titles and tabs as they are.
     */
    @Override
    public void onCatListError() {

    }


    //获取搜索系统配置并保存
    private void getSearchSystemConfig() {

        // Each request method builds its own Retrofit instance with a Gson converter on the base
        // address captured in baseIP.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseIP)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        InterfaceManager.SearchSystemConfigReq getServerConfig = retrofit.create(InterfaceManager.SearchSystemConfigReq.class);
        Call<InterfaceManager.SearchSystemConfigResponse> call = getServerConfig.get();
        call.enqueue(new Callback<InterfaceManager.SearchSystemConfigResponse>() {
            @Override
            public void onResponse(Call<InterfaceManager.SearchSystemConfigResponse> call, Response<InterfaceManager.SearchSystemConfigResponse> response) {
                try {
                    if (response.body() != null) {
                        // Stores the share help title and the banner interval under fixed keys for
                        // other screens to read back from DataCenterManager.
                        DataCenterManager.Instance().save(getContext(), "CREATE_SHARE_HELP_TITLE", response.body().share);
                        DataCenterManager.Instance().save(getContext(), "BANNER_SECONDS", response.body().seconds);


                        // The stored IS_CLEAR_CACHE value works as a version marker: the image
                        // cache is cleared only when the server's details value differs from what
                        // was saved last time, e.g. stored "3" and received "4" clears once, then
                        // "4" is saved so the next launch with "4" does not clear.
                        String isClearCache = DataCenterManager.Instance().get(BaseApplication.getInstance(), "IS_CLEAR_CACHE");

                        if(!isClearCache.equals(response.body().details)) {
                            clearCache();
                        }
                        // Saved after the comparison so the next start compares against this
                        // response; an exception in the comparison skips this save as well.
                        DataCenterManager.Instance().save(getContext(), "IS_CLEAR_CACHE", response.body().details);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<InterfaceManager.SearchSystemConfigResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    //获取新模式的Url并保存
    public void getNewPatternUrl() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseIP)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        InterfaceManager.GetNewPatternUrlReq getServerConfig = retrofit.create(InterfaceManager.GetNewPatternUrlReq.class);
        // The user id is passed as text; StringUtils.valueOfLong converts whatever
        // AccountUtil.getUID returns.
        Call<InterfaceManager.GetNewPatternUrlResponse> call = getServerConfig.get(StringUtils.valueOfLong(AccountUtil.getUID()));
        call.enqueue(new Callback<InterfaceManager.GetNewPatternUrlResponse>() {
            @Override
            public void onResponse(Call<InterfaceManager.GetNewPatternUrlResponse> call, Response<InterfaceManager.GetNewPatternUrlResponse> response) {
                try {
                    if (response.body() != null) {
                        // A response whose result is null throws here and is caught below, so none
                        // of the three keys is written in that case.
                        DataCenterManager.Instance().save(getContext(), "DATA_MANAGER", response.body().result.dataOfManager);
                        DataCenterManager.Instance().save(getContext(), "MANAGER_UP", response.body().result.managerUp);
                        DataCenterManager.Instance().save(getContext(), "PROXY_UP", response.body().result.proxyUp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<InterfaceManager.GetNewPatternUrlResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    //获取用户信息并保存PID
    public void getRemainNumber() {
        // Converts the account id to a long for the request; it is captured as final for the query
        // built below.
        final long uid = StringUtils.valueOfLong(AccountUtil.getUID());

        String baseIP = AccountUtil.getBaseIp();
        // The request is skipped entirely when no base address is configured, so USER_PID then
        // keeps whatever was saved before.
        if (!TextUtils.isEmpty(baseIP)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseIP)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();


            InterfaceManager.BuyerRemainNumberReq appInfoCountReq = retrofit.create(InterfaceManager.BuyerRemainNumberReq.class);
            Call<InterfaceManager.BuyerRemainNumberResponse> call = appInfoCountReq.get(uid);

            call.enqueue(new Callback<InterfaceManager.BuyerRemainNumberResponse>() {
                @Override
                public void onResponse(Call<InterfaceManager.BuyerRemainNumberResponse> call, Response<InterfaceManager.BuyerRemainNumberResponse> response) {
                    // Only status 1 counts as success; any other status or an empty body only logs
                    // that the user identity could not be fetched.
                    if (response.body() != null && response.body().status == 1) {

                        // The pid is saved only for users that have a groupName; otherwise
                        // USER_PID is left unchanged.
                        if (response.body().result.groupName != null) {
                            DataCenterManager.Instance().save(getContext(), "USER_PID", response.body().result.pid);
                        }

                    } else {
                        Log.e("mine", "请求不到用户身份");
                    }
                }

                @Override
                public void onFailure(Call<InterfaceManager.BuyerRemainNumberResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }


    /**
     * Looks up the header and tab views, attaches listeners and themes the header and tab strip
     * from the image-collection settings; the theming must finish before the status bar padding at
     * the end is applied.
     */
    private void initView() {

        //顶部布局 (搜/扫/消息)
        llHeardLayout = getView().findViewById(R.id.layout_header);

        //二级分类浮层布局
        rvTabLayoutItems = getView().findViewById(R.id.rv_tabLayout_item);

        //扫一扫一
        iv_cat_search = getView().findViewById(R.id.iv_cat_search);
        //消息

        iv_message_mess = getView().findViewById(R.id.iv_message_all_btn);
        // The message icon, the second scan entry and the search box use this fragment's onClick;
        // the classify button gets its own listener further down.
        iv_message_mess.setOnClickListener(this);

        //扫一扫二
        ivCat = getView().findViewById(R.id.iv_cat);
        ivCat.setOnClickListener(this);

        layout_classify = getView().findViewById(R.id.layout_classify);

        // Local because only the classify toggle listener and the theming branches below use it.
        ImageView btn_classify = getView().findViewById(R.id.btn_classify);

        tv_search = getView().findViewById(R.id.tv_search);

        llSearchContain = getView().findViewById(R.id.search_contain);
        llSearchContain.setOnClickListener(this);


        //首页图库给模块更换底图
        //判断搜索背景图片图库开关
        ImageCollectionManger.Instance().getImageCollectionState().isFirstNavigationBackgroundChange = DataCenterManager.Instance().get(getContext(), "ImageCollectionPictState0");
        //判断搜索背景图片图库的顺序号
        ImageCollectionManger.Instance().getImageCollectionState().FirstNavigationBackgroundPictureNumber = DataCenterManager.Instance().get(getContext(), "ImageCollectionPictNumber0");

        //判断分类背景图片图库开关
        ImageCollectionManger.Instance().getImageCollectionState().isFirstCatBackgroundChange = DataCenterManager.Instance().get(getContext(), "ImageCollectionPictState1");
        //判断分类背景图片图库的顺序号
        ImageCollectionManger.Instance().getImageCollectionState().FirstCatBackgroundNumber = DataCenterManager.Instance().get(getContext(), "ImageCollectionPictNumber1");

        // A status of 0 skips all remote images and uses the built-in look; otherwise each area is
        // themed on its own by its switch and picture number.
        if (ImageCollectionManger.Instance().getImageCollectionState().status != 0) {

            // Only the value "1" switches the header to a remote picture; if the switch is "1" but
            // the picture number is empty, neither branch runs and the header keeps its layout
            // defaults.
            if (!TextUtils.isEmpty(ImageCollectionManger.Instance().getImageCollectionState().isFirstNavigationBackgroundChange) && ImageCollectionManger.Instance().getImageCollectionState().isFirstNavigationBackgroundChange.equals("1")) {
                if (!TextUtils.isEmpty(ImageCollectionManger.Instance().getImageCollectionState().FirstNavigationBackgroundPictureNumber)) {
                    AppDynamicUrl.DisplayLinearLayoutImg(getContext(), "firstNavigationBackground.png", llHeardLayout, ImageCollectionManger.Instance().getImageCollectionState().FirstNavigationBackgroundPictureNumber);
                    iv_cat_search.setImageResource(R.drawable.icon_saoyisao);
                    iv_message_mess.setImageResource(R.drawable.icon_message);
                    llSearchContain.setBackgroundResource(R.drawable.shape_edit_search);
                    tv_search.setTextColor(Color.parseColor("#ffff4c4c"));

                }
            } else {
                // On API 23 and up the status bar gets dark icons and the layout draws under it,
                // so the light-background icons and dark text are used; older versions keep the
                // red-theme icons and background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    getActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


                    iv_cat_search.setImageResource(R.drawable.icon_main_left_sao_new);
                    iv_message_mess.setImageResource(R.drawable.icon_main_right_message_new);
                    llSearchContain.setBackgroundResource(R.drawable.shape_edit_search_normal);
                    tv_search.setTextColor(Color.parseColor("#333333"));
                } else {
                    iv_cat_search.setImageResource(R.drawable.icon_saoyisao);
                    iv_message_mess.setImageResource(R.drawable.icon_message);
                    llSearchContain.setBackgroundResource(R.drawable.shape_edit_search);
                    tv_search.setTextColor(Color.parseColor("#ffff4c4c"));
                    llHeardLayout.setBackgroundResource(R.drawable.bg_home_botbar);

                }

            }

            // Same rule for the tab strip: switch "1" plus a non-empty number loads a remote
            // background with yellow indicator and white tab text.
            if (!TextUtils.isEmpty(ImageCollectionManger.Instance().getImageCollectionState().isFirstCatBackgroundChange) && ImageCollectionManger.Instance().getImageCollectionState().isFirstCatBackgroundChange.equals("1")) {
                if (!TextUtils.isEmpty(ImageCollectionManger.Instance().getImageCollectionState().FirstCatBackgroundNumber)) {
                    AppDynamicUrl.DisplayRelativeLayoutImg(getContext(), "firstCatBackground.png", rvTabLayoutItems, ImageCollectionManger.Instance().getImageCollectionState().FirstCatBackgroundNumber);
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fffc00"));
                    tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#fffc00"));
                    btn_classify.setImageResource(R.drawable.icon_classify);
                }

            } else {
                // Without a remote tab background, API 23 and up gets a red indicator on dark
                // text, while older versions keep yellow on white over the red bar background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                    getActivity().getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF1A40"));
                    tabLayout.setTabTextColors(Color.parseColor("#030303"), Color.parseColor("#FF1A40"));

                    btn_classify.setImageResource(R.drawable.icon_more_classify2);


                } else {
                    tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fffc00"));
                    tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#fffc00"));

                    btn_classify.setImageResource(R.drawable.icon_classify);

                    rvTabLayoutItems.setBackgroundResource(R.drawable.bg_home_botbar);
                }

            }


        } else {

            // With the image collection off, API 23 and up uses round light backgrounds and grey
            // search text; older versions use the red bar background for both header and tab
            // strip.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


                getActivity().getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


                iv_cat_search.setImageResource(R.drawable.icon_main_left_sao_new);
                iv_message_mess.setImageResource(R.drawable.icon_main_right_message_new);
                llSearchContain.setBackgroundResource(R.drawable.shape_edit_search_normal);
                tv_search.setTextColor(Color.parseColor("#959595"));
                llHeardLayout.setBackgroundResource(R.drawable.bg_round);

                btn_classify.setImageResource(R.drawable.icon_more_classify2);

                rvTabLayoutItems.setBackgroundResource(R.drawable.bg_round);

                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF1A40"));
                tabLayout.setTabTextColors(Color.parseColor("#030303"), Color.parseColor("#FF1A40"));

            } else {
                iv_cat_search.setImageResource(R.drawable.icon_saoyisao);
                iv_message_mess.setImageResource(R.drawable.icon_message);
                llSearchContain.setBackgroundResource(R.drawable.shape_edit_search);
                tv_search.setTextColor(Color.parseColor("#ffff4c4c"));

                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#fffc00"));
                tabLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#fffc00"));

                btn_classify.setImageResource(R.drawable.icon_classify);


                rvTabLayoutItems.setBackgroundResource(R.drawable.bg_home_botbar);
                llHeardLayout.setBackgroundResource(R.drawable.bg_home_botbar);

            }

        }

        // The header is pushed down by the status bar height because the fullscreen layout flag
        // lets content draw beneath the status bar.
        llHeardLayout.setPadding(0, getStatusBarHeight(getActivity()), 0, 0);

        gridview_goodscat = getView().findViewById(R.id.gridview_goodscat);
        // The grid starts empty; it is filled each time the overlay is opened.
        pictureAdapter = new GridViewAdapter(getContext());
        gridview_goodscat.setAdapter(pictureAdapter);


        btn_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a second press hides the overlay, and each opening reloads
                // titles and picture URLs from GoodsUtil so categories loaded after startup
                // appear.
                if (isClickClassifyList) {
                    layout_classify.setVisibility(View.GONE);
                    isClickClassifyList = false;
                } else {
                    layout_classify.setVisibility(View.VISIBLE);
                    //刷新列表
                    pictureAdapter.setDataList(GoodsUtil.getCatListTitle(), GoodsUtil.getCatListPicUrl());
                    pictureAdapter.notifyDataSetChanged();

                    isClickClassifyList = true;
                }
            }
        });

        gridview_goodscat.setOnItemClickListener(this);

        // Replaces the listener added by setupWithViewPager, so tab selection now drives the pager
        // only through the setCurrentItem call below.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
                try {
                    // Reaches the tab's title view through the TabLayout's internal strip (child
                    // 0) and the tab view's second child; a differing structure throws and is only
                    // printed.
                    final TextView tvTabTitle = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Pager movement closes the overlay and passes the current page to the grid adapter so the
        // grid can mark the active category.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires on every scroll frame with the leftmost visible page, so
                // during a drag from page 2 to 3 this holds 2 until the move settles; the static
                // field is shared with any other reader of GoodsMainFragment.mCurrentPosition.
                mCurrentPosition = position;
                pictureAdapter.setRefresh(mCurrentPosition);
                // Setting the adapter again and notifying it rebuilds the grid on each scroll
                // callback.
                gridview_goodscat.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
                layout_classify.setVisibility(View.GONE);
                isClickClassifyList = false;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onStop() {
        // Hiding the overlay here and in onResume means the screen always comes back with the
        // category grid closed.
        layout_classify.setVisibility(View.GONE);
        isClickClassifyList = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        layout_classify.setVisibility(View.GONE);
        isClickClassifyList = false;
        super.onResume();
    }

    /**
     * Returns the first clipboard item whose text is non-empty, or an empty string when there is
     * no clip or every item is empty; e.g. items with null text, "" and "abc" give "abc".
     */
    private String getClipString() {
        String clipString = "";
        ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cbm.getPrimaryClip();
        if (clipData != null) {
            int count = clipData.getItemCount();
            Log.d("libo", "ClipboardManager----count=" + count);
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null && item.getText() != null) {
                    clipString = item.getText().toString();

                    if (!TextUtils.isEmpty(clipString)) {
                        return clipString;
                    }

                    // Reached only for items whose text turned out empty, since non-empty text has
                    // already been returned.
                    Log.d("libo", "ClipboardManager----item=" + item.getText().toString());
                }
            }
        }
        return clipString;
    }

    /**
     * 检测剪贴板 构造弹窗
     */
    public void checkClip() {
        // Runs 1500 ms later on the fragment's ActivityHandler, so the clipboard is read after the
        // screen has settled.
        ActivityHandler.getInstance(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    clipString = getClipString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The last searched clipboard text is kept under CLIP_CONTENT so the same text is
                // not offered twice in a row.
                String preSearchString = SharedPreferencesUtil.getInstance().getString("CLIP_CONTENT");
                if (!TextUtils.isEmpty(clipString)) {
                    // Only non-empty text of at most 100 characters that differs from the stored
                    // text opens the popup; e.g. a 120-character paste is ignored.
                    if (clipString.length() <= 100) {
                        if (!clipString.equals(preSearchString)) {

                            if (clipPopView == null) {
                                clipPopView = new SearchClipPopView(getActivity());
                                clipPopView.setOnClipClickListener(new SearchClipPopView.onClipClickListener() {
                                    @Override
                                    public void onClipClick(String content, String plat) {

                                        // A tapped suggestion opens the search result screen with
                                        // the text and chosen platform, marked as not coming from
                                        // the in-app search.
                                        Intent intent = new Intent(getActivity(), GoodsSearchResultActivity.class);
                                        intent.putExtra("title", content);
                                        intent.putExtra("platform", plat);
                                        intent.putExtra("isInnerSearch", false);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Showing the popup needs the activity's window; any failure, for
                            // example after the fragment detached, is printed and the popup is
                            // skipped.
                            try {
                                clipPopView.showClipContent(clipString);
                                clipPopView.showPopView(getActivity().getWindow().getDecorView());
                                ((BaseApplication) getActivity().getApplication()).setFlag(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("MainActivity", "CheckClip");
                            }

                        }

                    }
                }
            }
        }, 1500);
    }


    /**
     * gridview的监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the pager page, which holds because the grid and
        // the tabs are filled from the same GoodsUtil title list in the same order.
        viewpager.setCurrentItem(position);
        layout_classify.setVisibility(View.GONE);
        isClickClassifyList = false;
    }


    @Override
    public void onClick(View view) {
        // Message, scan and search each check login first; AccountUtil.checkLogin decides whether
        // the target screen opens.
        if (view == llHeardLayout) {
            startActivity(new Intent(getContext(), GoodsSearchActivityEx.class));
        } else if (view == iv_message_mess) {
            if (AccountUtil.checkLogin(getActivity())) {
                Intent intent = new Intent(getContext(), MessageCenterActivity.class);
                getContext().startActivity(intent);
            }
        } else if (view == ivCat) {

            if (AccountUtil.checkLogin(getContext())) {
                customScan();
            }
        } else if (view == llSearchContain) {
            if (AccountUtil.checkLogin(getActivity())) {
                startActivity(new Intent(getContext(), GoodsSearchActivityEx.class));
            }
        }
    }

    public void customScan() {
        // Starts a ZXing scan with CustomScanActivity as the capture screen and rotation allowed;
        // the result is delivered to the activity, not handled in this class.
        new IntentIntegrator(getActivity())
                .setOrientationLocked(false)
                .setCaptureActivity(CustomScanActivity.class) // 设置自定义的扫描activity
                .initiateScan(); // 初始化扫描
    }

    /**
     * 更改 tabLayout的间距
     *
     * @param tabLayout
     * @param padding
     * @param margin
     */
    public static void setTabWidth(final TabLayout tabLayout, final int padding, final int margin) {
        // Posted to the TabLayout's queue so the loop runs after pending layout work and the tab
        // views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Child 0 of the TabLayout is its internal strip holding one view per tab; the
                    // title view is read from each tab view's private mTextView field by
                    // reflection.
                    LinearLayout llTab = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        final Field textView = child.getClass().getDeclaredField("mTextView");
                        textView.setAccessible(true);
                        TextView mTextView = (TextView) textView.get(child);
                        // Padding is cleared so the tab width equals the text width alone; the
                        // spacing then comes only from the margins.
                        child.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet, so measure(0, 0)
                        // measures it unconstrained, since 0 is an UNSPECIFIED measure spec.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        // Padding and margin are simply added, so each side gets padding + margin
                        // pixels, e.g. 10 + 15 = 25.
                        params.leftMargin = padding + margin;
                        params.rightMargin = padding + margin;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Delivered on the main thread; a RefreshHomeEvent reloads the category list, which then
     * rebuilds the tabs through onCatListBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent messageEvent) {
        if (homeRequestPresenter != null) {
            homeRequestPresenter.getCatList();
        }
    }

    @Override
    public void onDestroy() {
        // The check is needed because registration happens only in initFragment, so a fragment
        // destroyed before onActivityCreated never registered.
        if (EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
