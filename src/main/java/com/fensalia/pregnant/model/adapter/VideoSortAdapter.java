/*
 * The list arrives through setList after construction, so the drawer is empty until then. Each
 * bind reads the row's isShow flag and sets both the name colour and the check mark from it. To
 * move the selection, flip the flags in the list from getList and then call notifyDataSetChanged.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.VideoSortVo;

import java.util.List;

/**
 * Rows of the video drawer: one order or classification each, the one marked isShow in orange
 * with a check mark. The list is supplied through setList and may be changed in place.
 */
public class VideoSortAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoSortVo> list;

    public VideoSortAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<VideoSortVo> getList() {
        return list;
    }

    /**
     * Changes made in place through getList don't redraw on their own. This setter notifies by
     * itself.
     */
    public void setList(List<VideoSortVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_sort_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.video_sort_item_name);
        TextView check = (TextView) convertView.findViewById(R.id.video_sort_item_check);
        VideoSortVo vo = list.get(position);
        name.setText(vo.getClassName());
        // Colour and mark are set on every bind because rows are reused. Without this, a recycled
        // row would keep the previous row's selection.
        name.setTextColor(context.getResources().getColor(vo.isShow() ? R.color.orange : R.color.text_dark));
        // INVISIBLE keeps the mark's space, unlike GONE.
        check.setVisibility(vo.isShow() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
