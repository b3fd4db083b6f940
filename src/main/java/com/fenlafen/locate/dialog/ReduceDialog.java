/*
 * Explains a price reduction earned by watching video ads and lets the user accept or decline it.
 * Both texts are built from Constants.REDUCE_MAX when the constructor calls dialog(). Each button
 * closes the inner mDialog and then calls its listener, which must not be null. showDialog returns
 * this for chaining.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;
import com.fenlafen.locate.utils.Constants;

public class ReduceDialog extends Dialog {

    private Context context;
    private Dialog mDialog;

    private AgreeListener agreeListener;
    private RejectListener rejectListener;

    /**
     * The listeners are set after dialog() runs; the click handlers read them only when tapped.
     */
    public ReduceDialog(Context context, AgreeListener agreeListener, RejectListener rejectListener) {
        super(context);
        this.context = context;
        this.mDialog = dialog(context);
        this.agreeListener = agreeListener;
        this.rejectListener = rejectListener;
    }

    public ReduceDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(Context context) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reduce, null);

        TextView reduceContentTv = view.findViewById(R.id.reduce_content_tv);
        // The * binds before string +, so the text shows the product REDUCE_MAX*3, not REDUCE_MAX
        // followed by a 3. The factor 3 matches the three-use cap stated in the same sentence.
        reduceContentTv.setText("    观看视频广告即可获得立减，观看一次立减一次，可以叠加使用，最多立减3次，可最高立减" + Constants.REDUCE_MAX * 3 + "元~仅限支付宝支付使用~");

        TextView reducePriceTv = view.findViewById(R.id.reduce_price_tv);
        // The large price shows a single reduction, REDUCE_MAX, not the three-use total.
        reducePriceTv.setText(Constants.REDUCE_MAX + "元");

        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                agreeListener.onClick(v);
            }
        });

        view.findViewById(R.id.reject_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                rejectListener.onClick(v);
            }
        });

        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        mDialog.setContentView(view);

        return mDialog;
    }

    public interface AgreeListener {
        void onClick(View v);
    }

    public interface RejectListener {
        void onClick(View v);
    }
}
