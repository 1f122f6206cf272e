/*
 * Shows one question with its answers, images, praise and favorite state, and lets the user praise
 * it, add or remove it as a favorite, and share it. The question id comes from the launching
 * intent and is put into issueVo, whose request parameters serve both the detail fetch and the
 * praise call. Every fetch goes through getIssueDetail, which saves the answer in
 * selfIssueDetailVo and redraws the screen with initView. The click handlers read that saved
 * detail, so favorite and share do nothing until the first fetch succeeds. After each successful
 * praise or favorite change the detail is fetched again, so the counts and icons always show the
 * server's latest state.
 */
package com.fensalia.pregnant.view.issue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.callback.IssueSubmitListner;
import com.fensalia.pregnant.controller.callback.SelfIssueDetailListner;
import com.fensalia.pregnant.model.adapter.ImageGridAdapter;
import com.fensalia.pregnant.model.adapter.IssueDetailAdapter;
import com.fensalia.pregnant.model.em.FavoriteType;
import com.fensalia.pregnant.model.em.IssueType;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FavoriteListVo;
import com.fensalia.pregnant.model.vo.FavoriteVo;
import com.fensalia.pregnant.model.vo.IssueVo;
import com.fensalia.pregnant.model.vo.SelfIssueDetailVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.elvenor.io.http.net.SoaringParam;
import com.elvenor.umeng.share.SoaringShareContent;
import com.elvenor.widget.abslistview.NoScrollGridView;
import com.elvenor.widget.abslistview.NoScrollListView;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IssueDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must pass the question id; without it questionId is
     * null and the requests carry no id.
     */
    public static final String QUESTION_ID_KEY = "questionId";

    private CustomShapeImageView imageView;
    private TextView userNameView;
    private TextView timeView;
    private TextView peopleNumberView;
    private TextView issueTitleView;
    private TextView issueContentView;
    private NoScrollListView listView;
    private NoScrollGridView imageListView;
    private IssueDetailAdapter adapter;
    private TextView praiseView;
    private TextView collectView;
    private TextView praiseImage;
    private TextView collectImage;
    private Button gobackButton;
    private Button shareButton;
    /**
     * Request holder built from the question id; its parameters drive both the detail fetch and
     * the praise request.
     */
    private IssueVo issueVo;
    private IssueController issueController;
    private String questionId;
    /**
     * Last detail loaded from the server, or null before the first fetch succeeds. It is replaced
     * on every refresh and is the state the favorite and share handlers act on.
     */
    private SelfIssueDetailVo selfIssueDetailVo;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private RelativeLayout praiseLayout;
    private RelativeLayout collectLayout;
    private SoaringShareContent shareContent;
    /**
     * Reused for every favorite removal; its delete list is replaced on each call, not added to.
     */
    private FavoriteListVo favoriteListVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_detail_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        imageView = (CustomShapeImageView) findViewById(R.id.issue_detail_user_image);
        timeView = (TextView) findViewById(R.id.issue_detail_minute_ago);
        peopleNumberView = (TextView) findViewById(R.id.issue_detail_people_number);
        userNameView = (TextView) findViewById(R.id.issue_detail_user_name);
        issueTitleView = (TextView) findViewById(R.id.issue_detail_user_issue_title);
        issueContentView = (TextView) findViewById(R.id.issue_detail_user_issue_content);
        listView = (NoScrollListView) findViewById(R.id.issue_detail_list);
        imageListView = (NoScrollGridView) findViewById(R.id.issue_detail_image_listview);
        praiseView = (TextView) findViewById(R.id.issue_list_item_heat_number);
        collectView = (TextView) findViewById(R.id.issue_list_item_favorite_number);
        praiseImage = (TextView) findViewById(R.id.issue_detail_praise_image);
        collectImage = (TextView) findViewById(R.id.issue_detail_collect_image);
        gobackButton = (Button) findViewById(R.id.issue_detail_goback);
        shareButton = (Button) findViewById(R.id.issue_detail_share);
        praiseLayout = (RelativeLayout) findViewById(R.id.issue_detail_praise_layout);
        collectLayout = (RelativeLayout) findViewById(R.id.issue_detail_collect_layout);
        // Starts empty so the list can be attached now; initView fills it later with setData.
        adapter = new IssueDetailAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);
        issueController = new IssueController(this);
        questionId = getIntent().getStringExtra(QUESTION_ID_KEY);
        issueVo = new IssueVo();
        favoriteListVo = new FavoriteListVo();
        imageLoader = ImageLoader.getInstance();
        initImageOptions();
        shareContent = new SoaringShareContent();
    }

    @Override
    public void bindViews() {
        issueVo.setQuetionId(questionId);
        praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                praiseIssue();
            }
        });

        gobackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null detail means nothing has loaded yet, so the tap is ignored. After that
                // the saved favorite flag picks add or remove, and any other flag value does
                // nothing.
                if (selfIssueDetailVo != null) {
                    if (selfIssueDetailVo.getIsFavorite() == IssueType.ISSUE_NO_COLLECT) {
                        collectIssue();
                    } else if (selfIssueDetailVo.getIsFavorite() == IssueType.ISSUE_IS_COLLECT) {
                        collectDeleteIssue();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs the loaded title and content, so it is skipped until the detail
                // exists.
                if (selfIssueDetailVo == null) {
                    return;
                }
                shareContent.setTitle(selfIssueDetailVo.getTitle());
                shareContent.setContent(selfIssueDetailVo.getContent());
                shareContent.setContentUrl("http://www.share-site.example/");
                // The share image is always the bundled share icon, not one of the question's own
                // images.
                shareContent.setImage(BitmapFactory.decodeResource(getResources(),
                                R.drawable.share_icon));
                shareAndFavorite(shareContent, new SoaringParam(), false, false, "");
            }
        });

        // The first fetch of the detail, made once all the handlers are in place.
        getIssueDetail();
    }

    /**
     * Redraws every field from one detail response. It runs after each refresh, so every field is
     * set outright rather than added to.
     */
    private void initView(SelfIssueDetailVo selfIssueDetailVo) {
        imageLoader.displayImage(selfIssueDetailVo.getMemberPortraitUrl(), imageView, options,
                        new SimpleImageLoadingListener());
        
        // A nickname that is null or the literal text "null" is shown as an empty name.
        if (selfIssueDetailVo.getNickName() != null && !selfIssueDetailVo.getNickName().equals("null")) {
            userNameView.setText(selfIssueDetailVo.getNickName());
        }else {
            userNameView.setText("");
        }
        // Passes the creation time as epoch milliseconds to the inherited showTime formatter.
        timeView.setText(showTime(selfIssueDetailVo.getCreateTime().getTime()));
        peopleNumberView.setText(String.format(
                        getString(R.string.common_issue_answer_people_number),
                        selfIssueDetailVo.getAnswerCount()));
        // Prefixing "" turns the counts into text. Passing a bare int to setText would be read as
        // a string resource id.
        praiseView.setText("" + selfIssueDetailVo.getPraiseCount());
        collectView.setText("" + selfIssueDetailVo.getFavoriteCount());

        //若已经收藏，改变收藏图片颜色
        if (selfIssueDetailVo.getIsFavorite() == IssueType.ISSUE_IS_COLLECT) {
            collectImage.setBackgroundResource(R.drawable.issue_common_collect_red);
        }else if (selfIssueDetailVo.getIsFavorite() == IssueType.ISSUE_NO_COLLECT) {
            collectImage.setBackgroundResource(R.drawable.issue_common_collect_gray);
        }

      //若已经点赞，改变点赞图片颜色
        if (selfIssueDetailVo.getIsPraise() == IssueType.ISSUE_IS_PRAISE) {
            praiseImage.setBackgroundResource(R.drawable.issue_common_fire_red);
        }else if (selfIssueDetailVo.getIsPraise() == IssueType.ISSUE_NO_PRAISE) {
            praiseImage.setBackgroundResource(R.drawable.issue_common_fire_gray);
        }

        issueTitleView.setText(selfIssueDetailVo.getTitle());
        
        //给文本中的表情标签添加表情
        List<String> result = null;
        // The content is split on emoji codes: three digits in square brackets, such as [012].
        result = JavaKit.splitStringToList(selfIssueDetailVo.getContent(),"\\[[0-9]{3}\\]");
        LogTools.e(this,result.toString());
        // Cleared first because the loop appends. Without this, every refresh after a praise or
        // favorite change would repeat the content.
        issueContentView.setText("");
        for (int i = 0; i < result.size(); i++) {
            // A piece that starts with "[" and is exactly five characters long, as in [012], is
            // drawn as an emoji; every other piece is added as plain text.
            if (result.get(i).startsWith("[") && result.get(i).length() == 5) {
                SpannableString sp = convertToMsg(result.get(i));
                issueContentView.append(sp);
            }else {
                issueContentView.append(result.get(i));
            }
        }
        
        // With no answer list the adapter keeps its previous data. Otherwise the list height is
        // reset to fit all its children so that every answer shows.
        if (selfIssueDetailVo.getAnswerList() != null) {
            adapter.setData(selfIssueDetailVo.getAnswerList());
            adapter.notifyDataSetChanged();
            ViewKit.setListViewHeightBasedOnChildren(listView);
        }
    }
    
    /**
     * @描述 将包含表情代码的输入在一个TextView中转换成表情
     * @param content 包含表情代码的字符串
     * @return SpannableString 需要设置给TextView的字符串
     */
    private SpannableString convertToMsg(CharSequence content) {
        // Checks the code against every name in the submit screen's emoji table. If more than one
        // name matches, the last match supplies the bitmap.
        Bitmap headBitmap = null;
        
        for (int i = 0; i < IssueSubmitActivity.imagesName.length; i++) {
            if (content.equals(IssueSubmitActivity.imagesName[i])) {
                // Taking the index modulo the image count keeps it inside the images array even
                // when there are more names than images.
                headBitmap = BitmapFactory.decodeResource(this.getResources(),
                                IssueSubmitActivity.images[i % IssueSubmitActivity.images.length]);
            }
        }
        
        ImageSpan span = new ImageSpan(this, headBitmap);
        SpannableString sp = new SpannableString(content);
        // The span covers the whole code, so its five characters are drawn as the one image.
        sp.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Praises the question named in issueVo. On success the detail is fetched again to update the
     * count and icon; on an error the screen stays as it is.
     */
    private void praiseIssue() {
        issueController.postPraiseIssue(issueVo.getSoaringParam(),
                        new IssueSubmitListner() {
                            
                            @Override
                            public void onSoaringException(ErrorVo errorVo) {
                                
                            }
                            
                            @Override
                            public void onComplete() {
                                getIssueDetail();
                            }
                        });
    }

    /**
     * Adds the question as a favorite of the issue type, using the question id from the loaded
     * detail. It is only reached from the collect handler once the detail exists.
     */
    private void collectIssue() {
        IssueParam param = new IssueParam();
        param.setType(FavoriteType.FAVORITE_TYPE_ISSUE);
        param.setSourceId(selfIssueDetailVo.getQuestionId());
        issueController.postIssueFavorite(param.getSoaringParam(), new IssueSubmitListner() {
            
            @Override
            public void onSoaringException(ErrorVo errorVo) {
                
            }
            
            @Override
            public void onComplete() {
                getIssueDetail();
            }
        });
    }

    /**
     * Removes the favorite by sending a one-item delete list holding the favorite id from the
     * loaded detail, then refreshes on success.
     */
    private void collectDeleteIssue() {
        List<FavoriteVo> list = new ArrayList<FavoriteVo>();
        FavoriteVo favoriteParam = new FavoriteVo();
        favoriteParam.setFavoriteId(selfIssueDetailVo.getFavoriteId());
        list.add(favoriteParam);
        favoriteListVo.setDeleteFavoriteVos(list);
        
        issueController.postIssueFavoriteDelete(favoriteListVo.getSoaringParam(),
                        new IssueSubmitListner() {
                            
                            @Override
                            public void onSoaringException(ErrorVo errorVo) {
                                
                            }
                            
                            @Override
                            public void onComplete() {
                                getIssueDetail();
                            }
                        });
    }

    /**
     * Shows the loading view and asks for the detail. Both the success and the error path hide it
     * again.
     */
    private void getIssueDetail() {
        showLoadingView();
        issueController.getSelfIssueDetail(issueVo.getSoaringParam(),
                        new SelfIssueDetailListner() {

                            @Override
                            public void onErrorRecived() {
                                dismissLoadingView();
                            }

                            @Override
                            public void onSuccessRecived(
                                            SelfIssueDetailVo selfIssueDetaiVo) {
                                // The detail is saved before initView runs, so the click handlers
                                // act on the same data the screen now shows.
                                selfIssueDetailVo = selfIssueDetaiVo;
                                initView(selfIssueDetaiVo);
                                if (selfIssueDetaiVo.getImageList() != null) {
                                    // A new image grid adapter is attached on each refresh that
                                    // has images. If there are none, the previous grid is left in
                                    // place.
                                    ImageGridAdapter adapter = new ImageGridAdapter(IssueDetailActivity.this,
                                                    selfIssueDetaiVo.getImageList());
                                    imageListView.setAdapter(adapter);
                                }
                                dismissLoadingView();
                            }
                        });
    }

    /**
     * The avatar uses the same placeholder while it loads, on failure and for an empty address.
     * Loaded images are cached in memory and on disk and stretched to fill the view.
     */
    private void initImageOptions() {
        // The Handler is bound to the looper of the thread that builds these options.
        options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.user_center_not_login_icon)
                        // 设置图片在下载期间显示的图片
                        .showImageOnFail(R.drawable.user_center_not_login_icon)
                        // 设置图片加载/解码过程中错误时候显示的图片
                        .showImageForEmptyUri(R.drawable.user_center_not_login_icon)
                        // 设置图片Uri为空或是错误的时候显示的图片
                        .cacheInMemory(true)
                        // 设置下载的图片是否缓存在内存中
                        .cacheOnDisk(true)
                        // 设置下载的图片是否缓存在SD卡中
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
						// 设置图片以如何的编码方式显示
                        .displayer(new SimpleBitmapDisplayer())
                        .handler(new Handler())
                        .build(); // 构建完成
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page record started in onResume, under the same object name, so each
        // visit is timed as a pair.
        MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page record that onPause ends, keyed by this object's name.
        MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
