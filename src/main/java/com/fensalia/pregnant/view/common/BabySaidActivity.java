/*
 * Detail page for a HomeNoticeVo passed in the intent under "notice". findViews loads the notice
 * URL in a WebViewFragment placed in the baby_said_layout container and shows the notice title.
 * The share button fills a SoaringShareContent from the notice and passes it to shareAndFavorite.
 */
package com.fensalia.pregnant.view.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.model.vo.HomeNoticeVo;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.common.WebViewFragment;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.SoaringShareContent;

/**
 * 宝宝说详情页
 */
public class BabySaidActivity extends BaseActivity{

    private TextView share;
    private TextView back,title;

    private HomeNoticeVo noticeVo;

    private SoaringShareContent shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_said_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews()
    {
        back=(TextView)findViewById(R.id.back_text);
        // The notice is dereferenced a few lines below, so callers must always supply it.
        noticeVo=(HomeNoticeVo) getIntent().getSerializableExtra("notice");
        title=(TextView)findViewById(R.id.baby_said_title);
        share=(TextView)findViewById(R.id.baby_said_sharing);

        WebViewFragment webViewFragment = new WebViewFragment(1);
        webViewFragment.setDate(noticeVo.getUrl());
        // replace swaps out whatever fragment is already in the container, so the web view is the
        // only fragment shown there.
        getSupportFragmentManager().beginTransaction().replace(R.id.baby_said_layout, webViewFragment).commit();

        title.setText(noticeVo.getTitle());

        // A single share object is created here and refilled from the notice on each share tap.
        shareContent = new SoaringShareContent();
    }

    @Override
    public void bindViews()
    {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(noticeVo!=null){
                    shareContent.setContent(noticeVo.getContent());
                    shareContent.setTitle(noticeVo.getTitle());
                    shareContent.setContentUrl(noticeVo.getUrl());
                    // The share carries both the local share_icon bitmap and the notice's
                    // sharingUrl as its image URL.
                    shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
                    shareContent.setImageUrl(noticeVo.getSharingUrl());
                    shareAndFavorite(shareContent,new SoaringParam(),false,false,"");
                }
            }
        });

    }
}
