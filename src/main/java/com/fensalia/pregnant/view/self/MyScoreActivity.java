/*
 * Shows the user's points (available, total and used), fetched once from MembersController when
 * the views are bound, and links to the points rule, the record of earned and spent points, and
 * the mall. Tapping the available-points row shows or hides the total and used rows together with
 * their divider lines, and swaps the tv_right and tv_below indicators. bindViews depends on
 * pointVo and membersController, which findViews creates, so findViews must run before it.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.callback.PointsListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PointVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MyScoreActivity extends BaseActivity {
	private TextView back;
	private LinearLayout availablePoint;
	private TextView usableScore;
	private TextView tv_right;
	private TextView tv_below;
	private LinearLayout ll_total_point;
	private LinearLayout ll_used_point;
	private TextView totalPoint;
	private TextView usedPoint;
	private LinearLayout pointRule;
	private LinearLayout scoreObtainUse;
	private LinearLayout pointMall;

	private MembersController membersController;
	private PointVo pointVo;
	
	private TextView line1;
	private TextView line2;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_self_myscore_layout);
		// Runs after setContentView, because findViewById looks only in the layout that is already
		// set.
		init();
	}

	@Override
	public void findViews() {
		
		back = (TextView) findViewById(R.id.tv_back);
		availablePoint = (LinearLayout) findViewById(R.id.ll_available_point);
		usableScore = (TextView) findViewById(R.id.tv_usable_score);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_below = (TextView) findViewById(R.id.tv_below);
		ll_total_point = (LinearLayout) findViewById(R.id.ll_total_point);
		ll_used_point = (LinearLayout) findViewById(R.id.ll_used_point);
		totalPoint = (TextView) findViewById(R.id.tv_total_point);
		usedPoint = (TextView) findViewById(R.id.tv_used_point);
		pointRule = (LinearLayout) findViewById(R.id.ll_point_rule);
		scoreObtainUse = (LinearLayout) findViewById(R.id.ll_score_obtain_use);
		pointMall = (LinearLayout) findViewById(R.id.ll_point_mall);
		line1 = (TextView) findViewById(R.id.line1);
		line2 = (TextView) findViewById(R.id.line2);
		
		// An empty PointVo here only supplies the request parameters; a successful fetch replaces
		// it with the returned object.
		pointVo = new PointVo();
		membersController = new MembersController(this);
	}

	@Override
	public void bindViews() {
		// The fetch starts before the click listeners are set; the numbers fill in later through
		// the callback.
		getPointInfo();
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		availablePoint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The rows open only when both are GONE; any other mix, such as one of them
				// showing or INVISIBLE, takes the collapse branch and sets all of them to GONE.
				if (ll_total_point.getVisibility() == View.GONE
						&& ll_used_point.getVisibility() == View.GONE) {
					tv_below.setVisibility(View.VISIBLE);
					tv_right.setVisibility(View.GONE);
					ll_total_point.setVisibility(View.VISIBLE);
					ll_used_point.setVisibility(View.VISIBLE);
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.VISIBLE);

				} else {
					tv_below.setVisibility(View.GONE);
					tv_right.setVisibility(View.VISIBLE);
					ll_total_point.setVisibility(View.GONE);
					ll_used_point.setVisibility(View.GONE);
					line1.setVisibility(View.GONE);
					line2.setVisibility(View.GONE);
				}
			}
		});
		pointRule.setOnClickListener(new OnClickListener() {
            
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyScoreActivity.this,SelfPointRuleActivity.class));
			}
		});
		scoreObtainUse.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyScoreActivity.this,ObtainUseRecordActivity.class));
			}
		});
		pointMall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyScoreActivity.this,MallActivity.class));
				
			}
		});

	}
	private  void getPointInfo(){
		//获取积分
		showLoadingView();
		membersController.getPointsDetail(pointVo.getSoaringParam(), new PointsListener() {

			@Override
			public void onSucceedReceived(PointVo vo) {
				// A null result keeps the old pointVo and leaves the displayed numbers unchanged.
				if (vo != null) {
					pointVo = vo;
					LogTools.e(this, "可用积分----->"+pointVo.getAvailablePoint());
					usableScore.setText(pointVo.getAvailablePoint());
					totalPoint.setText(pointVo.getTotalPoint());
					usedPoint.setText(pointVo.getUsedPoint());
				}
				dismissLoadingView();
			
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				// On error the fields keep whatever the layout showed.
				dismissLoadingView();

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page timing and session tracking are both closed here, matching the two start calls in
		// onResume.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}

}
