/*
 * Grid adapter that shows a title and a picture per category, with the item at the selected index
 * in red. The title list sets the count and picUrls is read at the same index, so both lists must
 * be the same length, as GoodsUtil produces them.
 */
package com.branevel.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级分类浮层的格子, 当前分类标红
 */
public class GridViewAdapter extends BaseAdapter {
    private final Context context;
    private List<String> titles = new ArrayList<>();
    private List<String> picUrls = new ArrayList<>();
    /**
     * Starts at 0, so the first item is red until setRefresh is called.
     */
    private int selected;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the lists without notifying; call notifyDataSetChanged to redraw.
     */
    public void setDataList(List<String> titles, List<String> picUrls) {
        this.titles = titles;
        this.picUrls = picUrls;
    }

    /**
     * Only stores the index; the grid shows it after notifyDataSetChanged.
     */
    public void setRefresh(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, because the grid adds the view itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_grid, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        title.setText(titles.get(position));
        // Each bind sets the color again, since a recycled view may still be red from another
        // position.
        title.setTextColor(position == selected ? Color.parseColor("#FF1A40") : Color.parseColor("#333333"));
        Glide.with(context)
                .load(picUrls.get(position))
                .error(R.drawable.img_default_contract)
                .placeholder(R.drawable.img_default_contract)
                .into((ImageView) convertView.findViewById(R.id.image));
        return convertView;
    }
}
