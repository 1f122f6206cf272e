/*
 * Shows one block of a wiki listing with three rows under a picture: list entry 0 fills the
 * picture and caption, and entries 1 to 3 fill rows of title, source and publish date. Tapping the
 * picture or a row opens the detail screen for the matching article. The constructor stores the
 * list, size and category id and builds the image options, findViews looks up the views and fills
 * them through three WikiTitleVo row holders, and bindViews wires the four tap areas. onResume and
 * onPause bracket each visible period for the analytics agent.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.WikiTitleVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.wiki.WikiDetailActivity;
import com.garsatec.kit.box.DateKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced for the argument constructor; an instance built through the empty constructor
 * keeps a null list, so nothing is filled or made tappable.
 */
@SuppressLint("ValidFragment")
public class WikiTitleFourthFragment extends BaseFragment
{
    /**
     * Passed unchanged to the detail screen and not read otherwise.
     */
    private int size;
    // 图片加载对象
    private ImageLoader imageLoader;
    // 图片加载参数
    private DisplayImageOptions options;

    /**
     * Needs at least four entries: index 0 for the picture and indices 1 to 3 for the rows, in
     * both filling and taps.
     */
    private List<WikiVo> list;
    /**
     * relative opens entry 0, and relative01 to relative03 open entries 1 to 3.
     */
    private View     relative;
    private View     relative01;
    private View     relative02;
    private View     relative03;
    private ImageView image;
    private TextView imageText;

    private TextView title01;
    private TextView source01;
    private TextView date01;

    private TextView title02;
    private TextView source02;
    private TextView date02;

    private TextView title03;
    private TextView source03;
    private TextView date03;

    private String categoryId;
    /**
     * Holds the three rows in screen order and is recreated on each findViews call, so repeated
     * calls do not double it.
     */
    private List<WikiTitleVo> titlelist;


    public WikiTitleFourthFragment()
    {

    }

    /**
     * Only this constructor sets imageLoader and options. It must run on a thread with a Looper,
     * because initImageOptions creates a Handler there.
     */
    public WikiTitleFourthFragment(List<WikiVo> list, int size, String id)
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

        // Every id looked up here must be present in the fourth layout, or filling or wiring later
        // fails on a null view.
        relative  = view.findViewById(R.id.fourth_relative);
        relative01 = view.findViewById(R.id.fourth_relative_01);
        relative02 = view.findViewById(R.id.fourth_relative_02);
        relative03 = view.findViewById(R.id.fourth_relative_03);

        image=(ImageView) view.findViewById(R.id.wiki_title_fourth_image);
        imageText=(TextView) view.findViewById(R.id.wiki_title_fourth_imagetext);

        title01=(TextView) view.findViewById(R.id.wiki_title_fourth_title01);
        source01=(TextView) view.findViewById(R.id.wiki_title_fourth_source01);
        date01=(TextView) view.findViewById(R.id.wiki_title_fourth_date01);

        title02=(TextView) view.findViewById(R.id.wiki_title_fourth_title02);
        source02=(TextView) view.findViewById(R.id.wiki_title_fourth_source02);
        date02=(TextView) view.findViewById(R.id.wiki_title_fourth_date02);

        title03=(TextView) view.findViewById(R.id.wiki_title_fourth_title03);
        source03=(TextView) view.findViewById(R.id.wiki_title_fourth_source03);
        date03=(TextView) view.findViewById(R.id.wiki_title_fourth_date03);

        // Must exist before assignment adds rows to it.
        titlelist = new ArrayList<>();
        assignment();
    }

    @Override
    public void bindViews()
    {
        // A null list means no listeners, so taps do nothing.
        if (list == null) {
            return;
        }

        relative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                // Each listener differs only in the index read at tap time; the bundle always
                // carries articleId, size, categoryId and the fixed allWikiList marker.
                bundle.putString("articleId", list.get(0).getArticalId());
                bundle.putInt("size", size);
                bundle.putString("categoryId", categoryId);
                bundle.putString("allWikiList", "allWikiList");
                // The detail screen receives these keys inside one Bundle stored under the extra
                // named bundle.
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        relative01.setOnClickListener(new View.OnClickListener() {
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
        relative02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(2).getArticalId());
                bundle.putInt("size", size);
                bundle.putString("categoryId", categoryId);
                bundle.putString("allWikiList", "allWikiList");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });
        relative03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(3).getArticalId());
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
        // The layout is inflated without attaching it to container, and the root is passed to the
        // base class's initView.
        return initView(mInflater
                .inflate(R.layout.common_wiki_title_fourth_fragment_layout,
                        container, false));
    }

    private void initImageOptions()
    {
        // Memory and disk caching avoid refetching the picture, EXACTLY_STRETCHED fits the bitmap
        // to the view size even if it stretches, and the Handler ties display callbacks to the
        // current thread's Looper.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }

    private void assignment() {
        if (list == null) {
            return;
        }
        // The picture loads asynchronously from entry 0's URL; the caption text is set
        // immediately.
        imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
        imageText.setText(list.get(0).getTitle());
        titlelist.add( new WikiTitleVo(title01,source01, date01));
        titlelist.add( new WikiTitleVo(title02,source02, date02));
        titlelist.add( new WikiTitleVo(title03,source03, date03));
        // 第一条用于图片区域，其余依次填入标题行
        for(int i=0;i<titlelist.size();i++){
            // Position i in titlelist shows entry i+1, so i = 2 puts entry 3 into the third row.
            titlelist.get(i).getView().setText(list.get(i+1).getTitle());
            // Null or the literal text null clears the source; an empty string takes the else
            // branch and also shows blank.
            if(list.get(i+1).getSourceName()==null||list.get(i+1).getSourceName().equals("null")){
                titlelist.get(i).getView2().setText("");
            }else{
                titlelist.get(i).getView2().setText(list.get(i+1).getSourceName());
            }
            // The publish time becomes text of the form year-month-day with a four-digit year, as
            // the pattern yyyy-MM-dd gives.
            titlelist.get(i).getView3().setText( DateKit.dateConvertStringByPattern(list.get(i+1).getPublishTime(), "yyyy-MM-dd"));
        }
    }

    /**
     * 友盟支持：
     */
    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page opened in onResume, using the same name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    /**
     * 友盟支持
     */
    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page that onPause closes.
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
