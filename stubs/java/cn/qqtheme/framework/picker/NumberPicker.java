// Stand-in for AndroidPicker (cn.qqtheme.framework:WheelPicker), not served here: show() opens a dialog with
// Android's NumberPicker over start..end by step; the OK button hands the chosen index and number to the listener.
// The colours and sizes are Android's own: those settings are not kept.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class NumberPicker {
    private final Activity activity;
    private final List<Integer> items = new ArrayList<>();
    private int selectedIndex;
    private OnNumberPickListener onNumberPickListener;
    private String titleText = "";
    private String label = "";

    public NumberPicker(Activity activity) {
        this.activity = activity;
    }

    public interface OnNumberPickListener {
        void onNumberPicked(int index, Number item);
    }

    public void setRange(int start, int end, int step) {
        items.clear();
        for (int i = start; i <= end; i += step) items.add(i);
    }

    public void setSelectedItem(int item) {
        selectedIndex = Math.max(0, items.indexOf(item));
    }

    public void setOnNumberPickListener(OnNumberPickListener listener) {
        onNumberPickListener = listener;
    }

    public void show() {
        final android.widget.NumberPicker picker = new android.widget.NumberPicker(activity);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = items.get(i) + label;
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(selectedIndex);
        new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setView(picker)
                .setPositiveButton("确定", (d, which) -> {
                    selectedIndex = picker.getValue();
                    if (onNumberPickListener != null) {
                        onNumberPickListener.onNumberPicked(selectedIndex, items.get(selectedIndex));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubmitTextColor(int color) {
    }

    public void setCancelTextColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setLabelTextColor(int color) {
    }

    public void setTextColor(int color) {
    }

    public void setHeight(int height) {
    }

    public void setItemWidth(int width) {
    }

    /**
     * Ignored here, so the dialog shows as many rows as Android's NumberPicker does by default; in
     * AndroidPicker the offset sets how many items show on each side of the selected one.
     */
    public void setOffset(int offset) {
    }
}
