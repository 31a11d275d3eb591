/*
 * Maps an ad's address-type code to a screen and launches it, passing the item id under the
 * ACTIVITY_ID extra. adsToActivity is the dispatcher. The to* helpers each build an Intent for one
 * target activity and start it at once from the given context. The isFromH5Acyivity flag is
 * forwarded unchanged to the chosen helper.
 */
package com.branevel.home;

import android.content.Context;
import android.content.Intent;

import com.branevel.AccountUtil;
import com.branevel.AdsGoodsListActivity1;
import com.branevel.activity.ImageBigActivityEx1;
import com.branevel.activity.MainActivity;
import com.branevel.mine.MinePresenter.NewWebViewActivity;

public class RequestUtil {

    /**
     * Type codes are strings compared with equals, so "2" matches but an int 2 turned into another
     * string form would not.
     */
    private static final String TYPE_GOODS_DETAIL = "2";
    private static final String TYPE_H5 = "1";
    private static final String TYPE_GOODS_DETAIL_LIST = "0";

    private static final String VALUE_3 = "3";

    // 地址标识：0商品详情列表，1H5地址，2商品详情，5礼物说页面
    public static void adsToActivity( Context context,  String type,  String itemId, boolean isFromH5Activity){

        // Calling equals on the constant means a null type matches no branch and nothing happens.
        // Codes other than 0, 1, 2 and 5 are likewise ignored. Example: type "2" with itemId "88"
        // opens ImageBigActivityEx1 with ACTIVITY_ID "88".
        if (TYPE_GOODS_DETAIL_LIST.equals(type)){
            toGoodsDetailListActivity(context, itemId, isFromH5Activity);
        }else if (TYPE_H5.equals(type)){
            toH5Activity(context, itemId, isFromH5Activity);
        }else if (TYPE_GOODS_DETAIL.equals(type)){
            toGoodsDetailActivity(context, itemId, isFromH5Activity);
        }else if("5".equals(type)){
            try {
                // The page switch happens only when the login check passes and the context is a
                // MainActivity. Any exception is swallowed, so a failed switch leaves the current
                // screen as it was.
                if (AccountUtil.checkLogin(context) && context instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) context;
                    mainActivity.setSelectLiWuShuoPage();
                }
            }catch (Exception e){
            }
        }
    }

    public static void toBigImgActivity(Context context, String ACTIVITY_ID) {
        Intent intent = new Intent(context, ImageBigActivityEx1.class);
        intent.putExtra("ACTIVITY_ID",ACTIVITY_ID);
        context.startActivity(intent);
    }

    public static void toH5Activity(Context context, String ACTIVITY_ID, boolean isFromH5Acyivity) {
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("ACTIVITY_ID", ACTIVITY_ID);
        intent.putExtra("isFromH5Acyivity", isFromH5Acyivity);
        // The int type is fixed at 1 here, unlike toNomalH5Activity, where the caller chooses it.
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void toGoodsDetailActivity(Context context, String id, boolean isFromH5Activity) {
        // Same target as toBigImgActivity, but this one also passes the isFromH5Acyivity flag.
        Intent intent = new Intent(context, ImageBigActivityEx1.class);
        intent.putExtra("isFromH5Acyivity", isFromH5Activity);
        intent.putExtra("ACTIVITY_ID", id);
        context.startActivity(intent);
    }

    public static void toGoodsDetailListActivity(Context context, String id,boolean isFromH5Activity) {
        Intent intent = new Intent(context, AdsGoodsListActivity1.class);
        intent.putExtra("ACTIVITY_ID",id);
        intent.putExtra("isFromH5Acyivity",isFromH5Activity);
        context.startActivity(intent);
    }

    public static void toNomalH5Activity(Context context, String url, String title ,int type) {
        // Passes a url and title instead of an ACTIVITY_ID, to the same web view activity as
        // toH5Activity.
        Intent intent = new Intent(context, NewWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("type", type);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

}
