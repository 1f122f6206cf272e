/*
 * Shows the smallest wiki block: list entry 0 as a tappable picture with a caption and entry 1 as
 * a single row of title, source and publish date. Unlike the larger blocks, findViews only looks
 * up the views, and bindViews both fills them and attaches the two tap listeners. Each tap opens
 * the detail screen with the article id, the size, the category id and a fixed marker in a nested
 * bundle. Page visits are reported to the analytics agent between onResume and onPause.
 */
package com.fensalia.pregnant.view.fragment.wiki;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.garsatec.kit.box.DateKit;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Lint is silenced for the argument constructor; an instance built through the empty constructor
 * has a null list and bindViews returns before filling anything.
 */
@SuppressLint("ValidFragment")
public class WikiTitleSecondFragment extends BaseFragment
{
    private int size;
    // 图片加载对象
    private ImageLoader imageLoader;
    // 图片加载参数
    private DisplayImageOptions options;

    /**
     * Needs at least two entries: index 0 for the picture and index 1 for the row.
     */
    private List<WikiVo> list;
    private RelativeLayout     relative;
    private ImageView image;
    private TextView imageText;
    /**
     * Tap area for the picture, which opens entry 0, while relative is the row's tap area and
     * opens entry 1.
     */
    private RelativeLayout imageRelative;
    private TextView title;
    private TextView source;
    private TextView date;
    /**
     * categoryId and size are only forwarded to the detail screen.
     */
    private String categoryId;


    public WikiTitleSecondFragment()
    {

    }

    /**
     * Only this constructor sets imageLoader and options, and it needs a thread with a Looper
     * because initImageOptions creates a Handler.
     */
    public WikiTitleSecondFragment(List<WikiVo> list, int size, String id)
    {
        this.list=list;
        this.categoryId=id;
        this.size = size;
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
    }

    //控件赋值
    @Override
    public void findViews(View view)
    {
        image=(ImageView) view.findViewById(R.id.wiki_title_second_image);
        imageText=(TextView) view.findViewById(R.id.wiki_title_second_imagetext);
        title=(TextView) view.findViewById(R.id.wiki_title_second_title01);
        source=(TextView) view.findViewById(R.id.wiki_title_second_source02);
        date=(TextView) view.findViewById(R.id.wiki_title_second_date02);
        imageRelative=(RelativeLayout) view.findViewById(R.id.second_image);
        // No filling happens here; bindViews does it, so it must run after these lookups.
        relative=(RelativeLayout) view.findViewById(R.id.second_relative);

    }

    @Override
    public void bindViews()
    {
        // With no list the views stay empty and untappable.
        if (list == null) {
            return;
        }
        // Entry 0's picture loads asynchronously, while the caption and row text below are set at
        // once.
        imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
        imageText.setText(list.get(0).getTitle());
        title.setText(list.get(1).getTitle());
        // Null or the literal text null leaves the source blank instead of showing null.
        if(list.get(1).getSourceName()==null||list.get(1).getSourceName().equals("null")){
            source.setText("");
        }else{
            source.setText(list.get(1).getSourceName());
        }

        // The publish time is shown as year-month-day per the pattern yyyy-MM-dd.
        date.setText(DateKit.dateConvertStringByPattern(list.get(1).getPublishTime(),"yyyy-MM-dd"));
        imageRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both listeners build the same nested bundle and differ only in the index, 0 or
                // 1, read when tapped.
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(0).getArticalId());
                bundle.putInt("size", size);
                bundle.putString("categoryId", categoryId);
                bundle.putString("allWikiList", "allWikiList");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(1).getArticalId());
                bundle.putInt("size", size);
                bundle.putString("categoryId", categoryId);
                bundle.putString("allWikiList", "allWikiList");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container)
    {
        LayoutInflater mInflater = inflater;
        // The layout is inflated unattached to container, and the root goes to the base class's
        // initView.
        return initView(mInflater
                .inflate(R.layout.common_wiki_title_second_fragment_layout,
                        container, false));
    }

    private void initImageOptions()
    {
        // The options cache bitmaps in memory and on disk and stretch them to the exact view size,
        // and the new Handler ties display callbacks to this thread's Looper.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }

    /**
     * 友盟支持：
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page visit started in onResume under the same name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    /**
     * 友盟支持
     */
    @Override
    public void onResume() {
        super.onResume();
        // Begins the page visit that onPause ends.
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
