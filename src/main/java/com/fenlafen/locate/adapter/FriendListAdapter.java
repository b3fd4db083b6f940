/*
 * Shows friends from a JSON array as cards with a formatted number, a remark name, a two-line
 * badge cut from the number and a status taken from the nested locateAuth object. Rows without
 * locateAuth are shown as pending and cannot be clicked. Rows with it open FriendDetailDialog on
 * tap, and the dialog's agree action posts a DATA_UPDATE event on the default EventBus.
 */
package com.fenlafen.locate.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlafen.locate.R;
import com.fenlafen.locate.dialog.FriendDetailDialog;
import com.fenlafen.locate.utils.MessageEvent;
import com.fenlafen.locate.utils.MessageType;
import com.fenlafen.locate.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {
	/**
	 * Each element is read for "code", "remarks" and an optional "locateAuth" object. The field is
	 * public, so the owner can replace it.
	 */
	public JSONArray datas = null;
	public Activity context = null;

	public FriendListAdapter(JSONArray datas, Activity context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_card_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		if (datas ==null || datas.size() == 0) {
			return;
		}

		final JSONObject dataJson = datas.getJSONObject(position);
		holder.codeTv.setText(StringUtils.formatPhoneNumber(dataJson.getString("code")));
		holder.nameTv.setText(dataJson.getString("remarks"));

		holder.friendHeadTitle.setText(getHeadTitle(dataJson.getString("code")));
		// The font is loaded from assets again on every bind.
		holder.friendHeadTitle.setTypeface(getDefaultTypeface());

		JSONObject locateAuthJson = dataJson.getJSONObject("locateAuth");
		if (locateAuthJson == null) {
			// shown as a new row shows it, with nothing kept from the friend a recycled row showed
			holder.statusTv.setText("待审核");
			holder.statusTv.setBackgroundResource(R.drawable.friend_status_init);
			holder.friendHeadTitle.setBackgroundResource(R.drawable.friend_list_head_init);
			holder.rootView.setOnClickListener(null);
			holder.rootView.setClickable(false);
			return;
		}

		int status = locateAuthJson.getIntValue("status");
		// 1 means passed, 2 rejected and 0 pending, and any other value sets no text or background
		// here.
		switch (status) {
			case 1:
				holder.statusTv.setText("已通过");
				holder.statusTv.setBackgroundResource(R.drawable.friend_status_pass);
				holder.friendHeadTitle.setBackgroundResource(R.drawable.friend_list_head_pass);
				break;
			case 2:
				holder.statusTv.setText("被拒绝");
				holder.statusTv.setBackgroundResource(R.drawable.friend_status_reject);
				holder.friendHeadTitle.setBackgroundResource(R.drawable.friend_list_head_reject);
				break;
			case 0:
				holder.statusTv.setText("待审核");
				holder.statusTv.setBackgroundResource(R.drawable.friend_status_init);
				holder.friendHeadTitle.setBackgroundResource(R.drawable.friend_list_head_init);
				break;
		}

		// status is captured for each bind, so the dialog gets the value this row was bound with.
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FriendDetailDialog friendDetailDialog = new FriendDetailDialog(context, dataJson.getString("code"), dataJson.getString("remarks"), status, new FriendDetailDialog.AgreeListener() {
					@Override
					public void onClick(View view) {
						// Posted only from the dialog's agree action, and this adapter does not
						// refresh itself.
						EventBus.getDefault().post(MessageEvent.newInstance(MessageType.DATA_UPDATE));
					}
				});
				friendDetailDialog.showDialog();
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

	protected Typeface getDefaultTypeface() {
		return Typeface.createFromAsset(context.getAssets(),"fonts/boot.otf");
	}
	// 取号码第8至11位，分两行显示
	private String getHeadTitle(String content) {
		// Needs a code of at least 11 characters; for example "13812345678" gives "56" and "78" on
		// two lines.
		return content.substring(7, 9) + "\n" + content.substring(9, 11);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		View rootView;
		TextView nameTv;
		TextView codeTv;
		TextView statusTv;
		TextView friendHeadTitle;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			nameTv = rootView.findViewById(R.id.name_tv);
			codeTv = rootView.findViewById(R.id.code_tv);
			statusTv = rootView.findViewById(R.id.auth_tv);
			friendHeadTitle = rootView.findViewById(R.id.friend_head_title);
		}
	}
}
