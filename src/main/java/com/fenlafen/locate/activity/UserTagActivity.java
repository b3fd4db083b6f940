/*
 * Lets the user pick tags from a fixed list and hands them back to the calling screen.
 * initLabelsData fills the LabelsView from one string split on the ideographic comma. On submit,
 * at least one label must be selected; the selected labels are then joined by getTagsStr and
 * returned under "write_info_result" with result code 701 before the screen finishes.
 */
package com.fenlafen.locate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.donkingliang.labels.LabelsView;
import com.fenlafen.locate.R;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_tag)
public class UserTagActivity extends BaseActivity {
    @ViewInject(R.id.user_tag_lv)
    private LabelsView labelsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        initLabelsData();
    }

    @Event(value = {R.id.back_iv, R.id.submit_tv})
    private void pageOnClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.submit_tv:
                List<String> labels = labelsView.getSelectLabelDatas();
                // This check also protects getTagsStr, whose final substring would get an end
                // index of -1 for an empty list and throw.
                if (CollectionUtils.isEmpty(labels)) {
                    showToastError("请至少选择一个");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("write_info_result", getTagsStr(labels));
                setResult(701, intent);
                finish();
                break;
        }
    }

    /**
     * Joins the tags with '#', removing all spaces.
     *
     * @param strings
     * @return
     */
    public String getTagsStr(List<String> strings) {
        StringBuffer sb = new StringBuffer();
        for (String string : strings) {
            sb.append(string);
            sb.append("#");
        }
        // For ["孩子", "老人"] the buffer holds "孩子#老人#"; spaces are then removed from the whole
        // string, including any inside a tag.
        String joined = sb.toString().replaceAll(" ", "");
        // Drops the trailing '#', giving "孩子#老人"; the list must be non-empty, otherwise the end
        // index is -1.
        return joined.substring(0, joined.length() - 1);
    }

    private void initLabelsData() {
        final String data = "孩子、老人、妇女、不识路、老年痴呆、弱智、着急、女友、男友、老婆";
        // Splitting on the ideographic comma yields ten tags; Arrays.asList wraps them in a
        // fixed-size list.
        List<String> labels = Arrays.asList(data.split("、"));
        labelsView.setLabels(labels,
                new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        // Each label shows its own string unchanged.
                        return data;
                    }
                });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                 if (labelsView.getSelectLabelDatas().size() >= 3) {
                     showToastError("最多选择3个标签");
                 }

            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
            }
        });
    }

    @Override
    protected void initViews() {

    }

}
