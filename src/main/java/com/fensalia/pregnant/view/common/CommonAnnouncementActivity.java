/*
 * Shows an announcement article in a WebViewFragment and lets the user share it. The article comes
 * either from a "bundle" extra holding a serialized BannerVo or from an "articleId" string extra.
 * Either one triggers a bannerDetail request, and its reply replaces the fragment with the
 * article's wap page or its content. Sharing uses the fetched detail fields and falls back to the
 * banner fields.
 */
package com.fensalia.pregnant.view.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.HomeController;
import com.fensalia.pregnant.controller.callback.BannerDetailListener;
import com.fensalia.pregnant.model.vo.BannerDetailVo;
import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.common.WebViewFragment;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class CommonAnnouncementActivity extends BaseActivity {
	
	private TextView share;
	private Button goBack;
	private HomeController controller;
	/**
	 * Starts as an empty object, so the share handler reads its fields even before any reply
	 * arrives.
	 */
	private BannerDetailVo bannerDetailVo;
	private BannerVo bannerVo;
	private String articleId;
	private WebViewFragment fragment;
	private SoaringShareContent shareContent;
	private Bundle bundleExtra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_announcement_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		share=(TextView)findViewById(R.id.announcement_share_textview);
		goBack = (Button)findViewById(R.id.go_back_btn);
		controller = new HomeController(this);
		bannerDetailVo = new BannerDetailVo();
		shareContent = new SoaringShareContent();
		bundleExtra = getIntent().getBundleExtra("bundle");
		if(bundleExtra!=null){
			bannerVo = (BannerVo) bundleExtra.getSerializable("banner");
			articleId=bannerVo.getArticleId();
			getBannerDetail();
			// The banner's dataUrl is shown at once in mode 1 until the detail reply replaces the
			// fragment.
			WebViewFragment webfragment = new WebViewFragment(1);
			webfragment.setDate(bannerVo.getDataUrl());
			getSupportFragmentManager().beginTransaction().replace(R.id.announcement_detile_content,webfragment).commit();	
		}
		// Reads the articleId extra, replacing the banner's id. A detail request follows only when
		// this value is non-empty.
		articleId = getIntent().getStringExtra("articleId");
		if(!JavaKit.isStringEmpty(articleId)){
			getBannerDetail();
		}		
	}

	@Override
	public void bindViews() {
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bannerDetailVo!=null) {
					shareContent.setContent(bannerDetailVo.getTitle());
					shareContent.setContentUrl(bannerDetailVo.getWapUrl());
					shareContent.setTitle(bannerDetailVo.getTitle());
					// An empty image URL, or the literal string "null", falls back to the launcher
					// icon bitmap.
					if(JavaKit.isStringEmpty(bannerDetailVo.getImageUrl())||bannerDetailVo.getImageUrl().equals("null")){
						shareContent.setImage(BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher));
					}else{
						shareContent.setImageUrl(bannerDetailVo.getImageUrl());
					}	
				}else {
					shareContent.setContent(bannerVo.getTitle());
					shareContent.setContentUrl(bannerVo.getWapUrl());
					shareContent.setTitle(bannerVo.getTitle());
					if(JavaKit.isStringEmpty(bannerVo.getImageUrl())||bannerVo.getImageUrl().equals("null")){
						shareContent.setImage(BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher));
					}else{
						shareContent.setImageUrl(bannerVo.getImageUrl());
					}	
				}
				// The failure toast appears only when neither source object exists.
				if (bannerDetailVo==null&&bannerVo==null) {
					ViewKit.showToast(CommonAnnouncementActivity.this, "分享失败");
				}else {
					shareAndFavorite(shareContent, new SoaringParam(), false, false, "");
				}
			}
		});
	}

	private void getBannerDetail() {
		showLoadingView();
		// The id is set on the shared bannerDetailVo before its param is built.
		bannerDetailVo.setArticleId(articleId);
		controller.bannerDetail(bannerDetailVo.getSoaringParam(), new BannerDetailListener() {
			
			@Override
			public void onSucceedReceived(BannerDetailVo vo) {
				dismissLoadingView();
				// Later shares read this reply's title, wap URL and image.
				bannerDetailVo = vo;
				LogTools.e(this,"vo.getwapurl========"+vo.getWapUrl());
				// With no content, mode 1 loads the article's wap page. Otherwise mode 2 receives
				// the content.
				if (JavaKit.isStringEmpty(bannerDetailVo.getContent())) {
					fragment = new WebViewFragment(1);
					fragment.setDate(bannerDetailVo.getWapUrl());
				}else{
					fragment = new WebViewFragment(2);
					fragment.setDate(bannerDetailVo.getContent());
				}
				// The reply is asynchronous and may arrive after the activity state is saved.
				// commitAllowingStateLoss avoids the IllegalStateException that commit would throw
				// in that case.
				getSupportFragmentManager().beginTransaction().
				replace(R.id.announcement_detile_content, fragment).
				commitAllowingStateLoss();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On error the current fragment stays, such as the banner's dataUrl page.
				dismissLoadingView();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches onPageStart in onResume, so the analytics page start and end pair
		// up.
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}
}
