/*
 * Shows a series of articles as swipeable pages in a ViewPager, where each page is a web view
 * filled only after its detail has been fetched, and offers share, favorite and comment actions
 * for the page on screen. The intent bundle gives the starting article id, a source keyword and a
 * category. findViews uses the keyword to ask either nutritionSchool or hotWiki for the article
 * list. Either callback calls showCurrentArticle, which builds one page per article and selects
 * the starting one. After that, page selection runs wikiDetail. The fields wikiVoList and
 * pagerIndex are read by every click handler, so handlers that can run before the list arrives
 * check them first.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.SelfController;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.HotWikisListener;
import com.fensalia.pregnant.controller.callback.NutritionSchoolListener;
import com.fensalia.pregnant.controller.callback.WikiDetailListener;
import com.fensalia.pregnant.model.adapter.WebViewFragmentAdapter;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.CommentListVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteListVo;
import com.fensalia.pregnant.model.vo.FavoriteVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;
import com.fensalia.pregnant.model.vo.NutritionBannerVo;
import com.fensalia.pregnant.model.vo.WikiVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.common.WebViewFragment;
import com.fensalia.pregnant.view.fragment.wiki.CommentFragment;
import com.fensalia.pregnant.view.widget.ResizeLayout;
import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 内容摘要：大家热问详情
 * </p>
 */
public class WikiHotDetileActivity extends BaseActivity {
	/**
	 * Source keyword from the bundle; findViews compares it with four literal values to choose how
	 * the article list is loaded.
	 */
	private String hotType;
    private String categoryID;
    private String articleID;
	private Button goBackButton;
    private TextView share;
    private Button comment;
    private ResizeLayout rootLayout;
    private Button commentNum;
    private TextView titleView;
    private ViewPager wikiViewpager;
    private WebViewFragmentAdapter adapter;
    private PopupWindow popupWindow;
    private RelativeLayout relativeComment;
	private CommentFragment commentFragment;
    private int categoryType;
    /**
     * Position of the current page in wikiVoList. -1 means no page has been chosen yet, and the
     * share and comment-count handlers return early while it is negative.
     */
    private int pagerIndex=-1;
    private SelfController selfController;
    private WikiController wikiController;
    private ImageView favorite;
    /**
     * Reused as the request parameter object by both wikiDetail and shareWikiDetail; each call
     * sets the article and category ids before sending.
     */
    private WikiVo wikiVo;
    /**
     * Latest detail response, written by whichever detail request finished last. The comment count
     * label and the favorite state passed to shareAndFavorite are read from it.
     */
    private WikiVo wikiDetailVo;
    private FavoriteListVo favoriteListVo;
    private AddFavoriteVo addFavoriteVo;
    /**
     * Request parameters for hotWiki, which sets a page size and a category type on it before each
     * request.
     */
    private HotWikiVo hotWikiVo;
    private FavoriteVo deleteFavoriteVo;
    private List<HotWikiVo> wikiVoList;
    private List<WebViewFragment> fragments;//fragment集合
    
