/*
 * Shows an expandable list of video groups. Each group row shows a name from groupList, and its
 * children are the VideoJo items in the matching inner list of childList. Child rows show a
 * thumbnail, title, publish time and play count. Both lists start null and are filled through the
 * setters, so the list stays empty until then. Group index i of groupList pairs with index i of
 * childList. Thumbnails load through the shared ImageLoader with options built once in the
 * constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAttentionAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupList;
    private ArrayList<List<VideoJo>> childList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public VideoDetailAttentionAdapter(Context context) {
        super();
        this.context = context;
        // These getters return the fields themselves, which are still null here. Both lists
        // therefore stay null until setGroupList and setChildList are called.
        groupList = getGroupList();
        childList = getChildList();
        // The library's shared instance; ImageLoader must be configured through init before
        // displayImage can be used.
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    public List<String> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<String> groupList) {
        this.groupList = groupList;
    }

    public ArrayList<List<VideoJo>> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<List<VideoJo>> childList) {
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return null == groupList ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the outer list is null-checked. childList must hold an inner list for every group
        // index that getGroupCount allows.
        return null == childList ? 0 : childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group. With hasStableIds false, the list does not rely on
        // them staying the same.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 设置分组
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // Recycled group rows are reused and only their text is replaced.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.video_detail_attention_group_item, null);
        }
        TextView groupName = (TextView) convertView
                .findViewById(R.id.video_detail_group_name);
        groupName.setText(groupList.get(groupPosition));
        return convertView;

    }

    /**
     * 设置每个分组下的的子节点
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.video_zone_item, null);
        }
        ImageView image = (ImageView) convertView
                .findViewById(R.id.video_zone_image);
        TextView title = (TextView) convertView
                .findViewById(R.id.video_zone_title);
        TextView time = (TextView) convertView
                .findViewById(R.id.video_zone_time);
        TextView num = (TextView) convertView.findViewById(R.id.video_zone_num);
        // Time and count colours are set on every bind, so a reused row always shows them gray.
        time.setTextColor(context.getResources().getColor(R.color.gray));
        num.setTextColor(context.getResources().getColor(R.color.gray));
        imageLoader.displayImage(childList.get(groupPosition)
                .get(childPosition).getVideoImg(), image, options);
        title.setText(childList.get(groupPosition).get(childPosition)
                .getVideoName());
        time.setText(childList.get(groupPosition).get(childPosition)
                .getPublishTime());
        // A missing play count is formatted as 0 through the same string, so a video never played
        // still shows a count.
        if (null == childList.get(groupPosition).get(childPosition)
                .getVideoPlayRecordCount()) {
            num.setText(String.format(
                    context.getString(R.string.vedio_play_time), 0));
        } else {
            num.setText(String.format(
                    context.getString(R.string.vedio_play_time), childList
                            .get(groupPosition).get(childPosition)
                            .getVideoPlayRecordCount()));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Loading, failure and empty-URI cases all show the same placeholder. Images are cached in
     * memory and on disk and stretched to the view's size. The Handler is created on the thread
     * that builds the adapter, and display tasks are posted to it.
     */
    private void initImageOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_loading)
                .showImageOnFail(R.drawable.image_loading)
                .showImageForEmptyUri(R.drawable.image_loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }

}
