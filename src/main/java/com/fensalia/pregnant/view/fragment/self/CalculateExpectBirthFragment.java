/*
 * Lets the user set the last menstrual period (LMP) date, cycle length and pre-pregnancy weight,
 * derives the due date (EDC) as LMP plus 280 days, and submits these to the server. findViews
 * wires the widgets, builds the date picker and restores the saved weight and LMP from shared
 * preferences. bindViews fills the cycle spinner and handles dates chosen in the picker, which
 * rewrites the shared lmp/edc Date objects and their string forms. onClick's save branch validates
 * the input, then chains two CommonController calls and persists the results when both succeed.
 * bindViews uses the picker created inside findViews, so findViews has to run first.
 */
package com.fensalia.pregnant.view.fragment.self;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.MemberListener;
import com.fensalia.pregnant.controller.callback.OnPregnantChangedListener;
import com.fensalia.pregnant.model.adapter.MenstruationDayAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalculateExpectBirthFragment extends BaseFragment implements
        View.OnClickListener {

    private CommonController commonController;
    private MemberVo memberVo;
    private Button goBack;
    private Button calculate;
    private Button input;
    private TextView save;
    private TextView menstruationDate;
    private EditText weight;
    private Spinner menstruationDay;
    /**
     * Selected cycle length as text; it stays empty until the spinner reports a selection, and
     * save refuses to proceed while it is empty.
     */
    private String mDay = "";
    /**
     * lmp and edc are single mutable Date instances that are updated in place by findViews and the
     * picker callback, and read by the save chain.
     */
    private Date lmp;
    /**
     * lmpDate and edcDate hold the "yyyy-MM-dd" strings that are sent to the server on save.
     */
    private String lmpDate = "";
    private Date edc;
    private String edcDate = "";
    private DateTimePicker dateTimePicker;
    private View root;
    private OnBarItemClickListener itemClickListener;
    private List<Integer> listDay;
    private OnPregnantChangedListener onPregnantChangedListener;

    public OnBarItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Stores the listener that the input button calls with position 0.
     */
    public void setItemClickListener2(
            OnBarItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void findViews(View fragmentView) {
        goBack = (Button) fragmentView.findViewById(R.id.go_back_btn);
        calculate = (Button) fragmentView
                .findViewById(R.id.calculate_expect_button);
        save = (TextView) fragmentView.findViewById(R.id.expect_calculate_save);
        menstruationDate = (TextView) fragmentView
                .findViewById(R.id.menstruation_date);
        menstruationDay = (Spinner) fragmentView
                .findViewById(R.id.input_menstruation_days_edittext);
        weight = (EditText) fragmentView
                .findViewById(R.id.inputs_weight_edittext);
        input = (Button) fragmentView.findViewById(R.id.inputs_expect_button);
        root = fragmentView.findViewById(R.id.birth_root);
        goBack.setOnClickListener(this);
        input.setOnClickListener(this);
        menstruationDate.setOnClickListener(this);
        save.setOnClickListener(this);
        lmp = new Date();
        edc = new Date();
        commonController = new CommonController(getActivity());
        memberVo = new MemberVo();
        initPicker();
        // Weight falls back to "50" when nothing is stored; a stored empty value or "0.0" also
        // shows 50.
        String mWeight = PreferenceKit.getSharedPreference(getContext(), "member_lmp_weight", "50");
        if(JavaKit.isStringEmpty(mWeight) || mWeight.equals("0.0")){
            weight.setText("50");
        }else{
            weight.setText(PreferenceKit.getSharedPreference(getContext(), "member_lmp_weight", "50"));
        }
        // The default is the current time, so a missing preference behaves like "LMP is now"; the
        // else branch runs only for a stored value of zero or less.
        long lmpNumber = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "pregnancy_lmp", new Date().getTime());
        if(lmpNumber > 0){
            lmp.setTime(lmpNumber);
            lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");
            // 7L * 24 * 60 * 60 * 1000 * 40 is 24,192,000,000 ms, which is 280 days. The leading
            // long literal keeps the product from overflowing int, whose maximum is about 2.1
            // billion.
            edc.setTime(lmp.getTime() + 7L * 24 * 60 * 60 * 1000 * 40);
            edcDate = DateKit.dateConvertStringByPattern(edc, "yyyy-MM-dd");
            menstruationDate.setText(""+ DateKit.dateConvertStringByPattern(lmp, "yyyy年MM月dd日"));
            LogTools.e(this,"edc" + menstruationDate.getText());
        }else{
            lmpDate = DateKit.dateConvertStringByPattern(lmp, "yyyy-MM-dd");
            // Here lmp still holds the current time from its construction, so the EDC is measured
            // from now.
            edc.setTime(new Date().getTime() + 7L * 24 * 60 * 60 * 1000 * 40);
            edcDate = DateKit.dateConvertStringByPattern(edc, "yyyy-MM-dd");
            menstruationDate.setText(""+ DateKit.dateConvertStringByPattern(lmp, "yyyy年MM月dd日"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_btn:
                dialogShow();
                break;
            case R.id.expect_calculate_save:
                // Save needs a non-empty weight and a chosen cycle length; the same toast is shown
                // for a weight that fails to parse.
                if(JavaKit.isStringEmpty(weight.getText().toString().trim()) || JavaKit.isStringEmpty(mDay)){
                    ViewKit.showToast(getActivity(), getString(R.string.common_send_empty));
                    return;
                }
                try {
                    Double.parseDouble(weight.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ViewKit.showToast(getActivity(), getString(R.string.common_send_empty));
                    return;
                }
                showLoadingView();
                // Status "2" is sent first through selectState; the due-date submission starts
                // only after that call succeeds.
                memberVo.setPregnancyStatus("2");
                commonController.selectState(memberVo.getSoaringParam(),
                        new MemberListener() {

                            @Override
                            public void onSucceedReceived(MemberVo memberVo) {
                                // The callback parameter shadows the field, so the outer instance
                                // is named explicitly to fill in the fragment's own MemberVo.
                                CalculateExpectBirthFragment.this.memberVo
                                        .setEDC(edcDate);
                                CalculateExpectBirthFragment.this.memberVo
                                        .setLMP(lmpDate);
                                // Weight is converted by a factor of 1000 before sending, e.g.
                                // 52.5 becomes 52500.0. The text was already parsed once at click
                                // time.
                                double dWeight = Double.parseDouble(weight.getText().toString().trim()) * 1000.0;
                                CalculateExpectBirthFragment.this.memberVo
                                        .setPrePregnancyWeight(dWeight);
                                commonController
                                        .expectBirth(
                                                CalculateExpectBirthFragment.this.memberVo
                                                        .getSoaringParam(),
                                                new MemberListener() {

                                                    @Override
                                                    public void onSucceedReceived(
                                                            MemberVo memberVo) {
                                                        // The raw weight text is stored as entered,
                                                        // unscaled, so findViews shows it back unchanged
                                                        // next time.
                                                        PreferenceKit
                                                                .setSharedPreference(
                                                                        getActivity(),
                                                                        "member_lmp_weight",
                                                                        weight.getText()
                                                                                .toString()
                                                                                .trim());
                                                        // The LMP and EDC are persisted as epoch
                                                        // milliseconds; findViews reads "pregnancy_lmp" back
                                                        // on the next open.
                                                        PreferenceKit.setSharedPreferenceAsLong(getActivity(), "pregnancy_lmp", lmp.getTime());
                                                        PreferenceKit.setSharedPreferenceAsLong(getActivity(), "pregnancy_edc", edc.getTime());
                                                        // The local user state is set to "2", matching the
                                                        // status sent to the server, and the user agent is
                                                        // refreshed with the stored member id and that
                                                        // state.
                                                        PreferenceKit.setSharedPreference(getActivity(), "member_user_state", "2");
                                                        getBomaApplication().getUserAgent().refreshUserAgent(PreferenceKit.getSharedPreference(getActivity(), "member_id", ""), "2");
                                                        // Survey record type, state and date are reset to
                                                        // empty strings after a successful switch.
                                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_type","");
                                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_state", "");
                                                        PreferenceKit.setSharedPreference(getActivity(), "survey_record_date", "");
                                                        // The host is notified only when a listener has been
                                                        // set and both server calls have succeeded.
                                                        if (getOnPregnantChangedListener() != null)
                                                            getOnPregnantChangedListener().onChange();

                                                        // The loading view is dismissed on every success and
                                                        // error path of both calls.
                                                        dismissLoadingView();

                                                    }

                                                    @Override
                                                    public void onErrorReceived(
                                                            ErrorVo errorVo) {
                                                        ViewKit.showToast(
                                                                getActivity(),
                                                                "提交失败");
                                                        dismissLoadingView();
                                                    }
                                                });
                            }

                            @Override
                            public void onErrorReceived(ErrorVo errorVo) {
                                dismissLoadingView();
                                ViewKit.showToast(getActivity(),
                                        "提交失败");
                            }
                        });
                break;
            case R.id.menstruation_date:
                // The picker is anchored to the layout root found in findViews.
                dateTimePicker.showPicker(root);
                break;
            case R.id.inputs_expect_button:
                // Delegates to the host through the bar listener with position 0.
                itemClickListener.onItemClick(0);
				break;
            default:
                break;
        }
    }

    @Override
    public void bindViews() {
        // Cycle lengths offered are 26 to 31 days; the list also maps a spinner position back to
        // its value.
        listDay = new ArrayList<Integer>();
        listDay.add(26);
        listDay.add(27);
        listDay.add(28);
        listDay.add(29);
        listDay.add(30);
        listDay.add(31);
        MenstruationDayAdapter adapter = new MenstruationDayAdapter(
                getActivity(), listDay);
        menstruationDay.setAdapter(adapter);
        menstruationDay
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position maps straight into listDay, e.g. position 2 gives mDay "28".
                        mDay = listDay.get(position).toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        dateTimePicker.setOnPositiveButtonClick(new DateTimePicker.OnPositiveButtonClick() {

            @Override
            public void onReceivedSelectedTime(Calendar time, String fomat) {

            }

            @Override
            public void onReceivedSelectedDateTime(Calendar dateTime,
                                                   String format) {

            }

            @Override
            public void onReceivedSelectedDate(Calendar date, String format) {
                // Formatting today and parsing it back drops the time of day, so "today" is
                // midnight.
                String current = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date());
                try {
                    Date today = (new SimpleDateFormat("yyyy-MM-dd")).parse(current);
                    Calendar todayCal = DateKit.dateConvertCalendar(today);
                    // days counts from the chosen date to today's midnight, rounded up. A date
                    // after today gives -1, and anything over 281 days back is rejected with an
                    // error toast.
                    int days = getPregnancyWeekTip(todayCal
                            .getTimeInMillis(), date.getTimeInMillis());
                    if(days < 0 || days > 281){
                        ViewKit.showToast(getActivity(),"日期选择有误！");
                        return;
                    }
                    // On acceptance the LMP takes the picker's time, and the EDC is recomputed as
                    // 280 days later.
                    lmp.setTime(date.getTimeInMillis());
                    // lmpDate keeps the picker's own format string rather than being reformatted.
                    lmpDate = format;
                    edc.setTime(date.getTimeInMillis() + 7L * 24 * 60 * 60 * 1000 * 40);
                    edcDate = DateKit.dateConvertStringByPattern(edc, "yyyy-MM-dd");
                    // The display text is built by splitting that string on "-" and parsing the
                    // parts as integers, so a part like "03" shows as 3.
                    int year = Integer.parseInt(format.split("-")[0]);
                    int month = Integer.parseInt(format.split("-")[1]);
                    int day = Integer.parseInt(format.split("-")[2]);
                    menstruationDate.setText(year + "年" + month + "月" + day + "日");
                } catch (ParseException e) {
                    // If parsing fails, only a stack trace is printed, and lmp, edc and their
                    // strings keep their earlier values.
                    e.printStackTrace();
                }




            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container; the view is passed to initView, and its
        // result is returned as the fragment's view.
        View root = inflater.inflate(R.layout.calculate_expect_birth_layout,
                container, false);
        return initView(root);
    }

    public void initPicker() {
        // Created once per findViews call; both the date label's click and the listener registered
        // in bindViews use this instance.
        dateTimePicker = new DateTimePicker(getActivity(),
                1, true, "选择日期");
        dateTimePicker.generatePicker();
    }

    public int getPregnancyWeekTip(long date1, long date2) {
        // Days from date2 to date1, rounded up; -1 if date2 is unset or after date1
        if(date2 == 0){
            return -1;
        }
        // Both arguments are epoch milliseconds.
        long d = date1 - date2;
        int day = -1;
        if(d >= 0){
            // Whole days come from dividing by 86,400,000 ms, and any remainder adds one. For
            // example, d = 90,000,000 gives 1 whole day, and the 3,600,000 ms remainder makes it
            // 2.
            day = (int)(d/(24*60*60*1000));
            if(d % (24*60*60*1000) > 0){
                day += 1;
            }
        }

        return day;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so that analytics measures time on this page, keyed
        // by the object's name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }

    private void dialogShow() {
        // Confirms leaving without saving. The button labeled "no" (否) only closes the dialog,
        // while the one labeled "yes" (是) finishes the host activity.
        CommonDialog mainDialog = new CommonDialog.Builder(getActivity())
                .setMessage("").setTitle("你确定要放弃数据吗?")
                .setPositiveButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).create();
        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons has
        // to be chosen.
        mainDialog.setCancelable(false);
        mainDialog.show();
    }


    /**
     * Callback to the host for bar item clicks; this fragment passes only position 0, from the
     * input button.
     */
    public static interface OnBarItemClickListener {
        public abstract void onItemClick(int postion);
    }

    /**
     * Checked for null before use, so leaving it unset only skips the change notification after
     * saving.
     */
    public OnPregnantChangedListener getOnPregnantChangedListener() {
        return onPregnantChangedListener;
    }

    public void setOnPregnantChangedListener(
            OnPregnantChangedListener onPregnantChangedListener) {
        this.onPregnantChangedListener = onPregnantChangedListener;
    }
}
