/*
 * Customer service chat screen. onCreate lays out the list, builds the adapter, wires the input
 * box and asks the server for a greeting. Each submitted line is shown at once as the user's own
 * message and then sent, and the server's reply text is wrapped as a message from agent user "1"
 * and added after a short random delay. super.onCreate must run before initAdapter because it
 * creates the imageLoader that the adapter takes.
 */
package com.fenlafen.locate.activity.customerService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenlafen.locate.R;
import com.fenlafen.locate.bean.Message;
import com.fenlafen.locate.bean.MessageUser;
import com.fenlafen.locate.listener.HttpListener;
import com.fenlafen.locate.utils.AppUtils;
import com.fenlafen.locate.utils.AutoFitKeyBoardUtil;
import com.fenlafen.locate.utils.HttpUtil;
import com.fenlafen.locate.utils.MessagesFixtures;
import com.fenlafen.locate.utils.StatusBarUtil;
import com.fenlafen.locate.utils.UserUtils;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class CustomerServiceActivity extends BaseCustomerServiceActivity
		implements MessageInput.InputListener,
		MessageInput.AttachmentsListener,
		MessageInput.TypingListener {

	private MessagesList messagesList;

	/**
	 * Avatar given to every agent reply built in sendMessage and firstMessage.
	 */
	private String avatarUrl = "http://cdn.example/266172bf53d94e400be12b27c84092c1.png";

	public static void open(Context context) {
		final Intent intent = new Intent(context, CustomerServiceActivity.class);
		context.startActivity(intent);
	}

	protected void setWitheWindowColor() {
		StatusBarUtil.transparencyBar(this);
		StatusBarUtil.StatusBarLightMode(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default_messages);

		TextView titleTv = findViewById(R.id.title_tv);
		// Only VIP users get a different title, and others keep the layout's text.
		if (UserUtils.isVip()) {
			titleTv.setText("VIP客服");
		}

		messagesList = findViewById(R.id.messagesList);
		initAdapter();

		MessageInput input = findViewById(R.id.input);
		input.setInputListener(this);
		input.setTypingListener(this);
		input.setAttachmentsListener(this);

		setWitheWindowColor();
		// Shared keyboard helper, which onDestroy releases when this screen goes away.
		AutoFitKeyBoardUtil.getInstance().assistActivity(this);

		// The greeting is requested last, so the adapter already exists when the answer arrives.
		firstMessage();
	}

	@Override
	public boolean onSubmit(CharSequence input) {
		Message message = MessagesFixtures.getTextMessage(input.toString());
		Log.e("text_message_input", JSON.toJSONString(message));
		// The message is echoed locally before the request, and postAnswer later adds the reply
		// above it.
		messagesAdapter.addToStart(message, true);

		sendMessage(input.toString());
		// Returning true tells MessageInput that the text was accepted, so the input box is
		// cleared.
		return true;
	}

	@Override
	public void onAddAttachments() {

	}

	private void initAdapter() {
		// senderId "0" differs from the agent id "1", so replies are drawn as incoming messages.
		messagesAdapter = new MessagesListAdapter<>(senderId, imageLoader);
		messagesAdapter.enableSelectionMode(this);
		messagesAdapter.setLoadMoreListener(this);
		messagesAdapter.registerViewClickListener(R.id.messageUserAvatar,
				(view, message) -> AppUtils.showToast(this, message.getUser().getName(), false));
		messagesList.setAdapter(messagesAdapter);
	}

	@Override
	public void onStartTyping() {
		Log.v("Typing listener", getString(R.string.start_typing_status));
	}

	@Override
	public void onStopTyping() {
		Log.v("Typing listener", getString(R.string.stop_typing_status));
	}

	/**
	 * Takes a View so that a layout's onClick attribute can call it.
	 */
	public void closePage(View view) {
		CustomerServiceActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AutoFitKeyBoardUtil.getInstance().onDestroy();
	}

	private void sendMessage(String message) {
		RequestParams params = new RequestParams("http://app.example//customer/api/v1/send");
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("sendContent", message);
		params.addBodyParameter("vip", UserUtils.isVip());
		params.addBodyParameter("packageName", AppUtils.getPackageName(this));
		// Only success is handled here, and the raw response body becomes the reply text.
		HttpUtil.get(this, params, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				MessageUser messageUser = new MessageUser("1", "在线客服", avatarUrl, true);
				// The id is the UUID's low 64 bits as a signed decimal string, so it may begin
				// with a minus sign.
				Message messageData = new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), messageUser, result, new Date());
				postAnswer(messageData);
			}
		});
	}

	private void firstMessage() {
		RequestParams params = new RequestParams("http://app.example//customer/api/v1/first");
		params.addBodyParameter("userId", UserUtils.getUserId());
		params.addBodyParameter("vip", UserUtils.isVip());
		HttpUtil.get(this, params, new HttpListener() {
			@Override
			public void onSuccess(String result) {
				MessageUser messageUser = new MessageUser("1", "在线客服", avatarUrl, true);
				Message messageData = new Message(Long.toString(UUID.randomUUID().getLeastSignificantBits()), messageUser, result, new Date());
				postAnswer(messageData);
			}
		});
	}

	private void postAnswer(final Message message) {
		// nextInt(3) gives 0 to 2, so delay is 1 to 3 and the reply appears after 500, 1000 or
		// 1500 ms.
		int delay = new Random().nextInt(3) + 1;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				messagesAdapter.addToStart(message, true);
			}
		}, delay * 500);
	}
}
