/*
 * Shows one block of a wiki listing: the first article of a supplied list appears as a picture
 * with a caption, and the next four appear as rows of title, source and publish date. Tapping any
 * of them opens the detail screen for that article. The three-argument constructor stores the
 * list, size and category id and builds the image options. findViews looks up the views, groups
 * each row's three text views into a WikiTitleVo and fills them, and bindViews attaches the five
 * tap listeners. Filling and tapping both read entries by fixed position, so a row opens the
 * article it shows only while the list keeps its order.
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
import com.garsatec.kit.box.JavaKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment lint is silenced because the class has a constructor with arguments; an instance
 * made through the empty constructor has a null list, so assignment and bindViews both return
 * early and the views stay blank and untappable.
 */
@SuppressLint("ValidFragment")
public class WikiTitleFifthFragment extends BaseFragment
{
    // 图片加载对象
    private ImageLoader imageLoader;
    // 图片加载参数
    private DisplayImageOptions options;

    /**
     * Articles in display order: index 0 feeds the picture area and indices 1 to 4 feed the four
     * rows.
     */
    private List<WikiVo> list;
    /**
     * Tap area for the picture entry; relative01 to relative04 are the tap areas for rows one to
     * four and map to list indices 1 to 4 in bindViews.
     */
    private View     relative;
    private View     relative01;
    private View     relative02;
    private View     relative03;
    private View     relative04;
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

    private TextView title04;
    private TextView source04;
    private TextView date04;
    /**
     * Nothing here reads categoryId or size; both are only forwarded unchanged in the detail
     * screen's bundle.
     */
    private String categoryId;
    /**
     * Row holders in screen order, where position i shows list entry i+1; findViews creates a
     * fresh list each time, so a repeated call does not append duplicate rows.
     */
    private List<WikiTitleVo> titlelist;
    private int size;


    public WikiTitleFifthFragment()
    {

    }

    /**
     * The list must hold at least five entries, because indices 0 to 4 are read in findViews and
     * again on every click. Only this constructor sets imageLoader and options; the empty one
     * leaves them and the list null, so the views stay empty. Call it on a thread with a Looper,
     * since initImageOptions creates a Handler.
     */
    public WikiTitleFifthFragment(List<WikiVo> list, int size, String id)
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
        // These ids must exist in the inflated fifth layout, or the setOnClickListener calls in
        // bindViews throw a NullPointerException.
        relative01 = view.findViewById(R.id.fifth_relative_01);
        relative02 = view.findViewById(R.id.fifth_relative_02);
        relative03 = view.findViewById(R.id.fifth_relative_03);
        relative04 = view.findViewById(R.id.fifth_relative_04);
        relative   = view.findViewById(R.id.fifth_relative);

        image=(ImageView) view.findViewById(R.id.wiki_title_fifth_image);
        imageText=(TextView) view.findViewById(R.id.wiki_title_fifth_imagetext);

        title01=(TextView) view.findViewById(R.id.wiki_title_fifth_title01);
        source01=(TextView) view.findViewById(R.id.wiki_title_fifth_source01);
        date01=(TextView) view.findViewById(R.id.wiki_title_fifth_date01);

        title02=(TextView) view.findViewById(R.id.wiki_title_fifth_title02);
        source02=(TextView) view.findViewById(R.id.wiki_title_fifth_source02);
        date02=(TextView) view.findViewById(R.id.wiki_title_fifth_date02);

        title03=(TextView) view.findViewById(R.id.wiki_title_fifth_title03);
        source03=(TextView) view.findViewById(R.id.wiki_title_fifth_source03);
        date03=(TextView) view.findViewById(R.id.wiki_title_fifth_date03);

        title04=(TextView) view.findViewById(R.id.wiki_title_fifth_title04);
        source04=(TextView) view.findViewById(R.id.wiki_title_fifth_source04);
        date04=(TextView) view.findViewById(R.id.wiki_title_fifth_date04);

        // Must be created before assignment runs, because assignment adds the four row holders to
        // it.
        titlelist = new ArrayList<>();
        // Filling happens right after lookup, so this call has to stay below every findViewById
        // above.
        assignment();
    }

    @Override
    public void bindViews()
    {
        // Without a list no listeners are attached, so taps on an empty-constructor instance do
        // nothing.
        if (list == null) {
            return;
        }
        // The five listeners build the same bundle and differ only in the index they read; each
        // index is read at tap time, not when the listener is attached.
        relative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(0).getArticalId());
                bundle.putInt("size", size);
                bundle.putString("categoryId", categoryId);
                // The value is the key's own text, a fixed marker rather than data.
                bundle.putString("allWikiList", "allWikiList");
                // The extras travel as one nested Bundle under the key bundle, so the receiver
                // reads that Bundle first and then the four keys inside it.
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
        relative04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),WikiDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("articleId", list.get(4).getArticalId());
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
        // The layout is inflated with attachToRoot false, so it is not added to container here,
        // and the root is handed to the base class's initView.
        return initView(mInflater
                .inflate(R.layout.common_wiki_title_fifth_fragment_layout,
                        container, false));
    }

    private void initImageOptions()
    {
        // Bitmaps are cached in memory and on disk so that showing the block again does not
        // refetch them. EXACTLY_STRETCHED scales images to the target view size even if that
        // stretches them, and the new Handler binds display callbacks to the constructing thread's
        // Looper.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();
    }
    private void assignment() {
        if (list == null) {
            return;
        }
        // Entry 0's URL is loaded asynchronously into the picture, while its title is set at once
        // as the caption.
        imageLoader.displayImage(list.get(0).getImageUrl(), image, options);
        imageText.setText(list.get(0).getTitle());
        titlelist.add( new WikiTitleVo(title01,source01, date01));
        titlelist.add( new WikiTitleVo(title02,source02, date02));
        titlelist.add( new WikiTitleVo(title03,source03, date03));
        titlelist.add( new WikiTitleVo(title04,source04, date04));
        // 第一条用于图片区域，其余依次填入标题行
        for(int i=0;i<titlelist.size();i++){
            // The rows are offset by one: i = 0 writes entry 1 into title01, source01 and date01,
            // and i = 3 writes entry 4 into the last row.
            titlelist.get(i).getView().setText(list.get(i+1).getTitle());
            // A source that JavaKit reports as empty, or the literal text null, is shown as blank
            // text instead of the word null.
            if(JavaKit.isStringEmpty(list.get(i+1).getSourceName())||list.get(i+1).getSourceName().equals("null")){
                titlelist.get(i).getView2().setText("");
            }else{
                titlelist.get(i).getView2().setText(list.get(i+1).getSourceName());
            }
            // The publish time is rendered with the pattern yyyy-MM-dd: a four-digit year, a
            // two-digit month and a two-digit day joined by hyphens.
            titlelist.get(i).getView3().setText( DateKit.dateConvertStringByPattern(list.get(i+1).getPublishTime(), "yyyy-MM-dd"));
        }
    }

    /**
     * 友盟支持：
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page visit under the same name that onResume started; joining with an empty
        // string gives a String even if getObjectName returns null.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    /**
     * 友盟支持
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts timing the page; paired with onPageEnd in onPause so that each visible period is
        // counted once.
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
