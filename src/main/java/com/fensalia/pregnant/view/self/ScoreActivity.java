/*
 * Shows the user's points (available, total and used), fetched once through MembersController when
 * the views are bound. Links open the points rules, the points record list and the mall. Tapping
 * the available-points row expands or collapses a detail section. In that section, the total and
 * used rows and two divider views are shown or hidden together, and tv_below and tv_right swap
 * visibility. A failed fetch leaves the texts from the layout in place and only hides the loading
 * view.
 */
package com.fensalia.pregnant.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

/**
 * 积分
 */
public class ScoreActivity extends BaseActivity {
    private TextView back, totalPoint, usedPoint, usableScore, tv_right, tv_below, line1, line2;
    private LinearLayout ll_total_point, ll_used_point, pointRule, scoreObtainUse, pointMall, availablePoint;
    /**
     * Holds the request parameters for the fetch; on success it is replaced by the response
     * object.
     */
    private PointVo pointVo;
    private MembersController membersController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_self_myscore_layout);
        initStatuBar(getResources().getColor(R.color.orange));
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
        pointVo = new PointVo();
        membersController = new MembersController(this);
    }

    @Override
    public void bindViews() {

        // getPointInfo needs only the text views and the controller created in findViews. Starting
        // it before the listeners are attached does not affect the click handling below.
        getPointInfo();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        availablePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expanded state is read from the views themselves. A tap expands only when
                // both rows are gone; if either row is visible, the tap collapses all six views,
                // so a mixed state ends up collapsed.
                if (ll_total_point.getVisibility() == View.GONE && ll_used_point.getVisibility() == View.GONE) {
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
        pointRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules screen with no extras and no result expected.
                startActivity(new Intent(ScoreActivity.this, SelfPointRuleActivity.class));
            }
        });
        scoreObtainUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ObtainUseRecordActivity, which loads its own records starting from page 1.
                startActivity(new Intent(ScoreActivity.this, ObtainUseRecordActivity.class));
            }
        });
        pointMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mall screen with no extras.
                startActivity(new Intent(ScoreActivity.this, MallActivity.class));
            }
        });
    }

    private void getPointInfo() {
        showLoadingView();
        membersController.getPointsDetail(pointVo.getSoaringParam(), new PointsListener() {
            @Override
            public void onSucceedReceived(PointVo vo) {
                // A null response leaves pointVo and the current texts unchanged.
                if (vo != null) {
                    pointVo = vo;
                    LogTools.e(this, "可用积分----->" + pointVo.getAvailablePoint());
                    // The three values are shown exactly as returned; no formatting or arithmetic
                    // is done here.
                    usableScore.setText(pointVo.getAvailablePoint());
                    totalPoint.setText(pointVo.getTotalPoint());
                    usedPoint.setText(pointVo.getUsedPoint());
                }
                // Both callbacks hide the loading view that getPointInfo showed.
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page end comes before the session pause, the reverse of the order in onResume.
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