    private CommentListVo commentVo;
    private SoaringShareContent shareContent;//分享内容


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_layout);
		//初始化状态栏
		initStatuBar(getResources().getColor(R.color.orange));
		init();
    }
    

	@Override
	public void findViews() {
		// The bundle keys must match what the launching screen puts in. A missing "category"
		// leaves hotType null, and the equals calls below would then throw.
		Bundle bundle = getIntent().getBundleExtra("bundle");
        articleID = bundle.getString("sourceId");
        hotType = bundle.getString("category");
        categoryID = bundle.getString("categoryId");
        categoryType = bundle.getInt("CategoryType");
        goBackButton = (Button)findViewById(R.id.go_back_btn);
        titleView = (TextView) findViewById(R.id.web_title);
        wikiViewpager = (ViewPager) findViewById(R.id.wiki_detile_content);
        rootLayout = (ResizeLayout)findViewById(R.id.root_layout);
        share=(TextView)findViewById(R.id.wiki_detail_share);
        commentNum = (Button) findViewById(R.id.comment_num_btn);
        comment = (Button) findViewById(R.id.comment_btn);
        relativeComment = (RelativeLayout) findViewById(R.id.comment_fragment_relative);
        //controller对象初始化
        wikiController = new WikiController(this);
        selfController = new SelfController(this);
        //初始化集合
        fragments = new ArrayList<WebViewFragment>();
       
        wikiVo=new WikiVo();
        wikiDetailVo=new WikiVo();
        favoriteListVo=new FavoriteListVo();
        deleteFavoriteVo=new FavoriteVo();
        addFavoriteVo=new AddFavoriteVo();
    	shareContent = new SoaringShareContent();
        commentVo=new CommentListVo();
        hotWikiVo = new HotWikiVo();
        // "home_nutrition" and "home_wiki" take the banner lists from nutritionSchool. "wiki" and
        // "nutrition" fetch a hot list by categoryType. Any other value starts no request, so no
        // pages are ever built.
        if(hotType.equals("home_nutrition")){
        	nutritionSchool(hotType);
        }else if(hotType.equals("home_wiki")){
        	nutritionSchool(hotType);
        }else if(hotType.equals("wiki")){
        	hotWiki(categoryType);
        }else if(hotType.equals("nutrition")){
        	hotWiki(categoryType);
        }
	}

	@Override
	public void bindViews() {
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list arrives asynchronously, so a tap before it loads, or before a page is
				// matched, does nothing.
				if (wikiVoList == null || pagerIndex < 0) {
					return;
				}
				shareWikiDetail(wikiVoList.get(pagerIndex).getArticleId(),categoryID);
			}
		});

		wikiViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            	
		        // Records the new position before the request so that wikiDetail's stale-response
		        // check compares against this page.
		        pagerIndex = position;
		        showLoadingView();
		        wikiDetail(wikiVoList.get(pagerIndex).getArticleId(), wikiVoList.get(pagerIndex).getCategoryId());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
		
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentWindow();
                // Both buttons are hidden while the popup shows; the dismiss listener set in
                // showCommentWindow makes them visible again.
                if (popupWindow.isShowing()) {
                    comment.setVisibility(View.INVISIBLE);
                    commentNum.setVisibility(View.INVISIBLE);
                }
            }
        });
        commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (wikiVoList == null || pagerIndex < 0) {
                    return;
                }
                // A new CommentFragment for the current article replaces the container on every
                // tap, even when the tap closes the panel.
                commentFragment = new CommentFragment(wikiVoList.get(pagerIndex).getArticleId(),categoryID);
                getSupportFragmentManager().beginTransaction().replace(R.id.comment_fragment_relative, commentFragment).commit();
                // The container's clickable flag tracks whether the panel is open. When it is
                // open, this tap hides it and restores the count text from wikiDetailVo. Otherwise
                // it shows the panel and switches the label to the text stored in
                // inline_info_original_text.
                if (relativeComment.isClickable()) {
                    relativeComment.setVisibility(View.GONE);
                    relativeComment.setClickable(false);
                    commentNum.setText(String.format(getString(R.string.common_comment_number), "" + wikiDetailVo.getCommentCount()));
                } else {
                    relativeComment.setVisibility(View.VISIBLE);
                    relativeComment.setClickable(true);
                    commentNum.setText(getString(R.string.inline_info_original_text));
                }
            }
        });
	}
    /**
     * Fetches the banner groups and picks one group's article list according to the keyword passed
     * from findViews.
     */
    private  void nutritionSchool(final String type) {
        wikiController.nutritionSchool(new NutritionSchoolListener() {
            @Override
            public void onSucceedReceived(List<NutritionBannerVo> vo) {
            	// "home_nutrition" takes the first group's articles; any other keyword takes the
            	// second, so the response must hold at least two groups.
            	if("home_nutrition".equals(type)){
            		wikiVoList = vo.get(0).getHotWikiVos();
            	}else{
            		wikiVoList = vo.get(1).getHotWikiVos();
            	}
               
               showCurrentArticle();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }
/**
 * Requests up to five hot articles of the given category type.
 */
private  void hotWiki(final int type) {
    hotWikiVo.setPageSize("5");
    hotWikiVo.setCategoryType(type);
    
    wikiController.hotWikis(hotWikiVo.getSoaringParam(),new HotWikisListener() {
        @Override
        public void onSucceedReceived(List<HotWikiVo> vo) {
           // Only types 2 and 6 store the response; any other type leaves wikiVoList unchanged
           // before showCurrentArticle reads it.
           if(type==2){
            wikiVoList = vo;
           }else if(type==6){
        	   wikiVoList = vo;
           }
            
           showCurrentArticle();
        }

        @Override
        public void onErrorReceived(ErrorVo errorVo) {
            dismissLoadingView();
        }
    });
}
    //分享展示数据
    private void shareWikiDetail(String index, String categoryId) {
        // Fetches the current article's detail only so the favorite state is fresh, then hands the
        // share work to the handler.
        wikiVo.setArticalId(index);
        wikiVo.setCategoryId(categoryId);
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {
            @Override
            public void onSucceedReceived(WikiVo vo) {
                wikiDetailVo = vo;
                // Message 1 is the only code the handler acts on.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }

    /**
     * Builds the share content and favorite request from the article at pagerIndex when the
     * message is handled, not from the article that was requested.
     */
    private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
					if(msg.what==1){
						addFavoriteVo.setType("2");
			        	// The favorite request is typed "2" and identified by the current article
			        	// id plus the category id from the intent.
			        	addFavoriteVo.setSourceId(wikiVoList.get(pagerIndex).getArticleId());
			        	addFavoriteVo.setCategoryId(categoryID);
						shareContent.setContentUrl(wikiVoList.get(pagerIndex).getWapUrl());
						
						shareContent.setTitle(wikiVoList.get(pagerIndex).getTitle());
						shareContent.setContent(wikiVoList.get(pagerIndex).getTitle());
						// An image URL that is empty or the literal text "null" counts as missing,
						// and the bundled share_icon bitmap is used instead.
						if (!JavaKit.isStringEmpty(wikiVoList.get(pagerIndex).getImageUrl()) && !wikiVoList.get(pagerIndex).getImageUrl().equals("null")) {
							shareContent.setImageUrl(wikiVoList.get(pagerIndex).getImageUrl());
			            } else {
			                shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
			            }
						// The boolean and id passed here come from the detail just fetched by
						// shareWikiDetail.
						shareAndFavorite(shareContent,addFavoriteVo.getSoaringParam(), 
								true, wikiDetailVo.isFavorite(),
								wikiDetailVo.getFavoriteId());
					}
			}	
    };
    //展示当前文章详情
    private void wikiDetail(final String index,String categoryId) {
        // Loads one article's detail and puts its page URL into the fragment at pagerIndex.
        wikiVo.setArticalId(index);
        wikiVo.setCategoryId(categoryId);
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {
            @Override
            public void onSucceedReceived(WikiVo vo) {
                // Drops the response if the user has swiped to another article since the request
                // was sent. For example, a reply for the article on page 1 that arrives after
                // moving to page 2 is ignored, so it cannot load into the wrong page.
                if (!index.equals(wikiVoList.get(pagerIndex).getArticleId())) {
                    return;
                }
                wikiDetailVo = vo;
                // Pages are created empty in showCurrentArticle; this is where a page gets its URL
                // and starts loading.
                adapter.getFragments().get(pagerIndex).setDate(vo.getDataUrl());
                adapter.getFragments().get(pagerIndex).loadUrl();
                adapter.notifyDataSetChanged();
                // The count shown comes from the detail response, so it refreshes on every page
                // change and after each posted comment.
                commentNum.setText(String.format(getString(R.string.common_comment_number), "" + wikiDetailVo.getCommentCount()));
                titleView.setText("资讯详情");
                dismissLoadingView();
            }
            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }
    /**
     * Called once the list arrives. It creates one WebViewFragment per article, sets up the
     * adapter, then looks for the article id from the intent to choose the first page.
     */
    private void showCurrentArticle() {
        for (int i = 0; i < wikiVoList.size(); i++) {
            WebViewFragment webViewFragment = new WebViewFragment(1);
            fragments.add(webViewFragment);
        }
        // fragments is never cleared, so the adapter holds whatever the list has accumulated.
        adapter = new WebViewFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        wikiViewpager.setAdapter(adapter);
        

        for (int i = 0; i < wikiVoList.size(); i++) {
        	 LogTools.e(this, "wikivolist.getagetArticalId()********" + wikiVoList.get(i).getArticleId());
        	 LogTools.e(this, "wikivolist.size()********" + wikiVoList.size());
        	 LogTools.e(this, "articleId********====" + articleID);
            // The first matching article wins. If none matches, pagerIndex stays -1 and no detail
            // is requested.
            if (articleID.equals(wikiVoList.get(i).getArticleId())) {
            	pagerIndex=i;
                wikiViewpager.setCurrentItem(i);
                break;
            }
        }
        // A freshly set adapter already shows page 0, so setCurrentItem(0) changes nothing and
        // fires no page-selected callback; the detail is requested here instead. For any other
        // match, such as index 3, setCurrentItem changes the page and the page-change listener in
        // bindViews loads it.
        if(pagerIndex==0){
            showLoadingView();
            wikiDetail(articleID,categoryID);
        }
       
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Page-end and page-start tracking use the same object name, so each visit is reported as
        // a matched pair.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
    /**
     * 评论小窗
     */
    public void showCommentWindow() {
        // Builds a full-screen comment popup each time it is called and stores it in popupWindow,
        // replacing any earlier one.
        View commentView = View.inflate(this, R.layout.inlinge_info_comment_dialog, null);
        RelativeLayout commentLayout = (RelativeLayout) commentView.findViewById(R.id.comment_layout);
        final EditText commentContent = (EditText) commentView.findViewById(R.id.comment_content);
        final Button commentButton = (Button) commentView.findViewById(R.id.comment_btn);
        final TextView commentWordNnumTips = (TextView) commentView.findViewById(R.id.comment_word_num_tips);
        commentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /** 实时输入文字 */
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the draft is non-empty. The tip shows 500
                // minus the length, so 12 characters show 488.
                if (commentContent.getText().length() > 0) {
                    commentButton.setTextColor(getResources().getColor(R.color.white));
                    commentButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
                    commentButton.setClickable(true);
                    commentWordNnumTips.setText(String.format(getString(R.string.inline_info_comment_surplus_word_num), 500
                            - commentContent.getText().length()));
                } else {
                    commentButton.setTextColor(getResources().getColor(R.color.gray_light));
                    commentButton.setBackgroundResource(R.drawable.round_corner_white_bg_shape10);
                    commentButton.setClickable(false);
                    commentWordNnumTips.setText(getString(R.string.inline_info_comment_max_word_num));
                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	showLoadingView();
                // A draft of only spaces counts as empty and shows the hint toast instead of
                // posting.
                if (!commentContent.getText().toString().trim().equals("")) {
                	commentVo.setArticleId(wikiVoList.get(pagerIndex).getArticleId());
                	commentVo.setCategoryId(categoryID);
                	commentVo.setContent(commentContent.getText().toString());
                	wikiController.wikiComment(commentVo.getSoaringParam(), new AmendPasswordListener() {
                        @Override
                        public void onSucceedReceived() {
                        	dismissLoadingView();
                            // After a successful post the current article's detail is fetched
                            // again so the comment count updates.
                            wikiDetail(wikiVoList.get(pagerIndex).getArticleId(),wikiVoList.get(pagerIndex).getCategoryId());
                            ViewKit.showToast(WikiHotDetileActivity.this, "评论成功");
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onErrorReceived(ErrorVo errorVo) {
                        	dismissLoadingView();
                        	 ViewKit.showToast(WikiHotDetileActivity.this, "评论失败");
                        	
                        }
                    });
                } else {
                    ViewKit.showToast(WikiHotDetileActivity.this, getString(R.string.common_personal_amend_hint));
                    dismissLoadingView();
                }
            }
        });
        // A tap on the popup's outer layout closes it.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        rootLayout.setOnSizeChangedListener(new ResizeLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // A shrink of the root layout is ignored. When it keeps or regains height and the
                // draft is empty, the popup closes; a non-empty draft keeps it open.
                if (h < oldh) {
                } else {
                    if (commentContent.length() <= 0) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }
            }
        });
        // The final true makes the popup focusable so its EditText can take keyboard input.
        popupWindow = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // Anchored to the first child of the content frame and centered, so it covers the
        // activity's layout.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        // toggleSoftInput raises the keyboard right after the popup shows, so the user can type
        // without tapping the field.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 调用显示软键盘API
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Restores the two buttons that the comment click handler hid when the popup opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                comment.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
            }

        });
    }
    /**
	 * 屏幕点击事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the activity receives closes an open popup and clears the reference; the next
		// comment tap builds a new one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	};
	
}
