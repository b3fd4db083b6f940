/*
 * Binds a JSON array of location records into RecyclerView cards, one card per array element, each
 * showing the record's start and end times, the time elapsed between them, an address description,
 * and road plus number read from a nested "locateAllInfo" object. Tapping a card opens
 * LocateInfoShowActivity with that record's JSON and the locateCode given to the constructor. The
 * array is kept by reference in a public field, and the adapter reads it at bind and count time.
 */
package com.fenlafen.locate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.LocateInfoShowActivity;
import com.fenlafen.locate.utils.DateUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 定位记录列表
 */
public class LocateListAdapter extends RecyclerView.Adapter<LocateListAdapter.ViewHolder> {
    private ItemClickCallBack clickCallBack;
    private View.OnClickListener defaultRequestBtnClickListener;
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    public JSONArray datas = null;

    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    private String locateCode;
    public Activity context;

    /**
     * Keeps the passed array itself rather than a copy, so later changes to it show up after the
     * RecyclerView is told to refresh.
     */
    public LocateListAdapter(JSONArray data, Activity context, String locateCode) {
        datas = data;
        this.context = context;
        this.locateCode = locateCode;
    }

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.locate_list_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Returning early leaves whatever text the recycled holder showed before.
        if (datas == null || datas.size() == 0) {
            return;
        }
        JSONObject dataJson = datas.getJSONObject(position);
        Date createdTime = dataJson.getDate("createdTime");
        Date locateUpdateTime = dataJson.getDate("locateUpdateTime");
        String format = "yyyy-MM-dd HH:mm:ss";
        // Builds "<created>---<updated>" with both times in the given pattern, so one card reads
        // as a single time range.
        String timeStr = DateUtil.getSpecifyDate(createdTime, format) + "---" + DateUtil.getSpecifyDate(locateUpdateTime, format);
        holder.timeDetailTv.setText(timeStr);
        JSONObject locateAllInfo = dataJson.getJSONObject("locateAllInfo");
        holder.addressTv.setText(locateAllInfo.getString("description"));
        // Passes the elapsed time in milliseconds; for example, an update 90 seconds after
        // creation gives 90000 to formatMilliseconds.
        holder.timeTv.setText(DateUtil.formatMilliseconds(locateUpdateTime.getTime() - createdTime.getTime()));
        // Road and number are joined with no separator between them.
        holder.roadNumberTv.setText(locateAllInfo.getString("road") + locateAllInfo.getString("number"));

        // The listener is replaced on every bind and captures this position's dataJson, so a
        // recycled holder always opens the record it currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LocateInfoShowActivity.class);
                // The receiving activity reads these two extra keys: the locate code as a plain
                // string and the whole record as JSON text.
                intent.putExtra("friendLocateCode", locateCode);
                intent.putExtra("locateInfo", dataJson.toJSONString());
                context.startActivity(intent);
            }
        });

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
     * Looks up the four text views once per inflated card, so binding only sets their text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView timeTv;
        TextView addressTv;
        TextView timeDetailTv;
        TextView roadNumberTv;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            timeTv = rootView.findViewById(R.id.time_tv);
            addressTv = rootView.findViewById(R.id.address_tv);
            timeDetailTv = rootView.findViewById(R.id.time_detail_tv);
            roadNumberTv = rootView.findViewById(R.id.road_number_tv);
        }
    }
}
