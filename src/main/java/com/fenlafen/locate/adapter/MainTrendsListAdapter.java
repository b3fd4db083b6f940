/*
 * Binds a JSON array of posts into RecyclerView cards. Each card shows a random default avatar,
 * reward, city, up to three tags, a description, creation time, phone and event time, and zero,
 * one or several images. A single image goes into its own ImageView and opens a preview when
 * tapped. Two or more fill a nested grid backed by TrendsImageGridAdapter, and tapping a cell
 * previews the whole list from that index. The "more" icon opens a one-item bottom menu whose
 * selection shows a toast.
 */
package com.fenlafen.locate.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.v3.BottomMenu;
import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.CommonUtils;
import com.fenlafen.locate.utils.Constants;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.ImageViewUtil;
import com.fenlafen.locate.view.CircleImageView;
import com.fenlafen.locate.view.TopUpGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * @Describe 首页动态列表
 */
public class MainTrendsListAdapter extends RecyclerView.Adapter<MainTrendsListAdapter.ViewHolder> {
    private ItemClickCallBack clickCallBack;
    private View.OnClickListener defaultRequestBtnClickListener;
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    public JSONArray datas = null;

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    public Activity context;

    public MainTrendsListAdapter(JSONArray data, Activity context) {
        datas = data;
        this.context = context;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trends, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        JSONObject jsonObject = datas.getJSONObject(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Picks an index from 0 to size-1 again on every bind, so the same post can show a
        // different avatar after it scrolls off and back.
        int index = new Random().nextInt(Constants.DEFAULT_HEAD.size());
        holder.trendsHeadCiv.setImageResource(Constants.DEFAULT_HEAD.get(index));
        holder.rewardTv.setText(jsonObject.getString("reward"));
        holder.cityTv.setText(jsonObject.getString("city"));
        initTag(holder.tag1Tv, holder.tag2Tv, holder.tag3Tv, jsonObject.getString("tags"));
        holder.trendsContentTv.setText(jsonObject.getString("eventDesc"));
        holder.timeTv.setText(DateUtil.getSpecifyDate(jsonObject.getDate("createdTime"), "yyyy-MM-dd HH:mm:ss"));

        JSONArray jsonArray = jsonObject.getJSONArray("imgUrls");
        // A null or empty "imgUrls" falls through to the branch that hides both image views.
        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();
            if (size == 1) {
                //single
                holder.imageGridView.setVisibility(View.GONE);
                holder.singleIv.setVisibility(View.VISIBLE);
                // The full URL is built from the first element's string form. It is captured by
                // the listener below, so each tap previews this post's image.
                String imgUrl = "http://images.demo-app.example/" + jsonArray.get(0);
                ImageViewUtil.bindImageView(context, holder.singleIv, imgUrl);
                holder.singleIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps the one URL in a list so the preview gets the same list-plus-index
                        // form as the grid path, starting at index 0.
                        ImageViewUtil.imagePre(context, Arrays.asList(imgUrl), 0);
                    }
                });


            } else {
                //grid
                holder.imageGridView.setVisibility(View.VISIBLE);
                holder.singleIv.setVisibility(View.GONE);
                // Full URLs are built here for the preview. The grid adapter gets the raw array
                // and adds the same prefix itself, so both lists share order. For example, with
                // three images, tapping grid cell 2 previews imageUrls starting at index 2.
                final List<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    imageUrls.add("http://images.demo-app.example/" + jsonArray.getString(i));
                }
                // A new grid adapter is made on every bind, so the grid never shows another post's
                // images.
                TrendsImageGridAdapter trendsImageGridAdapter = new TrendsImageGridAdapter(context, jsonArray);
                holder.imageGridView.setAdapter(trendsImageGridAdapter);
                holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ImageViewUtil.imagePre(context, imageUrls, position);
                    }
                });
            }
        } else {
            //none
            holder.imageGridView.setVisibility(View.GONE);
            holder.singleIv.setVisibility(View.GONE);
        }

        // Phone and event time share one view, separated by two spaces.
        holder.telTv.setText(jsonObject.getString("tel") + "  " + jsonObject.getString("eventTime"));
        holder.moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] menuItems = new String[1];
                menuItems[0] = "举报";
                // The cast requires the constructor's Activity to be an AppCompatActivity; any
                // other Activity throws ClassCastException when the icon is tapped.
                BottomMenu.show((AppCompatActivity) context, menuItems, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The chosen text and index are ignored, since the menu has only one
                        // entry.
                        CommonUtils.showToast(context, "感谢你的举报，我们会尽快核实~");
                    }
                });
            }
        });
    }

    /**
     * tags is a '#'-separated string. Null or empty hides all three views. One, two or three
     * pieces fill tag1 onward and hide the rest; more than three fill all three with the first
     * three. Trailing empty pieces are dropped by split, so "a#b#" fills tag1 "a", tag2 "b" and
     * hides tag3.
     */
    private void initTag(TextView tag1Tv, TextView tag2Tv, TextView tag3Tv, String tags) {
        if (TextUtils.isEmpty(tags)) {
            tag1Tv.setVisibility(View.GONE);
            tag2Tv.setVisibility(View.GONE);
            tag3Tv.setVisibility(View.GONE);
        } else {
            String[] tagArr = tags.split("#");
            // All three tags are made visible first so that views hidden for a previous post
            // reappear; the branches below then hide the unused ones.
            tag1Tv.setVisibility(View.VISIBLE);
            tag2Tv.setVisibility(View.VISIBLE);
            tag3Tv.setVisibility(View.VISIBLE);
            if (tagArr.length == 1) {
                tag1Tv.setText(tagArr[0]);
                tag2Tv.setVisibility(View.GONE);
                tag3Tv.setVisibility(View.GONE);
            }
            if (tagArr.length == 2) {
                tag1Tv.setText(tagArr[0]);
                tag2Tv.setText(tagArr[1]);
                tag3Tv.setVisibility(View.GONE);
            }
            if (tagArr.length >= 3) {
                tag1Tv.setText(tagArr[0]);
                tag2Tv.setText(tagArr[1]);
                tag3Tv.setText(tagArr[2]);
            }

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter. Views are
     * looked up once per inflated card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        CircleImageView trendsHeadCiv;
        TextView rewardTv;
        TextView cityTv;
        TextView tag1Tv;
        TextView tag2Tv;
        TextView tag3Tv;
        TextView trendsContentTv;
        TextView timeTv;
        TopUpGridView imageGridView;
        ImageView singleIv;
        TextView telTv;
        ImageView moreIv;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            trendsHeadCiv = rootView.findViewById(R.id.trends_head_civ);
            rewardTv = rootView.findViewById(R.id.reward_tv);
            cityTv = rootView.findViewById(R.id.city_tv);
            tag1Tv = rootView.findViewById(R.id.tag1_tv);
            tag2Tv = rootView.findViewById(R.id.tag2_tv);
            tag3Tv = rootView.findViewById(R.id.tag3_tv);
            trendsContentTv = rootView.findViewById(R.id.trends_content_tv);
            timeTv = rootView.findViewById(R.id.time_tv);
            imageGridView = rootView.findViewById(R.id.gridView);
            singleIv = rootView.findViewById(R.id.single_iv);
            telTv = rootView.findViewById(R.id.tel_tv);
            moreIv = rootView.findViewById(R.id.more_iv);
        }


        @Override
        public void onClick(View v) {

        }
    }
}
