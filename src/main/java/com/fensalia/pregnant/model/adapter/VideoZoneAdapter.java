/*
 * Lists videos as rows with a thumbnail, title, publish time and play count, reading VideoJo items
 * from a list set through setList. The list starts null, so the count is 0 until it is set. Rows
 * are recycled through convertView, and every field is rewritten on each bind, so no value from an
 * earlier video remains. Thumbnails come from the shared ImageLoader, using options built once in
 * the constructor.
 */
package com.fensalia.pregnant.model.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.sdklordvideoservice.api.model.pojo.VideoJo;

import java.util.List;

public class VideoZoneAdapter extends BaseAdapter {
    private Context context;
    private List<VideoJo> list;
    private String type;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public VideoZoneAdapter(Context myContext) {
        super();
        this.context = myContext;
        // getList returns the field, which is still null at this point, so the adapter starts
        // empty.
        list = getList();
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<VideoJo> getList() {
        return list;
    }

    public void setList(List<VideoJo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. The list view only asks getItem and getView for
        // positions below this count.
        return null == list ? 0 : list.size();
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
            convertView = View.inflate(context, R.layout.video_zone_item, null);
        }
        ImageView image = (ImageView) convertView
                .findViewById(R.id.video_zone_image);
        TextView title = (TextView) convertView
                .findViewById(R.id.video_zone_title);
        TextView time = (TextView) convertView
                .findViewById(R.id.video_zone_time);
        TextView num = (TextView) convertView.findViewById(R.id.video_zone_num);
        // displayImage loads asynchronously. On a recycled row it takes over the ImageView from
        // any earlier pending load, so the row ends with this video's image.
        imageLoader.displayImage(getList().get(position).getVideoImg(), image, options);
        title.setText(getList().get(position).getVideoName());
        time.setText(getList().get(position).getPublishTime());
        // A null play count is formatted as 0, so the count text is always filled.
        if (null == getList().get(position).getVideoPlayRecordCount()) {
            num.setText(String.format(
                    context.getString(R.string.vedio_play_time), 0));
        } else {
            num.setText(String.format(
                    context.getString(R.string.vedio_play_time), getList()
                            .get(position).getVideoPlayRecordCount()));
        }
        return convertView;
    }

    /**
     * Same settings as in VideoDetailAttentionAdapter: one placeholder for loading, failure and
     * empty URIs; memory and disk caching; stretched scaling; and a Handler bound to the
     * constructing thread.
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
