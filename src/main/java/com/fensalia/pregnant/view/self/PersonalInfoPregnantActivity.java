/*
 * Shows and edits the signed-in member's profile: nickname, age, height, email, masked mobile,
 * city, nation, food-avoidance and allergy notes, portrait, and a completeness bar.
 * getPersonalInfo loads the member through MembersController and fills the views.
 * setPersonalInfoEditStatus switches the form between read-only and edit mode, and reloads from
 * the server each time edit mode ends. Submit validates the fields, writes them into memberVo and
 * saves it; if a new portrait was cropped, startUpload then sends the file to Qiniu with a token
 * fetched at bind time or on demand. City, nation and picture choices come back through
 * onActivityResult, and memberVo, the cached token and the cropped file path are state shared by
 * all these steps.
 */
package com.fensalia.pregnant.view.self;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.QiniuController;
import com.fensalia.pregnant.controller.callback.MembersListener;
import com.fensalia.pregnant.controller.callback.QiniuGetTokenListener;
import com.fensalia.pregnant.model.em.RequestCode;
import com.fensalia.pregnant.model.param.QiniuParam;
import com.fensalia.pregnant.model.vo.CityVo;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;
import com.fensalia.pregnant.model.vo.PointVo;
import com.fensalia.pregnant.model.vo.QiniuTokenVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.common.BindMobileActivity;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.elvenor.widget.DialogSelector;
import com.elvenor.widget.imageview.customer.core.CustomShapeImageView;
import com.garsatec.kit.box.CameraKit;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PersonalInfoPregnantActivity extends BaseActivity {

    private static final String TAG = "PersonalInfoPregnantActivity";

    private EditText inputAvoidCertainFood;
    private EditText inputAllergy;
    private Button submit;
    private CommonController commonController;
    private EditText nickName;
    private EditText age;
    private EditText height;
    private EditText email;
    private TextView userName;
    private TextView percent;
    private TextView edit;
    private TextView city;
    private TextView nation;
    private TextView back;
    private TextView mobile;
    private TextView line1;
    private TextView line2;
    private TextView score;
    private TextView personalCenterTop;

    /**
     * Raw mobile number from the last load; the view only ever shows the masked form built by
     * mobile().
     */
    private String mobilePhone;
    /**
     * Set only by the city picker result in onActivityResult, then copied into memberVo on submit.
     */
    private String cityId;
    /**
     * Province id that the city picker returns along with the chosen city.
     */
    private String provinceId;

    private LinearLayout cityLayout;
    private LinearLayout nationLayout;
    private LinearLayout mobileLayout;
    private LinearLayout scoreLayout;

    private CityVo cityVo;
    /**
     * The member being shown. getPersonalInfo replaces it with the server copy on every load, and
     * submit writes the form values into it before sending.
     */
    private MemberVo memberVo;
    private MembersController membersController;
    private ImageLoader imageLoader;
    /**
     * Request parameters for the upload token, filled with the member id and source type in
     * bindViews. Both the bind-time token request and the one in startUpload use them.
     */
    private QiniuParam param;
    private DisplayImageOptions options;
    public CustomShapeImageView personalHead;
    private QiniuController qiniuController;
    /**
     * Upload token cached by the bind-time request or by startUpload. It stays null until a
     * request returns a non-null token.
     */
    private QiniuTokenVo qiniuTokenVo;
    /**
     * Local path of the newly cropped portrait. A non-empty value makes a successful submit go on
     * to upload the file, and leaving edit mode clears it.
     */
    private String personalHeadFilePath;
    private PointVo pointVo;
    private SwitchButton avoidCertainFoodSwitchButton;
    private SwitchButton allergySwitchButton;
    private RelativeLayout personalInfoProgressLayout;
    /**
     * Nation names copied from resources in bindViews and passed to SelectNationActivity as an
     * ArrayList extra.
     */
    private List<String> nationList;
    /**
     * Static reference to the most recently bound instance of this screen, set at the start of
     * bindViews.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_personal_info_pregnant);
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    /**
     * Looks up every view and creates the value objects, controllers and image options that
     * bindViews and the network callbacks use. The score row starts invisible, so it still takes
     * its space in the layout but shows nothing.
     */
    @Override
    public void findViews() {
        mobileLayout = (LinearLayout) findViewById(R.id.personal_info_mobile_layout);
        mobile = (TextView) findViewById(R.id.personal_info_mobile_edittext);
        back = (TextView) findViewById(R.id.tv_back);
        edit = (TextView) findViewById(R.id.tv_edit);
        userName = (TextView) findViewById(R.id.tv_user_name);
        personalInfoProgressLayout = (RelativeLayout) findViewById(R.id.personal_info_progress_layout);
        percent = (TextView) findViewById(R.id.tv_percent);
        nickName = (EditText) findViewById(R.id.et_nickname);
        age = (EditText) findViewById(R.id.et_age);
        height = (EditText) findViewById(R.id.et_height);
        email = (EditText) findViewById(R.id.et_email);
        cityLayout = (LinearLayout) findViewById(R.id.ll_city);
        city = (TextView) findViewById(R.id.tv_city);

        nationLayout = (LinearLayout) findViewById(R.id.ll_nation);
        nation = (TextView) findViewById(R.id.tv_nation);
        avoidCertainFoodSwitchButton = (SwitchButton) findViewById(R.id.avoid_certain_food_switchButton);
        inputAvoidCertainFood = (EditText) findViewById(R.id.et_input1);

        allergySwitchButton = (SwitchButton) findViewById(R.id.allergy_switchButton);
        inputAllergy = (EditText) findViewById(R.id.et_input2);

        submit = (Button) findViewById(R.id.btn_submit);

        line1 = (TextView)findViewById(R.id.tv_line1);
        line2 = (TextView)findViewById(R.id.tv_line2);

        scoreLayout = (LinearLayout)findViewById(R.id.ll_score);
        score = (TextView)findViewById(R.id.tv_score);

        personalCenterTop = (TextView)findViewById(R.id.tv_person_center_top);
        scoreLayout.setVisibility(View.INVISIBLE);
        nationList = new ArrayList<String>();
        personalHead = (CustomShapeImageView) findViewById(R.id.personal_head_portraits);
        imageLoader = ImageLoader.getInstance();
        memberVo = new MemberVo();
        pointVo = new PointVo();
        param = new QiniuParam();
        membersController = new MembersController(this);
        commonController = new CommonController(this);
        qiniuController = new QiniuController(PersonalInfoPregnantActivity.this);
        // The display options must exist before getPersonalInfo passes them to imageLoader to show
        // the portrait.
        initImageOptions();

    }

    /**
     * Wires every listener, starts a profile load and the upload token request, and ends by
     * putting the form in read-only mode.
     */
    @Override
    public void bindViews() {
        activity = this;
        getPersonalInfo();
        LogTools.e(this,"状态为---->"+bomaApplication.getUserAgent().getPregnantState());
        // A pregnant state equal to the string "2" selects the pregnant title, and any other value
        // selects the general title.
        boolean isPregnant = bomaApplication.getUserAgent().getPregnantState().equals("2");
        if(isPregnant){
            personalCenterTop.setText(R.string.self_info_title_pregnant);
        }else{
            personalCenterTop.setText(R.string.self_info_title);
        }
        // The bind-time token request below and any later request in startUpload send these two
        // values.
        param.setMemberId(bomaApplication.getUserAgent().getMemberId());
        param.setSourceType(5);
        memberVo.setMemberId(bomaApplication.getUserAgent().getMemberId());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Copies the resource array into nationList, which the nation picker receives when it is
        // opened.
        String[] nations = getResources().getStringArray(R.array.nation);

        for (int i=0; i<nations.length; i++) {
            nationList.add(nations[i]);
        }
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonalInfoPregnantActivity.this,ScoreActivity.class));
            }
        });
        // The edit link toggles modes by its current label. The modify label enters edit mode. Any
        // other label, which is the cancel label set in edit mode, leaves it; that reloads the
        // server data and drops unsaved edits.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if((edit.getText().toString().trim()).equals(getString(R.string.self_modify))){
                    setPersonalInfoEditStatus(true);
                }else{
                    setPersonalInfoEditStatus(false);
                }
            }
        });
        //忌口开关
        if(avoidCertainFoodSwitchButton.isChecked()){
            // Brings each input and its divider line in line with the switch's state at bind time.
            // When the profile loads, getPersonalInfo sets the switches and these views again from
            // the loaded data.
            inputAvoidCertainFood.setVisibility(View.VISIBLE);
            inputAvoidCertainFood.setEnabled(true);
            line1.setVisibility(View.VISIBLE);
        }else{
            inputAvoidCertainFood.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        //过敏开关
        if(allergySwitchButton.isChecked()){
            inputAllergy.setVisibility(View.VISIBLE);
            inputAllergy.setEnabled(true);
            line2.setVisibility(View.VISIBLE);
        }else{
            inputAllergy.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        personalHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the portrait enters edit mode first, so that the submit button is
                    // showing when the picked picture comes back.
                    setPersonalInfoEditStatus(true);
                    selectPicture();
                }
        });

        // Each switch shows or hides its own text field and divider line. While a switch is on,
        // submit refuses to save until that field has text.
        avoidCertainFoodSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    inputAvoidCertainFood.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    avoidCertainFoodSwitchButton.setChecked(true);
                    avoidCertainFoodSwitchButton.setCheckedImmediately(true);
                }else{
                    inputAvoidCertainFood.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    avoidCertainFoodSwitchButton.setChecked(false);
                }
            }
        });

        allergySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    inputAllergy.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                    allergySwitchButton.setChecked(true);
                    allergySwitchButton.setCheckedImmediately(true);
                }else{
                    inputAllergy.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    allergySwitchButton.setChecked(false);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname must be 2 to 8 characters after trimming. Nine characters gives the
                // too-long toast. An empty value or the text "null" gives the empty toast, and one
                // character gives the too-short toast.
                String name=nickName.getText().toString().trim();
                if(name.length()>8){
                    ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_correct_nick_name));
                }else{
                    if(name!=null&&!name.trim().equals("null")&&!name.trim().equals("")){
                        if(name.length()<2){
                            ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_correct_nick_name_short));
                        }else {
                            memberVo.setNickName(nickName.getText().toString().trim());

                            // An empty age, or the text "null", is saved as 0. Any other value
                            // must be 16 to 60, so 15 or 61 stops the submit with a toast and
                            // sends nothing.
                            if (JavaKit.isStringEmpty(age.getText().toString().trim()) || age.getText().toString().trim().equals("null")) {
                                LogTools.e(PersonalInfoPregnantActivity.this, "=====年龄=====" + age.getText().toString().trim());
                                memberVo.setAge(0);
                            } else {
                                if (Integer.valueOf(age.getText().toString().trim()) < 16 || Integer.valueOf(age.getText().toString().trim()) > 60) {
                                    ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_correct_age));
                                    return;
                                }
                                memberVo.setAge(Integer.valueOf(age.getText().toString().trim()));
                            }
                            // Height follows the same pattern: an empty field saves 0, and
                            // otherwise only 1 to 250 is accepted.
                            if (JavaKit.isStringEmpty(height.getText().toString().trim())) {
                                memberVo.setHeight(0);
                            } else {
                                int h = Integer.valueOf(height.getText().toString().trim());
                                if (h <= 0 || h > 250) {
                                    ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_correct_height));
                                    return;
                                }
                                memberVo.setHeight(h);
                            }
                            // Email is optional. A non-empty value must pass VerifyKit.isEmail
                            // before anything is sent.
                            if (!JavaKit.isStringEmpty(email.getText().toString().trim()) && !VerifyKit.isEmail(email.getText().toString().trim())) {
                                ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_correct_email));
                            } else {
                                memberVo.setEmail(email.getText().toString().trim());
                                // A switch that is on needs non-empty text. The texts are copied
                                // into memberVo as typed either way, together with the switch
                                // states.
                                if (avoidCertainFoodSwitchButton.isChecked() && (JavaKit.isStringEmpty(inputAvoidCertainFood.getText().toString().trim()))) {
                                    ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_avoid_certain_food));
                                } else if (allergySwitchButton.isChecked() && (JavaKit.isStringEmpty(inputAllergy.getText().toString().trim()))) {
                                    ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_input_allergy_food));
                                } else {

                                    // cityId holds only a city picked in this screen; the server's
                                    // city id is not copied into it.
                                    memberVo.setCityId(cityId);
                                    memberVo.setMobile(memberVo.getMobile());
                                    memberVo.setNation(nation.getText().toString().trim());
                                    memberVo.setHasAvoidCertainFood(avoidCertainFoodSwitchButton.isChecked());
                                    memberVo.setAvoidCertainFood(inputAvoidCertainFood.getText().toString().trim());
                                    memberVo.setHasAnaphylactog(allergySwitchButton.isChecked());
                                    memberVo.setAnaphylactogen(inputAllergy.getText().toString().trim());

                                    // With no new picture and no stored URL (empty or "null"), the
                                    // portrait is sent as null. A stored URL is sent back as it
                                    // is. A newly picked picture sends its local path.
                                    if (JavaKit.isStringEmpty(personalHeadFilePath) && (JavaKit.isStringEmpty(memberVo.getPortraitUrl()) || memberVo.getPortraitUrl().equals("null"))) {
                                        memberVo.setPortraitUrl(null);
                                    } else if (memberVo.getPortraitUrl() != null && !memberVo.getPortraitUrl().equals("null") && JavaKit.isStringEmpty(personalHeadFilePath)) {
                                        memberVo.setPortraitUrl(memberVo.getPortraitUrl());
                                    } else {
                                        memberVo.setPortraitUrl(personalHeadFilePath);
                                    }
                                    LogTools.e(this, "进度值为:------------->" + getPersonalInfoIntegrity());
                                    // The integrity is computed only after the portrait URL is set
                                    // above, because it counts memberVo's portrait. For example,
                                    // with portrait, nickname and age filled and all else blank,
                                    // (2+3)/10 = 0.5 is stored as 50.
                                    memberVo.setInfoIntegrity((int) (getPersonalInfoIntegrity() * 100f));
                                    // The pregnancy date comes from the stored preference, or the
                                    // current time if none is stored, and is sent as yyyy-MM-dd.
                                    long preDate = PreferenceKit.getSharedPreferenceAsLong(PersonalInfoPregnantActivity.this, "pre_pregnant_time", System.currentTimeMillis());
                                    memberVo.setPregnantDate(DateKit.dateConvertStringByPattern(new Date(preDate), "yyyy-MM-dd"));
                                    // Both callbacks below dismiss this loading view.
                                    showLoadingView();
                                    membersController.putMembersDetail(memberVo.getSoaringParam(), new MembersListener() {
                                        @Override
                                        public void onSucceedReceived(MemberVo vo) {
                                            dismissLoadingView();
                                            // On success the saved height is cached in
                                            // preferences. With a new portrait the upload runs
                                            // next and its callback ends edit mode; otherwise the
                                            // form goes back to read-only mode here, which reloads
                                            // the profile.
                                            PreferenceKit.setSharedPreference(PersonalInfoPregnantActivity.this, "member_height", "" + vo.getHeight());
                                            LogTools.e(this, "personalHeadFilePath:------------->" + personalHeadFilePath);
                                            if (!JavaKit.isStringEmpty(personalHeadFilePath)) {
                                                startUpload();
                                            } else {
                                                ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_set_succeed));
                                                edit.setVisibility(View.VISIBLE);
                                                setPersonalInfoEditStatus(false);
                                                submit.setVisibility(View.GONE);

                                            }
                                        }

                                        @Override
                                        public void onErrorReceived(ErrorVo errorVo) {
                                            // On error the form stays in edit mode and keeps the
                                            // entered values, so the user can submit again.
                                            dismissLoadingView();
                                        }
                                    });
                                }
                            }
                        }
                    }else{
                        ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_send_empty));
                    }

                }
            }
        });
        // The upload token is requested once when the screen binds. startUpload uses it only if it
        // has arrived. If it has not, startUpload requests it again before uploading.
        qiniuController.getToken(param.getSoaringParam(), new QiniuGetTokenListener() {
            @Override
            public void onSucceedReceived(QiniuTokenVo qiniuTokenVo) {
                // A null token is ignored, which leaves qiniuTokenVo null so that startUpload
                // fetches one itself.
                if (qiniuTokenVo != null) {
                    PersonalInfoPregnantActivity.this.qiniuTokenVo = qiniuTokenVo;
                    LogTools.e(this, "QiniuToken已获取");
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {

            }
        });
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is clickable only in edit mode. The bind extra is "2" when a number
                // is shown and "1" when none is, and the member is passed along as well.
                if(mobileLayout.isClickable()){
                    Intent intent=new Intent(PersonalInfoPregnantActivity.this,BindMobileActivity.class);
                    intent.putExtra("member_vo", memberVo);
                    if(mobile.getText().toString().trim()!=null && !mobile.getText().toString().trim().equals("") && !mobile.getText().toString().trim().equals("null")){
                            intent.putExtra("bind","2");
                    }else{
                        intent.putExtra("bind","1");
                    }
                    startActivity(intent);
                }
            }
        });
        // setOnClickListener makes a view clickable, so this last call is needed to turn
        // mobileLayout and the other controls off again. It also starts another profile load
        // through getPersonalInfo.
        setPersonalInfoEditStatus(false);
    }

    /**
     * Picker results are told apart by result code. Picture steps are told apart by request code,
     * and only after the result code is RESULT_OK. So a city or nation result is handled in the
     * first switch and then leaves at the RESULT_OK check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case RequestCode.CITY_SELECT_RESULT_OK:
                if (data != null) {
                    // The picked city sets cityId for the next submit and updates the shown city
                    // name.
                    cityVo = (CityVo) data.getSerializableExtra("selected_city");
                    LogTools.e(this, "onActivityResult:" + cityVo.getCityId());
                    cityId = cityVo.getCityId();
                    provinceId = data.getStringExtra("selected_provinceId");
                    city.setText("" + cityVo.getCityName());
                }
                break;
            case RequestCode.NATION_SELECT_RESULT_OK:
                if(data!=null){
                    // The picked nation is written only to the view; submit reads it from there.
                    String strNation = data.getStringExtra("selected_nation");
                    nation.setText(""+strNation);
                }
                break;
            default:
                break;
        }

        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Request 1 crops the file at CameraKit.fileName. Request 2 crops the Uri returned in
            // data, and returns early when data is null. Request 3 decodes the file at
            // CameraKit.fileName as the new portrait.
            case 1:
                CameraKit.startPhotoZoom(this, Uri.fromFile(new File(CameraKit.fileName)), 200);
                break;

            case 2:
                if (data == null) {
                    return;
                }
                CameraKit.startPhotoZoom(this, data.getData(), 200);
                break;

            case 3:
                Bitmap image = BitmapFactory.decodeFile(CameraKit.fileName);
                // Storing the path makes the next successful submit upload this file and send the
                // path as the portrait URL.
                personalHeadFilePath = CameraKit.fileName;
                personalHead.setImageBitmap(image);
                break;

            default:
                break;
        }
    }


    /**
     * Loads the member and fills the form. It runs at bind time and again each time edit mode
     * ends, so it overwrites any unsaved edits in the form.
     */
    private void getPersonalInfo() {
        showLoadingView();
        membersController.getMemberDetail(memberVo.getSoaringParam(), new MembersListener() {
            @Override
            public void onSucceedReceived(MemberVo vo) {
                if (vo != null) {
                    // The server copy replaces memberVo, including the portrait URL that the next
                    // submit sends back when no new picture is picked.
                    memberVo = vo;
                    LogTools.e(this, "城市id为---->:" + memberVo.getCityId());
                    LogTools.e(this, "获取的图片地址---->:" + memberVo.getPortraitUrl());
                    imageLoader.displayImage(memberVo.getPortraitUrl(), personalHead, options, new SimpleImageLoadingListener());
                    // Text fields treat null, the text "null" and an empty value as blank.
                    if (memberVo.getNickName() != null && !memberVo.getNickName().trim().equals("null") && !memberVo.getNickName().trim().equals("")) {
                        userName.setText("" + memberVo.getNickName().trim());
                    } else {
                        userName.setText("");
                    }
                    if (memberVo.getNickName() != null && !memberVo.getNickName().trim().equals("null") && !memberVo.getNickName().trim().equals("")) {
                        nickName.setText("" + memberVo.getNickName().trim());
                    } else {
                        nickName.setText("");
                    }
                    // Age and height show only when greater than 0. This matches the 0 that submit
                    // saves for a blank field.
                    if (memberVo.getAge() > 0 && (String.valueOf(memberVo.getAge()).trim()) != null && !(String.valueOf(memberVo.getAge()).trim()).equals("")&& !(String.valueOf(memberVo.getAge()).trim()).equals("null")) {
                        age.setText("" + memberVo.getAge());
                    } else {
                        age.setText("");
                    }
                    if (memberVo.getHeight() > 0 &&  (String.valueOf(memberVo.getHeight()) != null) && !String.valueOf(memberVo.getHeight()).equals("null")&& !String.valueOf(memberVo.getHeight()).equals("")) {
                        height.setText("" + String.valueOf(memberVo.getHeight()).trim());
                    } else {
                        height.setText("");
                    }
                    if (memberVo.getEmail() != null && !memberVo.getEmail().trim().equals("null") && !memberVo.getEmail().trim().equals("")) {
                        email.setText("" + memberVo.getEmail().trim());
                    } else {
                        email.setText("");
                    }

                    mobilePhone = memberVo.getMobile().trim();
                    LogTools.e(this, "手机号为---->:" + mobilePhone);
                    mobile();
                    LogTools.e(this, "积分为---->:"+memberVo.getActivePoint());
                    // The city name comes from a lookup of the member's city id, and a missing
                    // city shows blank.
                    CityVo home = commonController.getCity(memberVo.getCityId());
                    if((home != null) && !home.getCityName().trim().equals("null") && !home.getCityName().trim().equals("")) {
                        city.setText("" + home.getCityName().trim());
                    } else {
                        city.setText("");
                    }
                    LogTools.e(this, "获取到的民族------>"+memberVo.getNation());
                    if(memberVo.getNation() != null && !memberVo.getNation().trim().equals("null") && !memberVo.getNation().trim().equals("")) {
                        nation.setText("" + memberVo.getNation().trim());
                    } else {
                        nation.setText("");
                    }

                    // A literal "null" from the server shows as an empty field.
                    if(memberVo.getAvoidCertainFood().trim().equals("null")){
                        inputAvoidCertainFood.setText("");
                    }else{
                        inputAvoidCertainFood.setText(memberVo.getAvoidCertainFood());
                    }

                    if(memberVo.getAnaphylactogen().trim().equals("null")){
                        inputAllergy.setText("");
                    }else{
                        inputAllergy.setText(memberVo.getAnaphylactogen());
                    }

                    avoidCertainFoodSwitchButton.setChecked(memberVo.isHasAvoidCertainFood());

                    allergySwitchButton.setChecked(memberVo.isHasAnaphylactog());

                    // The texts of switches that are on are shown but disabled, so the loaded data
                    // appears read-only until edit mode turns them back on.
                    if( avoidCertainFoodSwitchButton.isChecked()){
                        inputAvoidCertainFood.setVisibility(View.VISIBLE);
                        inputAvoidCertainFood.setEnabled(false);
                        line1.setVisibility(View.VISIBLE);
                        avoidCertainFoodSwitchButton.setChecked(true);
                        avoidCertainFoodSwitchButton.setCheckedImmediately(true);
                    }else{
                        inputAvoidCertainFood.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        avoidCertainFoodSwitchButton.setChecked(false);
                    }

                    if(allergySwitchButton.isChecked()){
                        inputAllergy.setVisibility(View.VISIBLE);
                        inputAllergy.setEnabled(false);
                        line2.setVisibility(View.VISIBLE);
                        allergySwitchButton.setChecked(true);
                        allergySwitchButton.setCheckedImmediately(true);
                    }else{
                        inputAllergy.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        allergySwitchButton.setChecked(false);
                    }

                    // Caches the city id, name, portrait URL and height in shared preferences
                    // under these keys.
                    PreferenceKit.setSharedPreference(PersonalInfoPregnantActivity.this, "city_id", memberVo.getCityId());
                    PreferenceKit.setSharedPreference(PersonalInfoPregnantActivity.this, "member_name", memberVo.getNickName());
                    PreferenceKit.setSharedPreference(PersonalInfoPregnantActivity.this, "member_head", memberVo.getPortraitUrl());
                    PreferenceKit.setSharedPreference(PersonalInfoPregnantActivity.this, "member_height", ""+memberVo.getHeight());

                    // The stored integrity is already a percentage and is passed to the progress
                    // bar unchanged.
                    if(memberVo.getInfoIntegrity() == 0){
                        setPersonalInfoProgressBar(0);
                    }else{
                        setPersonalInfoProgressBar(memberVo.getInfoIntegrity());
                    }

                }

                // The loading view is dismissed even when the server returns a null member.
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                dismissLoadingView();
            }
        });
    }


    /**
     * Turns every editable control on or off together. Entering edit mode shows submit and changes
     * the edit link to the cancel label. Leaving it hides submit, clears the picked portrait path
     * and reloads the profile, which discards unsaved edits.
     */
    private void setPersonalInfoEditStatus(boolean enabled) {
        nickName.setEnabled(enabled);
        age.setEnabled(enabled);
        height.setEnabled(enabled);
        email.setEnabled(enabled);
        mobileLayout.setClickable(enabled);
        cityLayout.setClickable(enabled);
        nationLayout.setClickable(enabled);
        avoidCertainFoodSwitchButton.setClickable(enabled);
        inputAvoidCertainFood.setEnabled(enabled);
        allergySwitchButton.setClickable(enabled);
        inputAllergy.setEnabled(enabled);

        if (enabled) {
            submit.setVisibility(View.VISIBLE);
            edit.setText(getString(R.string.common_cancel));
        } else {
            submit.setVisibility(View.GONE);
            edit.setText(getString(R.string.self_modify));
            personalHeadFilePath = null;
            getPersonalInfo();
        }

        // Picker listeners are attached only when edit mode starts, and each time a new listener
        // replaces the old one. In read-only mode the layouts are not clickable.
        if(cityLayout.isClickable()){
            //城市选择
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalInfoPregnantActivity.this, SelectCityActivity.class);
                    // The picker's answer comes back through onActivityResult with the result code
                    // CITY_SELECT_RESULT_OK.
                    startActivityForResult(intent, RequestCode.CITY_SELECT_REQUEST);
                }
            });
        }

        if(nationLayout.isClickable()){
            nationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonalInfoPregnantActivity.this, SelectNationActivity.class);
                    // The nation list is cast to ArrayList so it can be passed as an extra.
                    intent.putExtra("nation_list", (ArrayList<String>)nationList);
                    startActivityForResult(intent, RequestCode.NATION_SELECT_REQUEST);
                }
            });
        }

    }

    private void initImageOptions() {
        // Uses the default portrait drawable for an empty URI, a failed load and while loading.
        // Loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.personal_information_icon)
                .showImageOnFail(R.drawable.personal_information_icon)
                .showImageOnLoading(R.drawable.personal_information_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
    }

    /**
     * 选择图片
     */
    public void selectPicture() {
        String[] choices = getResources().getStringArray(R.array.arr_image_src);
        DialogSelector.showSelectDlg(this, "", choices, new DialogSelector.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Item 0 starts request 1 and item 1 starts request 2, the two codes that
                // onActivityResult crops from. Either choice hides the edit link and shows submit,
                // so the picture can be sent with the form.
                switch (position) {
                    case 0:
                        CameraKit.startCameraOrGallery(PersonalInfoPregnantActivity.this, 1);
                        edit.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        CameraKit.startCameraOrGallery(PersonalInfoPregnantActivity.this, 2);
                        edit.setVisibility(View.GONE);
                        submit.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
            }
        });
    }


    /**
     * 开始上传文件
     */
    public void startUpload() {
        // Without a cached token, this fetches one and calls startUpload again once it arrives. A
        // null token or an error shows a failure toast and stops, and the form stays in edit mode.
        if (qiniuTokenVo == null) {
            qiniuController.getToken(param.getSoaringParam(), new QiniuGetTokenListener() {
                @Override
                public void onSucceedReceived(QiniuTokenVo qiniuTokenVo) {
                    if (qiniuTokenVo != null) {
                        PersonalInfoPregnantActivity.this.qiniuTokenVo = qiniuTokenVo;
                        startUpload();
                    } else {
                        ViewKit.showToast(PersonalInfoPregnantActivity.this, "头像上传失败");
                    }
                }

                @Override
                public void onErrorReceived(ErrorVo errorVo) {
                    ViewKit.showToast(PersonalInfoPregnantActivity.this, "头像上传失败");
                }
            });
            return;
        }
        CallBack callBack = new CallBack() {
            @Override
            public void onSuccess(UploadCallRet callRet) {
                LogTools.e(this, "startUpload onSuccess");
                // Success ends edit mode the same way as a save without a new portrait, and that
                // reloads the profile.
                ViewKit.showToast(PersonalInfoPregnantActivity.this, getString(R.string.common_set_succeed));
                edit.setVisibility(View.VISIBLE);
                setPersonalInfoEditStatus(false);
                submit.setVisibility(View.GONE);
            }

            @Override
            public void onProcess(long current, long total) {
                LogTools.e(this, "startUpload onProcess");
                // current当前上传的字节数
                // total要上传文件总字节数
            }

            // An upload failure is shown to the user, and the form stays in edit mode with the
            // submit button visible.
            @Override
            public void onFailure(CallRet ret) {
                LogTools.e(this, "startUpload onFailure");
                ViewKit.showToast(PersonalInfoPregnantActivity.this, "头像上传失败");
            }
        };

        PutExtra extra = new PutExtra();
        // The member id is sent as an extra upload parameter under the name x:Id.
        extra.params.put("x:Id", "" + bomaApplication.getUserAgent().getMemberId());

        Authorizer auth = new Authorizer();
        // A null token already returned above, so the upload token is always set at this point.
        if(qiniuTokenVo != null){
            auth.setUploadToken(qiniuTokenVo.getQiniuToken());
        }

        File photoFile = new File(personalHeadFilePath);
        Uri uris = null;

        // uris is set only when the cropped file exists on disk.
        if (photoFile != null) {
            if (photoFile.exists()) {
                uris = Uri.fromFile(photoFile);
            }
        }

        IO.putFile(this, auth, null, uris, extra, callBack);
    }

    /**
     * 获取个人资料完善度
     *
     * @return 完善度（满分为1）
     */
    private float getPersonalInfoIntegrity() {
        // Starts at 2 and adds 1 for each of eight filled items: portrait URL, nickname, age,
        // height, email, shown mobile, city and nation. The sum is then divided by 10, so the
        // result runs from 0.2 to 1.0; with only nickname and mobile filled it is 4/10 = 0.4.
        float personalInfoNum = 2;

        if (!JavaKit.isStringEmpty(memberVo.getPortraitUrl()) && !memberVo.getPortraitUrl().equals("null")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        if (!(nickName.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        if (!(age.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        if (!(height.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        if (!(email.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        // This reads the masked mobile text, which mobile() fills only for numbers of at least 11
        // characters.
        if (!(mobile.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }

        if (!(city.getText().toString().trim()).equals("")) {
            personalInfoNum= (float) (personalInfoNum+1.0);
        }
        if(!nation.getText().toString().trim().equals("")){
            personalInfoNum= (float) (personalInfoNum+1.0);
        }

        personalInfoNum = personalInfoNum / 10f;

        return personalInfoNum;
    }

    /**
     * 设置进度条
     * @param integrity 完善度百分比
     */
    private void setPersonalInfoProgressBar(int integrity) {
        // The label is the resource prefix followed by the number and a percent sign, for example
        // 40%.
        percent.setText(getString(R.string.personal_progress_bar) + integrity + "%");
        TextView personalInfoProgressBar = new TextView(this);
        personalInfoProgressBar.setBackgroundColor(getResources().getColor(R.color.red_light));
        personalInfoProgressBar.setWidth(DisplayKit.getSelfScaleValue(this, integrity));
        personalInfoProgressBar.setHeight(DisplayKit.getScaleValue(this, 14));
        // The bar is a new colored TextView whose width is scaled from the percentage. Removing
        // all views first means repeated loads replace the bar and do not stack several bars.
        personalInfoProgressLayout.removeAllViews();
        personalInfoProgressLayout.addView(personalInfoProgressBar);
    }
    /**
     * Masks the number as the first three digits, four stars and digits 8 to 11. For example
     * "13812345678" becomes "138****5678". A value shorter than 11 characters shows blank.
     */
    private void mobile(){
        mobilePhone= memberVo.getMobile();
        if(mobilePhone!=null && !mobilePhone.trim().equals("null") && mobilePhone.length() >= 11){
            mobile.setText(mobilePhone.substring(0,3)+"****"+mobilePhone.substring(7,11));

        }else{
            mobile.setText("");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause, so the analytics library
        // records the view and the session time of this screen.
        MobclickAgent.onPageStart(""+LogTools.getObjectName(this)); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and session started in onResume.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }
}
