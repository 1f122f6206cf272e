/*
 * Shows one dietitian's profile and the first page of the questions they have answered. findViews
 * must run before bindViews, because bindViews uses the views, adapter, controller and request
 * objects that findViews creates. bindViews reads the dietitian id from the intent, then sends two
 * separate requests through DietitianController: one for the profile and one for page 1 (10 items)
 * of answers. Each request shows the loading view and dismisses it on success or error. Tapping an
 * answer opens IssueDetailActivity with that answer's questionId, and the issue-list button opens
 * DietitianIssueListActivity for the same dietitian.
 */
package com.fensalia.pregnant.view.dietitian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.DietitianController;
import com.fensalia.pregnant.controller.callback.DietitianListener;
import com.fensalia.pregnant.controller.callback.ListObjectListener;
import com.fensalia.pregnant.model.adapter.DietitianAnswerAdapter;
import com.fensalia.pregnant.model.param.DietitianParam;
import com.fensalia.pregnant.model.vo.DietitianAnswerVo;
import com.fensalia.pregnant.model.vo.DietitianVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.issue.IssueDetailActivity;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养师信息
 */
public class DietitianInfoActivity extends BaseActivity {
    /**
     * Intent extra key callers must use to pass the dietitian id; it is read in bindViews.
     */
    public static final String DIETICIAN_ID = "dietician_id";
    /**
     * Number of heart icons drawn for the level. With getSystemLevel() of 3, the first three are
     * filled and the last two are outlines.
     */
    private static final int LEVEL_COUNT = 5;
    /**
     * Set in bindViews and passed on to both requests and to the issue-list screen.
     */
    private String dietitianId;
    private ImageLoader imageLoader;
    /**
     * Built by initImageOptions in bindViews, before the profile callback uses it to load the
     * portrait.
     */
    private DisplayImageOptions options;
    private Button backButton;
    private Button issueListButton;
    private LinearLayout dietitianLevelLayout;
    private ListView listView;
    private DietitianAnswerAdapter adapter;
    private CustomShapeImageView dietitianInfoHead;
    private TextView dietitianInfoName, dietitianAuthenticat, dietitianInfoIdentity, dietitianInfoIntroduce,
            dietitianDuty, dietitianStaffType;
    private DietitianController dietitianController;
    /**
     * Starts as the empty list that backs the adapter and is replaced by the server list when
     * answers arrive.
     */
    private List<DietitianAnswerVo> answerList;
    private DietitianParam dietitianParam;
    /**
     * Request object for the answer list, carrying the dietitian id and the paging values.
     */
    private DietitianAnswerVo dietitianAnswerVo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dietitian_info_layout);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        backButton = (Button) findViewById(R.id.go_back_btn);
        issueListButton = (Button) findViewById(R.id.dietitian_issue_list_btn);
        dietitianInfoHead = (CustomShapeImageView) findViewById(R.id.dietitian_info_head);
        dietitianInfoName = (TextView) findViewById(R.id.dietitian_info_name);
        dietitianDuty = (TextView) findViewById(R.id.dietitian_duty);
        dietitianInfoIdentity = (TextView) findViewById(R.id.dietitian_info_identity);
        dietitianLevelLayout = (LinearLayout) findViewById(R.id.dietitian_info_identity_level);
        dietitianInfoIntroduce = (TextView) findViewById(R.id.dietitian_info_introduce);
        dietitianStaffType = (TextView) findViewById(R.id.dietitian_staff_type);
        dietitianAuthenticat = (TextView) findViewById(R.id.dietitian_authenticat);
        // The list and adapter are created here so the ListView has an adapter before any data
        // arrives.
        answerList = new ArrayList<DietitianAnswerVo>();
        listView = (ListView) findViewById(R.id.dietitian_answer_list);
        adapter = new DietitianAnswerAdapter(this, answerList);
        listView.setAdapter(adapter);
        dietitianController = new DietitianController(this);
        dietitianParam = new DietitianParam();
        imageLoader = ImageLoader.getInstance();
        dietitianAnswerVo = new DietitianAnswerVo();
    }

    @Override
    public void bindViews() {
        // getStringExtra returns null when the extra is missing, and that null id is then sent in
        // both requests.
        dietitianId = getIntent().getStringExtra(DIETICIAN_ID);
        dietitianParam.setDietitianId(dietitianId);
        // Must run before the profile request, because its success callback passes options to
        // displayImage.
        initImageOptions();
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(DietitianInfoActivity.this, IssueDetailActivity.class);
                // The click position is used directly as an index into adapter.getData().
                intent.putExtra("questionId", adapter.getData().get(position).getQuestionId());
                startActivity(intent);
            }
        });
        issueListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DietitianInfoActivity.this, DietitianIssueListActivity.class);
                // Uses the target activity's own key so that it can read the id.
                intent.putExtra(DietitianIssueListActivity.DIETITIAN_ID, dietitianId);
                startActivity(intent);
            }
        });
        showLoadingView();
        dietitianController.getDietitianDetail(dietitianParam.getSoaringParam(), new DietitianListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onSucceedReceived(DietitianVo dietitian) {
                dismissLoadingView();
                /**
                 * 头像图片
                 */
                if (dietitian != null) {
                    // String concatenation turns a null URL into the text "null" rather than
                    // passing null. The placeholder icon from options covers loading and failure.
                    DietitianInfoActivity.this.imageLoader.displayImage("" + dietitian.getPortraitUrl(),
                            dietitianInfoHead, options, new SimpleImageLoadingListener());
                    /*
                	  若为营养师认证则显示，否者不显示
					 */
                    if (dietitian.getHasAuthenticated()) {
                        // The badge background is chosen here, but whether the badge is shown at
                        // all is decided separately near the end of this callback.
                        dietitianAuthenticat.setBackgroundResource(R.drawable.dietitian_attestatioin_yes);
                    } else {
                        dietitianAuthenticat.setBackgroundResource(R.drawable.dietitian_attestatioin_no);
                    }
                    // Builds LEVEL_COUNT heart views. The test i <= level - 1 is the same as i <
                    // level, so level 0 gives five outlines and a level of 5 or more fills all
                    // five.
                    for (int i = 0; i < LEVEL_COUNT; i++) {
                        TextView levelText = new TextView(DietitianInfoActivity.this);
						/*营养师的等级
						 * */
                        if (i <= dietitian.getSystemLevel() - 1) {
                            levelText.setBackgroundResource(R.drawable.dietitian_level_full_heart);
                        } else {
                            levelText.setBackgroundResource(R.drawable.dietitian_level_heart);
                        }
                        // Each heart is sized from the scaled values of 10 and 9, with a scaled
                        // right margin of 2, and is appended to dietitianLevelLayout.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayKit.getScaleValue(
                                DietitianInfoActivity.this, 10), DisplayKit.getScaleValue(DietitianInfoActivity.this,
                                9));
                        params.setMargins(0, 0, DisplayKit.getScaleValue(DietitianInfoActivity.this, 2), 0);
                        dietitianLevelLayout.addView(levelText, params);
                    }
                    /*
                     * 营养师的简介为空时不显示
					 */
                    if (dietitian.getIntroduction() != null && dietitian.getIntroduction().trim().length() > 0
                            && !dietitian.getIntroduction().equals("null")) {
                        // The same three-part test is used for five text fields: non-null, not
                        // blank after trim, and not the literal text "null". Failing any part
                        // hides the view with GONE, so it takes no layout space.
                        dietitianInfoIntroduce.setText(dietitian.getIntroduction());
                    } else {
                        dietitianInfoIntroduce.setVisibility(View.GONE);
                    }
                    /*
                     * 营养师的资质为空时不显示
					 */
                    if (dietitian.getAptitudeName() != null && dietitian.getAptitudeName().trim().length() > 0
                            && !dietitian.getAptitudeName().equals("null")) {
                        dietitianInfoIdentity.setText(dietitian.getAptitudeName());
                    } else {
                        dietitianInfoIdentity.setVisibility(View.GONE);
                    }
                    /*
                     * 营养师的机构为空时不显示
					 */
                    if (dietitian.getOrganization() != null && dietitian.getOrganization().trim().length() > 0
                            && !dietitian.getOrganization().equals("null")) {
                        dietitianStaffType.setText(dietitian.getOrganization());
                    } else {
                        dietitianStaffType.setVisibility(View.GONE);
                    }
                    /*
                     * 营养师的姓名为空时不显示
					 */
                    if (dietitian.getDietitianName() != null && dietitian.getDietitianName().trim().length() > 0
                            && !dietitian.getDietitianName().equals("null")) {
                        dietitianInfoName.setText(dietitian.getDietitianName());
                    } else {
                        dietitianInfoName.setVisibility(View.GONE);
                    }
                    /*
                     * 营养师的职务为空时不显示
					 */
                    if (dietitian.getDuty() != null && dietitian.getDuty().trim().length() > 0
                            && !dietitian.getDuty().equals("null")) {
                        dietitianDuty.setText(dietitian.getDuty());
                    } else {
                        dietitianDuty.setVisibility(View.GONE);
                    }
                    if (dietitian.getHasAuthenticated()) {
                        dietitianAuthenticat.setVisibility(View.VISIBLE);
                    } else {
                        dietitianAuthenticat.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onErrorReceived(ErrorVo error) {
                // On error, no fields are filled and the views keep their layout defaults.
                dismissLoadingView();
            }
        });
        /*
         * 请求专家回答的问题列表的数据
		 */
        showLoadingView();
        // Only the first 10 answers are fetched here. The full paged list is reached through
        // issueListButton.
        dietitianAnswerVo.setDietitianId(dietitianId);
        dietitianAnswerVo.setPageIndex(1);
        dietitianAnswerVo.setPageSize(10);
        dietitianController.getDititianAnswers(dietitianAnswerVo.getSoaringParam(), new ListObjectListener() {

            @Override
            public void onSucceedReceived(List<?> result) {
                dismissLoadingView();
                if (result != null) {
                    // This is an unchecked cast of the callback's list. The new list is handed to
                    // the adapter with setData before it is notified.
                    answerList = (List<DietitianAnswerVo>) result;
                    adapter.setData(answerList);
                    adapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged so that it works on the new rows.
                    ViewKit.setListViewHeightBasedOnChildren(listView);
                }
            }

            @Override
            public void onErrorReceived(ErrorVo error) {
                dismissLoadingView();
            }
        });
    }

    /**
     * 选择显示的图片样式
     */
    private void initImageOptions() {
        // The same placeholder drawable is shown while loading, on failure and for an empty URI.
        // Images are cached in memory and on disk. new Handler() binds to the looper of the thread
        // that calls this method.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_center_not_login_icon)
                .showImageOnFail(R.drawable.user_center_not_login_icon)
                .showImageForEmptyUri(R.drawable.user_center_not_login_icon).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new SimpleBitmapDisplayer())
                .handler(new Handler()).build();
    }

    protected void onPause() {
        super.onPause();
        // Ends the page tracked under this object's name, pairing with onPageStart in onResume.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        // Starts page tracking, then reports the resume to MobclickAgent.
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
        MobclickAgent.onResume(this);
    }
}
