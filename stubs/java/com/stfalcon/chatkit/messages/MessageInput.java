// Stand-in for ChatKit (com.stfalcon:chatkit), not served here: an EditText and a send button; a submit the
// InputListener accepts clears the input, and typing calls the TypingListener.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class MessageInput extends LinearLayout {
    private final EditText input;
    private final Button sendButton;
    private InputListener inputListener;
    private TypingListener typingListener;
    private boolean typing;
    private final Runnable stopTyping = () -> {
        typing = false;
        if (typingListener != null) typingListener.onStopTyping();
    };

    public MessageInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setEnabled(false);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            if (inputListener != null && inputListener.onSubmit(input.getText().toString())) input.setText("");
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
                if (s.length() == 0) return;
                if (!typing && typingListener != null) typingListener.onStartTyping();
                typing = true;
                removeCallbacks(stopTyping);
                postDelayed(stopTyping, 1500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface InputListener {
        boolean onSubmit(CharSequence input);
    }

    public interface AttachmentsListener {
        void onAddAttachments();
    }

    public interface TypingListener {
        void onStartTyping();

        void onStopTyping();
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /** No attachment button here. */
    public void setAttachmentsListener(AttachmentsListener listener) {
    }

    public void setTypingListener(TypingListener listener) {
        typingListener = listener;
    }
}
