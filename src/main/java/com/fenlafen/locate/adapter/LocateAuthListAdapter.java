/*
 * Lists other users' requests to locate this user, one card each with the applicant's formatted
 * code, nickname, change time and a status icon, plus agree and reject buttons. A button press
 * goes to changeStatus, which shows a loading dialog and sends the new status to the server. On
 * success it updates the tapped row, writes the status into the JSON entry and rebinds every row.
 * A separate set of unfolded positions is kept through the register methods.
 */
package com.fenlafen.locate.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.DialogLoadUtils;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.DateUtil;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.StringUtils;

import java.util.HashSet;
import java.util.List;

import org.xutils.http.RequestParams;

public class LocateAuthListAdapter extends RecyclerView.Adapter<LocateAuthListAdapter.ViewHolder> {
	/**
	 * Positions that are currently unfolded. Being a set, it holds each position at most once, so
	 * adding a position twice has no extra effect.
	 */
	private HashSet<Integer> unfoldedIndexes = new HashSet<>();
	private View.OnClickListener defaultRequestBtnClickListener;
	private ItemClickCallBack clickCallBack;

	public void setClickCallBack(ItemClickCallBack clickCallBack) {
		this.clickCallBack = clickCallBack;
	}

	public interface ItemClickCallBack {
		void onItemClick(int position);
	}

	public JSONArray datas = null;
	public Activity context = null;
	/**
	 * One loading dialog for the adapter, shown by changeStatus and dismissed by both of its
	 * result callbacks.
	 */
	private DialogLoadUtils dialogLoadUtils = new DialogLoadUtils();

	public LocateAuthListAdapter(JSONArray datas, Activity context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_locate_auth_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// Setting a listener makes the row clickable, so taps on the row are consumed and do
		// nothing.
		viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (datas == null)
			return;

		final JSONObject locateAuth = datas.getJSONObject(position);
		viewHolder.locateCodeTv.setText(StringUtils.formatPhoneNumber(locateAuth.getString("applyLocateCode")));
		viewHolder.contentTv.setText(locateAuth.getString("nike"));
		viewHolder.timeTv.setText(DateUtil.getSpecifyDate(locateAuth.getDate("modifyTime"), "yyyy-MM-dd HH:mm"));

		int status = locateAuth.getIntValue("status");
		// 1 (granted) shows only reject, 2 (rejected) shows only agree, and 0 (pending) shows
		// both. Other values leave a recycled row's buttons and icon as they were.
		switch (status) {
			case 1:
				viewHolder.agreeTv.setVisibility(View.GONE);
				viewHolder.rejectTv.setVisibility(View.VISIBLE);
				viewHolder.statusIv.setImageResource(R.drawable.auth_pass);
				break;
			case 2:
				viewHolder.agreeTv.setVisibility(View.VISIBLE);
				viewHolder.rejectTv.setVisibility(View.GONE);
				viewHolder.statusIv.setImageResource(R.drawable.auth_reject);
				break;
			case 0:
				viewHolder.agreeTv.setVisibility(View.VISIBLE);
				viewHolder.rejectTv.setVisibility(View.VISIBLE);
				viewHolder.statusIv.setImageResource(R.drawable.auth_init);
				break;
		}

		// The listeners capture this bind's entry and holder; reject sends 2 and agree sends 1.
		viewHolder.rejectTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(locateAuth, 2, viewHolder);
			}
		});
		viewHolder.agreeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeStatus(locateAuth, 1, viewHolder);
			}
		});
	}

	/**
	 * Sends applyId, locateCode and status as strings; for example, agreeing on the entry with id
	 * 42 sends applyId "42" and status "1".
	 */
	private void changeStatus(JSONObject locateAuth, int status, ViewHolder viewHolder) {
		dialogLoadUtils.showDialog(context, "更新中");
		RequestParams params = new RequestParams("http://app.example//locate/api/v2/change-apply-locate");
		params.addBodyParameter("applyId", "" + locateAuth.getLongValue("id"));
		params.addBodyParameter("locateCode", locateAuth.getString("locateCode"));
		params.addBodyParameter("status", status + "");

		HttpUtil.get(context, params, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				dialogLoadUtils.dissDialog();
				// Applies the same visibility and icon that onBindViewHolder uses for status 1,
				// without waiting for the rebind.
				if (status == 1) {
					viewHolder.agreeTv.setVisibility(View.GONE);
					viewHolder.rejectTv.setVisibility(View.VISIBLE);

					viewHolder.statusIv.setImageResource(R.drawable.auth_pass);
				}
				if (status == 2) {
					viewHolder.agreeTv.setVisibility(View.VISIBLE);
					viewHolder.rejectTv.setVisibility(View.GONE);

					viewHolder.statusIv.setImageResource(R.drawable.auth_reject);
				}
				// The answer is kept in the entry and every row is bound again, so a holder that
				// shows another entry by now goes back to that entry's state.
				locateAuth.put("status", status);
				notifyDataSetChanged();
			}

			@Override
			public void onError(int code, String message) {
				// On failure the row and the entry keep their old status, and only the dialog is
				// closed.
				super.onError(code, message);
				dialogLoadUtils.dissDialog();
			}
		});
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
		// Delegates to RecyclerView's default, which calls the two-argument bind, so payloads
		// never give a partial update.
		super.onBindViewHolder(holder, position, payloads);
	}

	@Override
	public int getItemCount() {
		return datas != null ? datas.size() : 0;
	}

	/**
	 * Toggles the folded state of the given position.
	 *
	 * @param position current position of holder
	 */
	public void registerToggle(int position) {
		// For example, toggling position 3 twice first adds it to the set and then removes it.
		if (unfoldedIndexes.contains(position))
			registerFold(position);
		else
			registerUnfold(position);
	}

	/**
	 * Marks the given position as folded.
	 *
	 * @param position current position of holder
	 */
	public void registerFold(int position) {
		unfoldedIndexes.remove(position);
	}

	/**
	 * Marks the given position as unfolded.
	 *
	 * @param position current position of holder
	 */
	public void registerUnfold(int position) {
		unfoldedIndexes.add(position);
	}

	/**
	 * Looks up the row's views once, so that each bind does not call findViewById again.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView locateCodeTv;
		TextView contentTv;
		TextView timeTv;
		TextView rejectTv;
		TextView agreeTv;
		ImageView delIv;
		ImageView statusIv;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			contentTv = rootView.findViewById(R.id.content_tv);
			timeTv = rootView.findViewById(R.id.time_tv);
			rejectTv = rootView.findViewById(R.id.reject_tv);
			agreeTv = rootView.findViewById(R.id.agree_tv);
			locateCodeTv = rootView.findViewById(R.id.locate_code_tv);
			delIv = rootView.findViewById(R.id.del_iv);
			statusIv = rootView.findViewById(R.id.status_iv);
		}
	}
}
