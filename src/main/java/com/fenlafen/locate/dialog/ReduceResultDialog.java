/*
 * Shows the total reduction and a description filled in from two integers, with one button that
 * only closes the dialog. showDialog returns this for chaining.
 */
package com.fenlafen.locate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenlafen.locate.R;

public class ReduceResultDialog extends Dialog {

    private Context context;
    private Dialog mDialog;

    /**
     * Both values are stored before dialog() runs in the constructor, because dialog() reads them
     * at once; stored later, the texts would show zeros.
     */
    private int reduce, click;

    public ReduceResultDialog(Context context, int reduce, int click) {
        super(context);
        this.context = context;
        this.reduce = reduce;
        this.click = click;
        this.mDialog = dialog(context);
    }

    public ReduceResultDialog showDialog() {
        mDialog.show();
        return this;
    }

    public Dialog dialog(Context context) {
        Dialog mDialog = new Dialog(context, R.style.CustomDialog);
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_reduce_result, null);


        TextView reducePriceTv = view.findViewById(R.id.reduce_price_tv);
        TextView reduceResultDescTv = view.findViewById(R.id.reduce_result_desc_tv);

        // Evaluated left to right, so the two ints are added before "元" is appended; reduce 3 and
        // click 2 give "5元".
        reducePriceTv.setText(reduce + click + "元");
        // The layout's own text is a template: every ** becomes reduce and every ## becomes click.
        // If a marker is absent, that part stays unchanged.
        String str = reduceResultDescTv.getText().toString().replace("**", "" + reduce);
        str = str.replace("##", "" + click);
        reduceResultDescTv.setText(str);

        // Only closes the dialog; no listener is called.
        view.findViewById(R.id.agree_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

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
