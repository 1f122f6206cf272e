/*
 * Renders each follow-up question (a DetailChaseQuestionVo) in an issue detail list as a row with
 * a time, the question text, an image grid and a nested list of answers. getView builds a fresh
 * row on every call and wires two child adapters from that row's data: ImageGridAdapter for the
 * images and SelfIssueDetailChaseAnswerAdapter for the answers. The list passed in is held by
 * reference and read on each call.
 */
package com.fensalia.pregnant.model.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.model.vo.DetailChaseQuestionVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.garsatec.kit.box.ViewKit;

import java.util.List;

public class SelfIssueDetailItemAdapter extends BaseAdapter {
    private Context context;
    private List<DetailChaseQuestionVo> data;

    public SelfIssueDetailItemAdapter(Context context, List<DetailChaseQuestionVo> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows rather than failing.
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call instead of reusing convertView, so no grid adapter or
     * answer list from an earlier row can stay attached to this one.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.self_issue_detail_item_item,
                null);
        DetailChaseQuestionVo chaseQuestionVo = data.get(position);
        TextView time = (TextView) view
                .findViewById(R.id.self_submit_detail_item_item_time);
        TextView content = (TextView) view
                .findViewById(R.id.self_submit_detail_item_item_title);
        NoScrollGridView gridView = (NoScrollGridView) view
                .findViewById(R.id.self_submit_detail_item_item_image_list);
        NoScrollListView listView = (NoScrollListView) view
                .findViewById(R.id.self_submit_detail_item_item_listview);
        if (null != chaseQuestionVo.getImageList()) {
            ImageGridAdapter adapter = new ImageGridAdapter(context,
                    chaseQuestionVo.getImageList());
            gridView.setAdapter(adapter);
        }
        // The title is emptied first, then IssueController.changeExpression fills it from the
        // chase content.
        content.setText("");
        IssueController.changeExpression(content, chaseQuestionVo.getChaseContent(), context);
        // This cast needs the context to be a BaseActivity, and it needs a non-null create time.
        // Its getTime() value goes to the activity's showTime for display.
        time.setText(((BaseActivity)context).showTime(chaseQuestionVo.getChaseCreateTime().getTime()));
        if (null != chaseQuestionVo.getChaseAnswerList()) {
            SelfIssueDetailChaseAnswerAdapter adapter = new SelfIssueDetailChaseAnswerAdapter(
                    context, chaseQuestionVo.getChaseAnswerList());
            listView.setAdapter(adapter);
            // Called after the answer adapter is attached, so the helper sees the answer rows.
            ViewKit.setListViewHeightBasedOnChildren(listView);
        }

        return view;
    }

}
