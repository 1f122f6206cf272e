/*
 * Lets the user set an expected due date and a pre-pregnancy weight and submit them to the server.
 * findViews builds the picker and fills the fields from stored preferences, and bindViews then
 * wires the picker created there, so findViews has to run first. Every path that sets the dates
 * keeps lmp 280 days before edc and refreshes the yyyy-MM-dd strings sent on save. Saving checks
 * the weight, runs selectState and then expectBirth, and only after both succeed writes the values
 * back to preferences and notifies the pregnancy-changed listener.
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.controller.callback.OnPregnantChangedListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.elvenor.widget.wheelpicker.view.DateTimePicker;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 输入预产期Fragment
 */
public class InputExpectBirthFragment extends BaseFragment implements View.OnClickListener {
    private Button goBack;// 返回按钮
    private EditText weight;// 体重编辑框
    private DateTimePicker dateTimePicker;// 日期选择器
    /**
     * Date objects that are changed in place. Each path that sets them puts lmp exactly 280 days
     * before edc.
     */
    private Date lmp;
    private Date edc;
    private TextView dateTextView;//日期显示Text
    /**
     * These yyyy-MM-dd strings, not the Date fields, are what the save request sends as EDC and
     * LMP.
     */
    private String edcDate = "";// 预产期日期
    private String lmpDate = "";// 末次月经日期
    private Button caculate;// 计算预产期按钮
    private TextView save;//保存的点击区域
    private MemberVo memberVo;
    private RelativeLayout root;
    private CommonController commonController;
    private OnBarItemClickListener clickListener;
    private Button input;//前端补录预产期按钮

    private OnPregnantChangedListener onPregnantChangedListener;

    /**
     * Lets the host react to bar buttons. In the shown code only the calculate button uses it,
     * with position 1.
     */
    public interface OnBarItemClickListener {
        public void onItemClick(int position);
    }

