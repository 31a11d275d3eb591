/*
 * Keeps the top-level category list in a static field and derives title and picture URL lists from
 * it in the same order.
 */
package com.branevel.home;

import net.InterfaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存商品一级分类
 */
public class GoodsUtil {
    private static List<InterfaceManager.list> result = new ArrayList<>();

    public static void setResult(List<InterfaceManager.list> list) {
        // Null is stored as an empty list, so the getters return empty lists rather than failing.
        result = list != null ? list : new ArrayList<InterfaceManager.list>();
    }

    public static List<String> getCatListTitle() {
        // A new list on each call; two categories give two titles, with title i matching picture
        // i.
        List<String> titles = new ArrayList<>();
        for (InterfaceManager.list item : result) {
            titles.add(item.title);
        }
        return titles;
    }

    public static List<String> getCatListPicUrl() {
        List<String> picUrls = new ArrayList<>();
        for (InterfaceManager.list item : result) {
            picUrls.add(item.picUrl);
        }
        return picUrls;
    }
}
