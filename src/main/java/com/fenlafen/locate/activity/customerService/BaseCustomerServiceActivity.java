/*
 * Base chat screen built on the chatkit message list. onCreate builds a Picasso image loader, each
 * onStart schedules a delayed history load, and selecting messages copies their text to the
 * clipboard with a toast. A subclass creates messagesAdapter from senderId and imageLoader after
 * calling super.onCreate, because the back key, the selection callback and the delayed load all
 * use that adapter.
 */
package com.fenlafen.locate.activity.customerService;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlafen.locate.bean.Message;
import com.fenlafen.locate.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseCustomerServiceActivity extends AppCompatActivity
		implements MessagesListAdapter.SelectionListener, MessagesListAdapter.OnLoadMoreListener {

	private static final int TOTAL_MESSAGES_COUNT = 100;

	/**
	 * Id that chatkit's adapter uses to tell this user's outgoing messages from everyone else's.
	 */
	protected final String senderId;
	protected ImageLoader imageLoader;
	protected MessagesListAdapter<Message> messagesAdapter;

	/**
	 * Last count reported by the adapter, which lets the back key clear a selection before leaving
	 * the screen.
	 */
	private int selectionCount;

	public BaseCustomerServiceActivity() {
		this.senderId = "0";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		imageLoader = (imageView, url, payload) -> Picasso.get().load(url).into(imageView);
	}

	@Override
	protected void onStart() {
		super.onStart();

		loadMessages();
	}

	@Override
	public void onBackPressed() {
		// While messages are selected, back only clears the selection, and a second press closes
		// the screen.
		if (selectionCount == 0) {
			super.onBackPressed();
		} else {
			messagesAdapter.unselectAllItems();
		}
	}

	@Override
	public void onLoadMore(int page, int totalItemsCount) {
		Log.i("TAG", "onLoadMore: " + page + " " + totalItemsCount);
	}

	@Override
	public void onSelectionChanged(int count) {
		this.selectionCount = count;
		if (count > 0) {
			// This runs on every change with at least one item selected, so the clipboard always
			// holds the whole current selection.
			messagesAdapter.copySelectedMessagesText(this, getMessageStringFormatter(), true);
			AppUtils.showToast(this, "已复制消息内容", true);
		}
	}

	private MessagesListAdapter.Formatter<Message> getMessageStringFormatter() {
		return message -> {
			String createdAt = new SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault())
					.format(message.getCreatedAt());

			String text = message.getText();
			// Lines read like "Agent: hello (Mar 3, Tue at 4:05 PM)", with "[attachment]" in place
			// of missing text.
			if (text == null) text = "[attachment]";

			return String.format(Locale.getDefault(), "%s: %s (%s)",
					message.getUser().getName(), text, createdAt);
		};
	}

	protected void loadMessages() {
		// The Handler binds to the calling thread's looper, which is the main thread when called
		// from onStart, and runs the query one second later.
		new Handler().postDelayed(() -> {

			ArrayList<Message> messages = queryMessages();
			if (messages == null || messages.size() == 0) {
				return;
			}

			messagesAdapter.addToEnd(messages, false);
		}, 1000);
	}

	private ArrayList<Message> queryMessages() {
		return new ArrayList<>();
	}
}