    public void setClickListener(OnBarItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnBarItemClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void findViews(View fragmentView) {
        goBack = (Button) fragmentView.findViewById(R.id.go_back_btn);
        save = (TextView) fragmentView.findViewById(R.id.birth_save_text);
        root = (RelativeLayout) fragmentView.findViewById(R.id.input_expect_birth_root);
        dateTextView = (TextView) fragmentView.findViewById(R.id.input_birth_date);
        weight = (EditText) fragmentView.findViewById(R.id.input_weight_edittext);
        caculate = (Button) fragmentView.findViewById(R.id.calculater_expect_button);
        input = (Button) fragmentView.findViewById(R.id.input_expect_button);
        save.setOnClickListener(this);
        caculate.setOnClickListener(this);
        goBack.setOnClickListener(this);
        dateTextView.setOnClickListener(this);
        // edc starts at the current moment, which stays the due date when no stored value exists.
        edc = new Date();
        lmp = new Date();
        commonController = new CommonController(getActivity());
        memberVo = new MemberVo();
        initPicker();
        // A stored value of 0 (the default) means no due date has been saved yet, so the else
        // branch is used.
        long edcLong = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pregnancy_edc",0);
        if (edcLong != 0) {
            edc.setTime(edcLong);// 预产期日期
            // 280 * 86400000l is 24,192,000,000 ms, which is too large for an int. The l suffix
            // makes the product a long so it does not overflow.
            lmp.setTime(edc.getTime() - 280 * 86400000l);// 末次月经日期
            lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");// 末次月经日期
            edcDate = DateKit.dateConvertStringByPattern(edc, "yyyy-MM-dd");// 预产期日期
            dateTextView.setText(DateKit.dateConvertStringByPattern(edc, "yyyy年MM月dd日"));
        }else {
            // With nothing stored, the due date is today and the last period date is 280 days
            // before now.
            lmp.setTime(new Date().getTime() - 280 * 86400000l);// 末次月经日期
            lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");// 末次月经日期
            edcDate = DateKit.dateConvertStringByPattern(edc, "yyyy-MM-dd");// 预产期日期
            dateTextView.setText(DateKit.dateConvertStringByPattern(new Date(), "yyyy年MM月dd日"));
        }
        // The default is "50", and "0.0" is also treated as unset, so the field falls back to 50.
        String weightString = PreferenceKit.getSharedPreference(getContext(),"member_lmp_weight","50");
        LogTools.e(this,"weightString=========="+weightString);
        if (JavaKit.isStringEmpty(weightString) || weightString.equals("0.0")) {
            weight.setText("50");
        }else {
            weight.setText(PreferenceKit.getSharedPreference(getContext(),"member_lmp_weight","50"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                dialogShow();
                break;
            case R.id.input_birth_date:
                dateTimePicker.showPicker(root);
                break;
            case R.id.calculater_expect_button:
                // Hands control to the host, which decides what position 1 shows.
                clickListener.onItemClick(1);
                break;
            case R.id.birth_save_text:
                // An empty or unparsable weight stops the save before any loading view or request
                // starts.
                if (JavaKit.isStringEmpty(weight.getText().toString().trim())) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_send_empty));
                    return;
                }
                try {
                    Double.parseDouble(weight.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ViewKit.showToast(getActivity(), "输入的体重有误！");
                    return;
                }
                showLoadingView();
                // Status "2" is sent on both requests, and the same value is stored as
                // member_user_state after success.
                memberVo.setPregnancyStatus("2");
                // The entered weight is multiplied by 1000, so "52.5" is sent as 52500.0. The text
                // must parse as a double, which is checked above.
                memberVo.setPrePregnancyWeight(Double.parseDouble(weight.getText().toString().trim()) * 1000);
                // The requests are chained: expectBirth is sent only from selectState's success
                // callback, so a first failure ends the save with one toast.
                commonController.selectState(memberVo.getSoaringParam(), new MemberListener() {

                    @Override
                    public void onSucceedReceived(final MemberVo vo) {
                        // These are the strings from the last accepted picker choice, or the
                        // defaults from findViews if the picker was never used.
                        memberVo.setEDC(edcDate);
                        memberVo.setLMP(lmpDate);
                        memberVo.setPrePregnancyWeight(Double.parseDouble(weight
                                .getText().toString().trim()) * 1000);
                        // 提交补录信息到服务器接口
                        commonController.expectBirth(memberVo.getSoaringParam(),
                                new MemberListener() {
                                    @Override
                                    public void onSucceedReceived(MemberVo vo) {
                                        // The weight is stored as typed, not times 1000, so
                                        // findViews can show it again unchanged. pregnancy_edc is
                                        // the key findViews reads back on the next open.
                                        PreferenceKit.setSharedPreference(getActivity(),"member_lmp_weight", weight.getText().toString().trim());
                                        PreferenceKit.setSharedPreferenceAsLong(getActivity(), "pregnancy_lmp",lmp.getTime());
                                        PreferenceKit.setSharedPreferenceAsLong(getActivity(), "pregnancy_edc",edc.getTime());
                                        PreferenceKit.setSharedPreference(getActivity(),"member_user_state", "2");
                                        // Refreshes the user agent with the stored member id and
                                        // the new state "2".
                                        getBomaApplication().getUserAgent().refreshUserAgent(PreferenceKit.getSharedPreference(getActivity(),"member_id", "123"),"2");
                                        //清除调查相关的站点数据
                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_type", "");
                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_state", "");
                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_date", "");
                                        if (getOnPregnantChangedListener()!=null){
                                            getOnPregnantChangedListener().onChange();
                                        }
                                        // The loading view is dismissed on the success path and on
                                        // both error paths.
                                        dismissLoadingView();
                                    }

                                    @Override
                                    public void onErrorReceived(ErrorVo errorVo) {
                                        ViewKit.showToast(getActivity(), "提交失败");
                                        dismissLoadingView();
                                    }
                                });
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        ViewKit.showToast(getActivity(), "提交失败");
                        dismissLoadingView();
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void bindViews() {
        // Only the date callback has effect; the time and date-time callbacks are left empty.
        dateTimePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {
            @Override
            public void onReceivedSelectedTime(Calendar selectedDateTime,
                                               String timeText) {
            }

            @Override
            public void onReceivedSelectedDateTime(
                    Calendar selectedDateTime, String dateTimeText) {
            }

            @Override
            public void onReceivedSelectedDate(Calendar calendar,
                                               String dateText) {
                // Formatting today to yyyy-MM-dd and parsing it back gives today's midnight. The
                // day count is therefore measured from the start of today.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String time = sdf.format(new Date());
                try {
                    Date old = new SimpleDateFormat("yyyy-MM-dd").parse(time);
                    //计算怀孕天数
                    int days = getPregnancyDayTip(old.getTime(), calendar.getTimeInMillis());
                    if (days < 0 || days > 280) {
                        ViewKit.showToast(getActivity(), "选择的日期有误！");
                        return;
                    }
                    // On rejection the return above leaves lmp, edc and both strings unchanged.
                    lmp.setTime(calendar.getTimeInMillis() - 280 * 86400000l);
                    edc.setTime(calendar.getTimeInMillis());
                    lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");
                    // The picker's text is used as-is. The split below relies on it being three
                    // dash-separated numbers.
                    edcDate = dateText;

                    int year = Integer.parseInt(dateText.split("-")[0]);
                    int month = Integer.parseInt(dateText.split("-")[1]);
                    int day = Integer.parseInt(dateText.split("-")[2]);
                    // Integer parsing drops leading zeros, so a month of "03" is shown as 3,
                    // unlike the zero-padded MM pattern used in findViews.
                    dateTextView.setText(year + "年" + month + "月" + day + "日");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return initView(inflater.inflate(R.layout.input_expect_birth_layout, container,
                false));
    }

    public void initPicker() {
        dateTimePicker = new DateTimePicker(getActivity(),
                1, true, "选择日期");
        // generatePicker builds the picker before showPicker can display it on a date tap.
        dateTimePicker.generatePicker();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, matched by the object name.
        MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "");

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");

    }

    /**
     * <p>
     * Description: 计算怀孕天数
     * </p>
     */
    public int getPregnancyDayTip(long lmp, long edc) {
        //计算当前的孕期变量
        int tip = -1;
        // A due date of 0 or one earlier than the start returns -1. A zero difference returns 0;
        // any leftover fraction of a day adds one, so exactly 2 days gives 2 and 2 days plus 1 ms
        // gives 3.
        if (edc != 0) {
            //求两个日期差（天）
            long diff = edc - lmp;
            if (diff >= 0) {
                if (diff % (24 * 60 * 60 * 1000l) > 0) {
                    tip = (int) (diff / (24 * 60 * 60 * 1000) + 1);
                } else {
                    tip = (int) (diff / (24 * 60 * 60 * 1000));
                }
            }
        }
        return tip;
    }
    /**
     * The dialog cannot be cancelled, so the user must choose: "否" only closes the dialog, while
     * "是" finishes the whole activity and drops the entered data.
     */
    private void dialogShow(){
        CommonDialog dialog = new CommonDialog.Builder(getActivity())
                .setMessage("")
                .setTitle("你确定要放弃数据吗?")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * onClick checks this for null before calling onChange, so leaving it unset is allowed.
     */
    public OnPregnantChangedListener getOnPregnantChangedListener() {
        return onPregnantChangedListener;
    }

    public void setOnPregnantChangedListener(OnPregnantChangedListener onPregnantChangedListener) {
        this.onPregnantChangedListener = onPregnantChangedListener;
    }
}
