/*
 * Shows a non-cancellable consent dialog whose text carries two tappable links and whose agree and
 * reject buttons hand control back to the caller. The constructor builds the inner dialog once
 * through dialog(), and showDialog() displays that inner dialog. Each button dismisses the dialog
 * before calling its matching listener. Each link opens WebViewActivity with "url" and "title"
 * extras while the dialog stays up.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.activity.WebViewActivity;
import com.fenlafen.locate.utils.ServerUrls;

public class LicenceDialog extends Dialog {
    private AgreeListener agreeListener;
    private RejectListener rejectListener;
    private Dialog mDialog;
    private Context context;

    /**
     * The listeners are stored after dialog() runs, which works because the click handlers read
     * these fields only at tap time; a null listener throws NullPointerException at that tap.
     */
    public LicenceDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    /**
     * Returns this so construction and display can be chained in one expression.
     */
    public LicenceDialog showDialog() {
        mDialog.show();
        return this;
    }

    /**
     * The local mDialog shadows the field, and the constructor stores this same object in it, so
     * both buttons dismiss the dialog that showDialog() displays.
     */
    public Dialog dialog(Context context) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_licence, null);
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback closes the dialog whichever way the listener
                // continues.
                mDialog.dismiss();
                agreeListener.onClick(view);
            }
        });
        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                rejectListener.onClick(view);
            }
        });
        TextView licence_tv = view.findViewById(R.id.licence_tv);
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(context.getResources().getString(R.string.licence_tip));
        ClickableSpan policyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Passes the address and a fixed title as extras, and the consent dialog stays
                // open behind the page.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ServerUrls.USER_POLICY);
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", ServerUrls.USER_PRIVACY);
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        };
        // Character ranges of the two links inside the licence tip text
        spannable.setSpan(policyClickSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // End indexes are exclusive, so each link covers four characters, 9 to 12 and 16 to 19.
        // These offsets must follow any edit to licence_tip, and text shorter than 20 characters
        // makes setSpan throw IndexOutOfBoundsException.
        spannable.setSpan(privacyClickSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Separate span objects are needed per range because attaching one instance twice only
        // moves it to the newer range.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.white));
        BackgroundColorSpan backgroundColorSpan2 = new BackgroundColorSpan(context.getResources().getColor(R.color.white));
        spannable.setSpan(foregroundColorSpan, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(backgroundColorSpan2, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(backgroundColorSpan, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(foregroundColorSpan2, 16, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans, so
        // the links would not respond.
        licence_tv.setMovementMethod(LinkMovementMethod.getInstance());
        licence_tv.setText(spannable);

        // Together with setCancelable(false), this blocks the back key and outside taps, leaving
        // the two buttons as the only way to close.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setContentView(view);
        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View view);
    }


    public interface RejectListener {
        void onClick(View view);
    }


}
