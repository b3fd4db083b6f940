/*
 * Binds a list of items to rows that each show a title, content text and a colored indicator
 * strip. updateData swaps in a new list and redraws every row.
 */
package com.fenlafen.locate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.bean.ItemModel;

import java.util.List;

public class AutoScrollAdapter extends RecyclerView.Adapter<AutoScrollAdapter.ViewHolder> {

	/**
	 * May be null, and getItemCount then reports 0 so no row is bound.
	 */
	private List<ItemModel> dataList;

	public AutoScrollAdapter(List<ItemModel> dataList) {
		this.dataList = dataList;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_auto_scroll, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ItemModel item = dataList.get(position);
		holder.bind(item);
	}

	@Override
	public int getItemCount() {
		return dataList != null ? dataList.size() : 0;
	}

	public void updateData(List<ItemModel> newDataList) {
		// The list is kept by reference, so later changes made to it show only after another
		// notify call.
		this.dataList = newDataList;
		notifyDataSetChanged();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tvTitle;
		private TextView tvContent;
		private View colorIndicator;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			tvTitle = itemView.findViewById(R.id.tv_title);
			tvContent = itemView.findViewById(R.id.tv_content);
			colorIndicator = itemView.findViewById(R.id.color_indicator);
		}

		public void bind(ItemModel item) {
			tvTitle.setText(item.getTitle());
			tvContent.setText(item.getContent());
			// getColor is passed to setBackgroundColor, so it must be a packed color value and not
			// a resource id.
			colorIndicator.setBackgroundColor(item.getColor());
		}
	}
}
