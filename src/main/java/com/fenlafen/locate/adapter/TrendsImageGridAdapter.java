/*
 * Supplies square image cells to a GridView from a JSON array of image path strings, adding a
 * fixed base URL to each path when the cell is bound. Cells are recycled through the convertView
 * and tag pattern, so the ImageView lookup and sizing happen only when a cell is first inflated.
 * getItem and getItemId both return the position instead of the array element, so callers work
 * with indexes.
 */
package com.fenlafen.locate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.ImageViewUtil;

public class TrendsImageGridAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    public int parentId = 0;
    private OnItemClickListener mItemClickListener;
    private JSONArray datas;

    public TrendsImageGridAdapter(Context mContext, JSONArray datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The cell count equals the number of image paths in the array.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Size and holder are set only on a fresh inflate; a reused view already carries both, and
        // its holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trend_image_card, parent, false);
            holder = new ViewHolder();
            holder.trendsRiv = convertView.findViewById(R.id.trends_riv);
            ViewGroup.LayoutParams params = holder.trendsRiv.getLayoutParams();
            // Each side is 30% of the screen width, truncated to an int; for example, a 1080 px
            // wide screen gives 324 px cells.
            params.width = trendsImageSize();
            params.height = trendsImageSize();
            holder.trendsRiv.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The image is rebound on every call because a recycled cell may now stand for a different
        // position.
        String imgUrl = "http://images.demo-app.example/" + datas.getString(position);
        ImageViewUtil.bindImageView(mContext, holder.trendsRiv, imgUrl);
        return convertView;
    }

    class ViewHolder {
        ImageView trendsRiv;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * This is computed from the current screen width on each call, not cached.
     */
    private int trendsImageSize() {
        return (int) (ScreenUtils.getScreenWidth(mContext) * 0.3);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
