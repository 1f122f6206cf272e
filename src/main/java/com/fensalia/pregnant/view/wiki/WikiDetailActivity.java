/*
 * Shows wiki articles one per page in a ViewPager of web-view fragments, opened either over a
 * whole category list or for a single article. findViews reads the launch bundle and starts
 * loading the list. Once the list is in, showCurrentArticle builds one fragment per article and
 * selects the requested one; each page selection then fetches that article's detail and loads its
 * URL into the matching fragment. pagerIndex and wikiVoList are shared by every handler: sharing,
 * commenting and the comment list all act on wikiVoList.get(pagerIndex). Sharing makes a fresh
 * detail request whose result is handed to a Handler that builds the share and favorite data.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.WikiController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.WikiDetailListener;
import com.fensalia.pregnant.controller.callback.WikiListener;
import com.fensalia.pregnant.model.adapter.WebViewFragmentAdapter;
import com.fensalia.pregnant.model.param.WikiParam;
import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.CommentListVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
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
 * @category 百科详细界面调用webView
 */
public class WikiDetailActivity extends BaseActivity {

    private RelativeLayout relativeComment;
    private CommentFragment commentFragment;
    private CommentListVo commentVo;
    /**
     * Load mode taken from the bundle: "allWikiList" requests the category's pages, "single"
     * requests only articleId, and any other value starts no load.
     */
    private String isList;
    private PopupWindow popupWindow;
    private ResizeLayout rootLayout;
    private SoaringShareContent shareContent;
    /**
     * Category sent with every list, detail, favorite and comment request made here.
     */
    private String categoryID;
    private AddFavoriteVo addFavoriteVo;
    /**
     * Latest detail response; the comment count text and the favorite state passed to sharing are
     * read from it.
     */
    private WikiVo wikiDetailVo;
    private Button goBackButton;
    private ViewPager wikiViewpager;
    private TextView titleView;
    private TextView share;
    private Button commentNum;
    private Button comment;
    private WikiController wikiController;
    private WikiVo wikiVo;
    private WikiParam wikiParam;
    private String articleId;
    private List<WikiVo> wikiVoList;
    /**
     * Index of the article on show. It stays -1 until showCurrentArticle finds articleId in the
     * list or a page is selected, and the share and comment-list taps do nothing while it is -1.
     */
    private int pagerIndex = -1;
    /**
     * Count of list responses received so far, compared with size to tell when loading has
     * finished.
     */
    private int flag = 0;
    private boolean isComplete = false;
    private List<WebViewFragment> fragments;
    private WebViewFragmentAdapter adapter;
    /**
     * Number of list pages getWikiList requests, read from the bundle; getInt yields 0 when the
     * key is missing, and then no page is requested.
     */
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_web_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        Intent intent = getIntent();
        //接收传入的文章参数
        Bundle bundle = intent.getBundleExtra("bundle");
        articleId = bundle.getString("articleId");
        isList = bundle.getString("allWikiList");
        categoryID = bundle.getString("categoryId");
        size = bundle.getInt("size");
        //页面的返回键
        goBackButton = (Button) findViewById(R.id.go_back_btn);
        //标题
        titleView = (TextView) findViewById(R.id.web_title);
        //百科详情分页
        wikiViewpager = (ViewPager) findViewById(R.id.wiki_detile_content);

        rootLayout = (ResizeLayout) findViewById(R.id.root_layout);
        //分享
        share = (TextView) findViewById(R.id.wiki_detail_share);
        //评论个数
        commentNum = (Button) findViewById(R.id.comment_num_btn);
        //评论
        comment = (Button) findViewById(R.id.comment_btn);
        //评论列表的布局
        relativeComment = (RelativeLayout) findViewById(R.id.comment_fragment_relative);
        // The comment panel starts hidden, and its clickable flag doubles as the open/closed state
        // that the count button toggles.
        relativeComment.setVisibility(View.GONE);
        relativeComment.setClickable(false);
        wikiController = new WikiController(this);
        fragments = new ArrayList<WebViewFragment>();
        wikiVo = new WikiVo();
        wikiDetailVo = new WikiVo();
        addFavoriteVo = new AddFavoriteVo();
        shareContent = new SoaringShareContent();
        commentVo = new CommentListVo();
        wikiParam = new WikiParam();
        wikiVoList = new ArrayList<WikiVo>();

