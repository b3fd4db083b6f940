// Stand-in for VerificationCodeView (com.jacktuotuo.customview:verificationcodeview), not served here: one
// EditText (child 0) for up to 6 digits; 6 digits call inputComplete(), removing one calls deleteContent().
package com.tuo.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {
    private static final int COUNT = 6;
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.setLetterSpacing(1f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputCompleteListener == null) return;
                if (count < before) {
                    inputCompleteListener.deleteContent();
                } else if (s.length() == COUNT) {
                    inputCompleteListener.inputComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }
}