        // Chooses how the article list is filled; both paths end in showCurrentArticle once their
        // responses are in.
        if (isList.equals("allWikiList")) {
            //获取wikiVoList，也就是一个百科列表的集合
            getWikiList();
            LogTools.e(this, "iscomplete=========" + isComplete);
        } else if (isList.equals("single")) {
            getSingleList();
        }

    }


    @Override
    public void bindViews() {
        goBackButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                //点击分享之后调用百科的详细
                if (pagerIndex >= 0) {
                    shareWikiDetail(wikiVoList.get(pagerIndex).getArticalId());
                }
            }
        });

        wikiViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Each selection shows the loading view and requests that article's detail; wikiDetail
            // fills the fragment at this index when the response arrives.
            public void onPageSelected(int position) {
                pagerIndex = position;
                showLoadingView();
                wikiDetail(wikiVoList.get(pagerIndex).getArticalId());
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        comment.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showCommentWindow();
                //如果出现输入框，则隐藏评论按钮本身
                if (popupWindow.isShowing()) {
                    comment.setVisibility(View.INVISIBLE);
                    commentNum.setVisibility(View.INVISIBLE);
                }
            }
        });


        commentNum.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                // The comment list opens only after every expected list response has been counted
                // and an article is selected.
                if (size == flag && pagerIndex >= 0) {
                    // A new CommentFragment for the current article replaces the panel's content
                    // on every tap, whether the panel is opening or closing.
                    commentFragment = new CommentFragment(wikiVoList.get(pagerIndex).getArticalId(), categoryID);
                    getSupportFragmentManager().beginTransaction().replace(R.id.comment_fragment_relative, commentFragment).commit();
                    //判断评论布局是否可以点击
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
            }

        });
    }

    /*
        将文字信息分享到各个平台*/
    private void shareWikiDetail(String articleID) {
        wikiVo.setArticalId(articleID);
        // Success only stores the detail and posts message 1; the handler then builds the share
        // data from wikiVoList and this stored detail.
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {


            public void onSucceedReceived(WikiVo vo) {
                wikiDetailVo = vo;
                LogTools.e(this, "isFavorite==========" + vo.isFavorite());
                handler.sendEmptyMessage(1);

            }

            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });

    }

    /**
     * Handles message 1 from shareWikiDetail: fills the favorite request (type "2", article id,
     * category) and the share content from the current list item, then opens sharing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LogTools.e(this, "来了handler=======1");
                addFavoriteVo.setType("2");
                LogTools.e(this, "来了handler=======2");
                addFavoriteVo.setSourceId(wikiVoList.get(pagerIndex).getArticalId());

                LogTools.e(this, "来了handler=======3");
                addFavoriteVo.setCategoryId(categoryID);
                LogTools.e(this, "来了handler=======4");
                shareContent.setContentUrl(wikiVoList.get(pagerIndex).getWapUrl());
                LogTools.e(this, "来了handler=======5");
                shareContent.setTitle(wikiVoList.get(pagerIndex).getTitle());
                shareContent.setContent(wikiVoList.get(pagerIndex).getTitle());
                // The share image falls back to the bundled share_icon when the item's image URL
                // is empty or the literal text "null".
                if (JavaKit.isStringEmpty(wikiVoList.get(pagerIndex).getImageUrl()) || wikiVoList.get(pagerIndex).getImageUrl().equals("null")) {
                    shareContent.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_icon));
                } else {
                    shareContent.setImageUrl(wikiVoList.get(pagerIndex).getImageUrl());
                }
                LogTools.e(this, "来了handler=======6");

                // Favorite state and favorite id come from the detail just fetched, not from the
                // list item.
                shareAndFavorite(shareContent, addFavoriteVo.getSoaringParam(), true, wikiDetailVo.isFavorite(), wikiDetailVo.getFavoriteId());
                LogTools.e(this, "来了handler=======7");
            }


        }

        ;
    };

    /**
     * 返回WikiDetail的页面详细
     *
     * @param articalString
     */
    private void wikiDetail(String articalString) {
        wikiVo.setArticalId(articalString);
        wikiVo.setCategoryId(categoryID);
        final int requestIndex = pagerIndex;
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {

            public void onSucceedReceived(WikiVo vo) {
                wikiDetailVo = vo;
                // Writes into the fragment at pagerIndex as it stood when the request was sent,
                // so a swipe in between does not send the URL to the newly selected page.
                adapter.getFragments().get(requestIndex).setDate(wikiDetailVo.getDataUrl());
                adapter.getFragments().get(requestIndex).loadUrl();
                adapter.notifyDataSetChanged();
                LogTools.e(this, "百科详情来过了" + wikiDetailVo.getDataUrl());
                // Also refreshes the comment count after a posted comment, since a successful
                // comment calls wikiDetail again.
                commentNum.setText(String.format(getString(R.string.common_comment_number), "" + wikiDetailVo.getCommentCount()));
                titleView.setText("资讯详情");
                dismissLoadingView();
            }

            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }

    /**
     * @category 获得百科的全部列表
     */
    private void getWikiList() {
        // Issues size page requests at once, 36 items each; for size 3 that is pages 1, 2 and 3,
        // up to 108 articles. Items are appended in page order once every response has arrived.
        final List<List<WikiVo>> pages = new ArrayList<List<WikiVo>>();
        // Placeholders let each response be stored by its page index, so the final list keeps page
        // order whatever order the responses arrive in.
        for (int i = 0; i < size; i++) {
            pages.add(null);
        }
        for (int i = 0; i < size; i++) {
            final int page = i;
            // The same wikiParam object is reused for every request; page numbers are 1-based, so
            // loop index 0 asks for page 1.
            wikiParam.setPageIndex(i + 1);
            wikiParam.setPageSize(36);
            wikiParam.setCategoryId(categoryID);
            wikiController.wikis(wikiParam.getSoaringParam(), new WikiListener() {
                public void onSucceedReceived(List<WikiVo> vo) {
                    // flag is incremented only on success, so the merge below runs once, when the
                    // size-th successful response arrives.
                    flag++;
                    pages.set(page, vo);

                    if (flag == size) {
                        for (List<WikiVo> pageList : pages) {
                            if (JavaKit.isListEmpty(wikiVoList)) {
                                // The first page list is taken over as wikiVoList itself; later
                                // ones are added to it.
                                wikiVoList = pageList;
                            } else {
                                wikiVoList.addAll(pageList);
                            }
                        }
                        showCurrentArticle();
                    }
                }

                // A failure on any page shows a toast and closes the screen.
                public void onErrorReceived(ErrorVo errorVo) {
                    dismissLoadingView();
                    ViewKit.showToast(WikiDetailActivity.this, "加载失败");
                    finish();
                }
            });
        }
    }

    /**
     * 获取单个的列表
     */
    private void getSingleList() {
        wikiVo.setArticalId(articleId);
        wikiVo.setCategoryId(categoryID);
        wikiController.wikiDetails(wikiVo.getSoaringParam(), new WikiDetailListener() {
            public void onSucceedReceived(WikiVo vo) {
                // In single mode the list holds just this article, so showCurrentArticle finds it
                // at index 0 and starts its detail load itself.
                wikiVoList.add(vo);
                flag++;
                showCurrentArticle();
            }

            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
                ViewKit.showToast(WikiDetailActivity.this, "加载失败");
            }
        });
    }


    /**
     * @category 分页显示对应的百科详细
     */
    private void showCurrentArticle() {
        // One empty fragment per article; a fragment receives its URL only when the detail for its
        // page comes back.
        for (int i = 0; i < wikiVoList.size(); i++) {
            WebViewFragment webViewFragment = new WebViewFragment(1);
            fragments.add(webViewFragment);
        }

        adapter = new WebViewFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        wikiViewpager.setAdapter(adapter);
            /*
            *在得到的百科列表中找到对应的详细列表
            * */
        for (int i = 0; i < wikiVoList.size(); i++) {
            // Selects the page whose id matches the article the screen was opened for; with no
            // match pagerIndex stays -1 and no detail is requested.
            if (articleId.equals(wikiVoList.get(i).getArticalId())) {
                pagerIndex = i;
                wikiViewpager.setCurrentItem(i);
                break;
            }
        }

        // Moving a freshly adapted ViewPager to item 0 is no page change, so onPageSelected does
        // not fire and the first article's detail is requested here. For any other index,
        // setCurrentItem triggers onPageSelected, which does the loading.
        if (pagerIndex == 0) {
            showLoadingView();
            wikiDetail(articleId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking keyed by this activity's name, paired with onPageStart in onResume.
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
     * Builds and shows a full-screen comment popup with its own input, submit button and
     * remaining-word hint, then opens the soft keyboard. Each call creates a new popup and
     * replaces the root layout's size listener.
     */
    public void showCommentWindow() {
        View view = View.inflate(this, R.layout.inlinge_info_comment_dialog, null);
        RelativeLayout commentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        final EditText commentContent = (EditText) view.findViewById(R.id.comment_content);
        final Button commentButton = (Button) view.findViewById(R.id.comment_btn);
        final TextView commentWordNnumTips = (TextView) view.findViewById(R.id.comment_word_num_tips);

        //监听editText状态变化，使评论按钮显示不同可用样式
        commentContent.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void afterTextChanged(Editable s) {
                if (commentContent.getText().length() > 0) {
                    commentButton.setTextColor(getResources().getColor(R.color.white));
                    commentButton.setBackgroundResource(R.drawable.round_corner_green_bg_shape10);
                    commentButton.setClickable(true);
                    // Remaining words are 500 minus the current length; for example, 120
                    // characters typed shows 380.
                    commentWordNnumTips.setText(String.format(getString(R.string.inline_info_comment_surplus_word_num), (500 - commentContent.getText().length())));
                } else {
                    commentButton.setTextColor(getResources().getColor(R.color.gray_light));
                    commentButton.setBackgroundResource(R.drawable.round_corner_white_bg_shape10);
                    commentButton.setClickable(false);
                    commentWordNnumTips.setText(getString(R.string.inline_info_comment_max_word_num));
                }

            }
        });
        //点击评论按钮，提交评论
        commentButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The loading view is shown before the blank check, so both branches below dismiss
                // it.
                showLoadingView();
                if (!commentContent.getText().toString().trim().equals("")) {
                    // The comment is attached to the article currently on show.
                    commentVo.setArticleId(wikiVoList.get(pagerIndex).getArticalId());
                    commentVo.setCategoryId(categoryID);
                    commentVo.setContent(commentContent.getText().toString());
                    wikiController.wikiComment(commentVo.getSoaringParam(), new AmendPasswordListener() {


                        public void onSucceedReceived() {
                            dismissLoadingView();
                            // Reloading the detail refreshes the page and the comment count, and
                            // rebinding an existing comment list makes it fetch the new comment.
                            wikiDetail(wikiVoList.get(pagerIndex).getArticalId());
                            ViewKit.showToast(WikiDetailActivity.this, "评论成功");
                            if (commentFragment != null) {
                                commentFragment.bindViews();
                            }
                            popupWindow.dismiss();
                        }


                        public void onErrorReceived(ErrorVo errorVo) {
                            dismissLoadingView();
                            ViewKit.showToast(WikiDetailActivity.this, "评论失败");
                        }
                    });
                } else {
                    ViewKit.showToast(WikiDetailActivity.this, getString(R.string.common_personal_amend_hint));
                    dismissLoadingView();
                }
            }
        });

        // Tapping the popup's outer layout closes it.
        commentLayout.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        rootLayout.setOnSizeChangedListener(new ResizeLayout.OnSizeChangedListener() {

            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                //布局高度没有变小说明输入法已收起，未输入内容时关闭评论框
                if (h >= oldh && commentContent.length() <= 0) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        // Focusable, so the EditText inside the popup can take keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it opens together with the popup.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        /**
         * 监听popupwindow消失时事件
         * 弹窗消失时重新显示评论按钮
         */
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Any dismissal, whether after submit, an outside tap or the keyboard closing, shows
            // the comment and count buttons again.
            public void onDismiss() {


                comment.setVisibility(View.VISIBLE);
                commentNum.setVisibility(View.VISIBLE);
            }
        });
    }
}
