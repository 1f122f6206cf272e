/*
 * Lets the user compose a question with a title, body text, optional pictures and inline
 * expression tokens, then posts it and uploads its pictures. findViews creates the lists,
 * adapters, controllers and upload params that bindViews then wires to listeners, so findViews
 * must run before bindViews. Picked or captured images arrive in onActivityResult and are kept as
 * URIs for the preview strip and as file paths for upload. Sending first posts the text through
 * IssueController; the returned question id is attached to each picture that startUpload sends,
 * and the screen only moves on to SelfIssueListActivity once the path list is empty. The first
 * back-key press and the return button open a confirmation dialog instead of closing directly.
 */
package com.fensalia.pregnant.view.issue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.MembersController;
import com.fensalia.pregnant.controller.QiniuController;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.controller.callback.PointsListener;
import com.fensalia.pregnant.controller.callback.QiniuGetTokenListener;
import com.fensalia.pregnant.model.adapter.IssueSubmitAdapter;
import com.fensalia.pregnant.model.adapter.SubmitExpressionAdapter;
import com.fensalia.pregnant.model.em.PregnantState;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.param.QiniuParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PointVo;
import com.fensalia.pregnant.model.vo.QiniuTokenVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.self.SelfIssueListActivity;
import com.fensalia.pregnant.view.widget.CommonDialog;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.elvenor.widget.abslistview.HorizontalListView;
import com.elvenor.widget.photopicker.PhotoPickerActivity;
import com.garsatec.kit.box.CameraKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IssueSubmitActivity extends BaseActivity {

    /**
     * Title and body inputs; the send button only opens the confirm dialog when both are non-blank
     * after trimming.
     */
    private EditText InputTitleEditText, inputTextEditText;

    private ImageView picImageView, cameraImageView, expressionImageView;

    private TextView sendView, currentPoint, spendPoint;

    private Button gobackButton;

    private ViewPager expressionView;

    private HorizontalListView gridViewPic;

    /**
     * URIs of chosen pictures, shared with pictureAdapter for the preview strip and appended to in
     * onActivityResult.
     */
    private List<Uri> bitmaps;

    /**
     * Local file paths waiting to upload, filled next to bitmaps for request codes 1 and 2 and
     * consumed from the head by startUpload, so uploads go in the order pictures were added.
     */
    private List<String> imageFiles;

    /**
     * One indicator dot per expression page, built by getButton; the index matches the ViewPager
     * position used in onPageSelected.
     */
    private ImageView[] imageViews;
    /**
     * In sendDialogShow the checked state becomes isPublic 0 and the unchecked state becomes 1.
     */
    private ToggleButton isPublicButton;

    private LinearLayout layoutButton;
    private RelativeLayout layoutViewpager;

    private IssueSubmitAdapter pictureAdapter;

    private SubmitExpressionAdapter expressionAdapter;

    private IssueController issueController;

    private QiniuController qiniuController;

    /**
     * Token request params; memberId and source type 1 are set once at the end of bindViews and
     * reused for every token fetch.
     */
    private QiniuParam qiniuParam;
    /**
     * Most recent upload token, overwritten for each file because startUpload fetches a new one
     * per picture.
     */
    private QiniuTokenVo qiniuTokenVo;

    /**
     * Id returned by postIssue; every picture upload sends it as the x:Id param, so uploads are
     * only started from the post's success callback.
     */
    private String questionId;

    /**
     * Compared with the stored "member_user_state" preference: "1" selects the pre-pregnant
     * status, "2" selects pregnant, and any other value leaves the status unset on the IssueParam.
     */
    private String prePregnantState = "1";
    private String pregnantState = "2";

    /**
     * Expression drawables; entry i pairs with imagesName[i], and the array length decides how
     * many indicator pages getButton builds.
     */
    public static int[] images = {R.drawable.expression_1,
            R.drawable.expression_2, R.drawable.expression_3,
            R.drawable.expression_4, R.drawable.expression_5,
            R.drawable.expression_6, R.drawable.expression_7,
            R.drawable.expression_8, R.drawable.expression_9,
            R.drawable.expression_10, R.drawable.expression_11,
            R.drawable.expression_12, R.drawable.expression_13,
            R.drawable.expression_14, R.drawable.expression_15,
            R.drawable.expression_16, R.drawable.expression_17,
            R.drawable.expression_18,};

    /**
     * Text tokens for the expressions, each exactly five characters from "[" to "]", which is the
     * shape editTextDelete checks to remove a token as one unit.
     */
    public static String[] imagesName = {"[001]", "[002]", "[003]", "[004]",
            "[005]", "[006]", "[007]", "[008]", "[009]", "[010]", "[011]",
            "[012]", "[013]", "[014]", "[015]", "[016]", "[017]", "[018]"};

    /**
     * Used to hide the keyboard when the expression panel opens and to toggle it when the panel
     * closes.
     */
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViews looks up its views by id.
        setContentView(R.layout.issue_submit_layout);
        //设置通知栏颜色
        initStatuBar(getResources().getColor(R.color.orange));
        init();
    }

    @Override
    public void findViews() {
        //查找view
        InputTitleEditText = (EditText) findViewById(R.id.ask_dital_edittext);
        inputTextEditText = (EditText) findViewById(R.id.ask_dital_text_edittext);

        picImageView = (ImageView) findViewById(R.id.pic_myself_ask_2);
        cameraImageView = (ImageView) findViewById(R.id.camera_myself_ask);
        expressionImageView = (ImageView) findViewById(R.id.expression_myself_ask);
        gridViewPic = (HorizontalListView) findViewById(R.id.picture_myask_gridview);
        layoutViewpager = (RelativeLayout) findViewById(R.id.layout_myself_ask);
        expressionView = (ViewPager) findViewById(R.id.viewpager_myself_ask);

        layoutButton = (LinearLayout) findViewById(R.id.layout_button_press);

        gobackButton = (Button) findViewById(R.id.goback_self_submit);
        isPublicButton = (ToggleButton) findViewById(R.id.is_public_submit);
        sendView = (TextView) findViewById(R.id.issue_submit_send);

        currentPoint = (TextView) findViewById(R.id.point_current_submit);
        spendPoint = (TextView) findViewById(R.id.point_spend_submit);


        // Both lists start empty; pictureAdapter is given this same bitmaps list, and
        // onActivityResult passes it again through setUris before refreshing.
        bitmaps = new ArrayList<Uri>();
        imageFiles = new ArrayList<String>();

        pictureAdapter = new IssueSubmitAdapter(this, bitmaps);
        expressionAdapter = new SubmitExpressionAdapter(this, images, 2);
        expressionView.setAdapter(expressionAdapter);
        gridViewPic.setAdapter(pictureAdapter);
        issueController = new IssueController(this);
        qiniuController = new QiniuController(this);
        // Created empty here; bindViews fills in member id and source type before any upload can
        // use it.
        qiniuParam = new QiniuParam();
        //输入法管理
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //退格
    private void editTextDelete(EditText editText) {
        String text = editText.getText().toString();
        // Deletion works backward from the cursor, so text after the cursor is never touched.
        int index = editText.getSelectionStart();
        //判断文本长度是否大于0
        if (text.length() > 0 && index > 0) {
            //光标前的文本
            String str = text.substring(0, index);
            Editable editable = editText.getText();
            int len = str.length();
            // With fewer than five characters before the cursor no token can fit, so one character
            // is removed; e.g. "abc" with the cursor at 3 deletes "c".
            if (len < 5) {
                //不足5个字符，删除光标前一个字符
                editable.delete(index - 1, index);
            } else {
                //判断光标前5个字符是否是表情
                int lastIndex = str.length() - 5;
                str = str.substring(lastIndex, len);
                // For "ab[003]" with the cursor at 7, the last five characters are "[003]", so
                // range 2 to 7 is deleted in one step. Any five characters that start with "[" and
                // end with "]" are removed the same way, whether or not they came from an
                // expression.
                if (str.startsWith("[") && str.endsWith("]")) {
                    //如果是表情的“[...]”，则整体删除
                    editable.delete(index - 5, index);
                } else {
                    //删除光标前一个字符
                    editable.delete(index - 1, index);
                }
            }
        }
    }

    @Override
    public void bindViews() {
        //初始化表情页指示器
        getButton();
        //获取积分
        getPoint();

        // Message what 0 carries a SpannableString to append at the end of the body text; what 1
        // asks for one backspace step.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        SpannableString spannableString = (SpannableString) msg.obj;
                        if (inputTextEditText.hasFocus()) {
                            inputTextEditText.append(spannableString);
                        }
                        if (InputTitleEditText.hasFocus()) {

                        }
                        break;
                    case 1:
                        // Backspace goes to the title only while it holds focus; in every other
                        // case it goes to the body, even if neither field is focused.
                        if (InputTitleEditText.isFocused()) {
                            editTextDelete(InputTitleEditText);
                        } else {
                            editTextDelete(inputTextEditText);
                        }
                        break;
                }
            }
        };

        // 表情图标监听
        expressionImageView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Opening the panel hides the keyboard so the two do not overlap; closing it
                // toggles the keyboard, which brings it back when it was hidden.
                if (layoutViewpager.getVisibility() == View.GONE) {
                    layoutViewpager.setVisibility(View.VISIBLE);
                    imm.hideSoftInputFromWindow(InputTitleEditText
                            .getWindowToken(), 0);

                } else {
                    layoutViewpager.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        });

        // 图片图标监听
        picImageView.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
//               从相册获取图片
                Intent picture = new Intent(IssueSubmitActivity.this,
                        PhotoPickerActivity.class);
                // Action string recognised by PhotoPickerActivity; the picked URIs come back under
                // request code 2 in the "lord.intent.extra.DATA" extra.
                picture.setAction("lord.intent.action.MULTIPLE_PICK");
                startActivityForResult(picture, 2);

            }
        });

        // 相机图标监听
        cameraImageView.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                //启动相机
                CameraKit.startCameraOrGallery(IssueSubmitActivity.this,1);
            }
        });

        // 用户输入文本框监听
        InputTitleEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            // Focusing the title hides the expression panel, and leaving it shows the panel again.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutViewpager.setVisibility(View.GONE);
                } else {
                    layoutViewpager.setVisibility(View.VISIBLE);
                }
            }
        });
        // inputTextEditText点击监听,继续点击，ExpresiionView就会被输入法挡住，不显示了
        inputTextEditText.setOnTouchListener(new OnTouchListener() {

            // Returning false lets the EditText still handle the touch itself, so the cursor moves
            // and the keyboard opens while the panel is hidden.
            public boolean onTouch(View v, MotionEvent event) {
                layoutViewpager.setVisibility(View.GONE);
                return false;
            }
        });
        inputTextEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    layoutViewpager.setVisibility(View.GONE);
                }
            }
        });
        //点击图片触发事件
        gridViewPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //当点击最后一张图片之后的位置时打开相册
                if (position == pictureAdapter.getUris().size()) {
//               从相册获取图片
                    Intent picture = new Intent(IssueSubmitActivity.this,
                            PhotoPickerActivity.class);
                    picture.setAction("lord.intent.action.MULTIPLE_PICK");
                    startActivityForResult(picture, 2);
                }
            }
        });


        // 页面选项改变触发事件
        expressionView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected dot gets the selected background and every other dot is reset, so
                // exactly one dot is highlighted.
                for (int i = 0; i < imageViews.length; i++) {
                    if (i == position) {
                        imageViews[i].setBackgroundResource(R.drawable.expression_selected);
                    } else {
                        imageViews[i].setBackgroundResource(R.drawable.expression_normal);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //返回按钮
        gobackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                giveUpSubmitDialog();
            }
        });
        //发送
        sendView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A field holding only spaces counts as empty here, but the untrimmed text is what
                // sendDialogShow later sends.
                if (InputTitleEditText.getText().toString().trim().length() != 0
                        && inputTextEditText.getText().toString().trim().length() != 0) {
                    sendDialogShow();
                } else {
                    ViewKit.showToast(IssueSubmitActivity.this, "输入有误");
                }
            }
        });
        //七牛上传参数
        qiniuParam.setMemberId(bomaApplication.getUserAgent().getMemberId());
        qiniuParam.setSourceType(1);
    }

    private Parcelable[] uriArray;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the lists keep their state.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera path is read from CameraKit.fileName, so this relies on that path
                    // still naming the last capture.
                    Uri uri = Uri.fromFile(new File(CameraKit.fileName));
                    if (uri != null) {
                        bitmaps.add(uri);
                        //para 1 realFilePath is for qiniu
                        imageFiles.add(IssueSubmitAdapter.getRealFilePath(this, uri));
                        pictureAdapter.setUris(bitmaps);
                        pictureAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Each element is cast to Uri, so the picker must return URIs in this extra.
                    uriArray = data.getParcelableArrayExtra("lord.intent.extra.DATA");
                    if (uriArray != null) {

                        for (int i = 0; i < uriArray.length; i++) {
                            bitmaps.add((Uri) uriArray[i]);
                            //para 2 realFilePath is for qiniu
                            imageFiles.add(IssueSubmitAdapter.getRealFilePath(this, (Uri) uriArray[i]));
                        }
                    }
                    // The adapter is refreshed even when the picker returned nothing.
                    pictureAdapter.setUris(bitmaps);
                    pictureAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    Uri uris = Uri.fromFile(new File(CameraKit.fileName));
                    if (uris != null) {
                        bitmaps.add(uris);
                        pictureAdapter.setUris(bitmaps);
                        pictureAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Builds one page indicator dot per expression page, assuming 21 expressions per page. With
     * the current 18 images this gives 1 page. With 30 images it would give (30 + 20) / 21 = 2. The
     * first dot starts selected, matching the pager's initial page.
     */
    private void getButton() {
        int page = 1;
        if (images.length > 21) {
            page = (images.length + 20) / 21;
        }
        imageViews = new ImageView[page];
        for (int index = 0; index < page; index++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(lp);
            if (index == 0) {
                imageView.setBackgroundResource(R.drawable.expression_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.expression_normal);
            }
            imageViews[index] = imageView;
            layoutButton.addView(imageView);
        }
    }

    /**
     * 根据分辨率将dip转px
     */
    public int dip2px(float dipValue) {
        // Scales by screen density and adds 0.5 before truncating so the result is rounded; e.g.
        // 10dp at density 2.0 gives 20.5, which becomes 20.
        float m = getResources().getDisplayMetrics().density;
        return (int) (dipValue * m + 0.5f);
    }


    /**
     * Uploads the picture paths one at a time, always from the head of imageFiles. Each call
     * fetches a fresh upload token first. On success the head is removed and the next path is
     * uploaded. Once the list is empty, the activity closes and opens SelfIssueListActivity. On
     * failure or token error the loading view closes and a toast tells of it, and the remaining
     * paths stay in the list.
     */
    private void startUpload(final String fileName) {
        // The loading view stays up across the token fetch and the upload until success of the
        // last file, or until a failure.
        showLoadingView();
        LogTools.e(this, "+++++++++++++++++fileName+++++++++++++++" + fileName);

        // A new token is requested for every file because each recursive call goes through this
        // request again.
        qiniuController.getToken(qiniuParam.getSoaringParam(), new QiniuGetTokenListener() {
            @Override
            public void onSucceedReceived(QiniuTokenVo vo) {
                if (vo != null) {
                    qiniuTokenVo = vo;
                    CallBack callBack = new CallBack() {
                        public void onSuccess(UploadCallRet ret) {
                            LogTools.e(this, "startUpload onSuccess");

                            // The head is removed only after the server confirms it, so on failure
                            // that path is still first in the list.
                            imageFiles.remove(0);
                            if (imageFiles == null || imageFiles.size() <= 0) {
                                dismissLoadingView();
                                finish();
                                startActivity(new Intent(IssueSubmitActivity.this,
                                        SelfIssueListActivity.class));
                            } else {
                                // The next upload starts from inside this callback, so only one
                                // upload is in flight at a time.
                                startUpload(imageFiles.get(0));
                            }

                        }

                        public void onProcess(long current, long total) {
                            LogTools.e(this, "startUpload onProcess");
                        }

                        // Failure stops the chain; the remaining paths are kept and nothing else
                        // is retried.
                        public void onFailure(CallRet ret) {
                            LogTools.e(this, "startUpload onFailure");
                            dismissLoadingView();
                            ViewKit.showToast(IssueSubmitActivity.this, "图片上传失败");
                        }
                    };
                    PutExtra extra = new PutExtra();
                    LogTools.e(this, "++++++++++x:id+++++++++++++" + questionId);
                    // Ties the uploaded picture to the question created by postIssue.
                    extra.params.put("x:Id", questionId + "");
                    LogTools.e(this, "+++++++++++++++token received+++++++++++");
                    Authorizer auth = new Authorizer();
                    if (qiniuTokenVo != null) {
                        auth.setUploadToken(qiniuTokenVo.getQiniuToken());
                    }
                    Uri uri = null;
                    File file = new File(fileName);
                    // A path that names an existing file becomes a file URI; otherwise uri stays
                    // null when passed to putFile.
                    if (file != null && file.exists()) {
                        uri = Uri.fromFile(file);
                    }
                    IO.putFile(IssueSubmitActivity.this, auth, null, uri, extra, callBack);

                }

            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                LogTools.e(this, "+++++++++++++++++++++get Token Error++++++++++++++++++");
                dismissLoadingView();
                ViewKit.showToast(IssueSubmitActivity.this, "图片上传失败");
            }

        });

    }

    //表情输入handler
    public static Handler handler;

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session opened in onResume, using the same object name so start and end
        // match.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a page session named after this object, which onPause ends.
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));// 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending expression and backspace messages and clears the static reference, which
        // would otherwise keep the anonymous Handler and this activity reachable.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    // 确认发送提示框
    private void sendDialogShow() {
        final CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle("确认是否发送")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The param is built from the field contents at the moment "确定" is
                        // pressed.
                        IssueParam issueParam = new IssueParam();
                        issueParam.setContent(inputTextEditText.getText()
                                .toString());
                        issueParam.setTitle(InputTitleEditText.getText()
                                .toString());
                        issueParam.setIsPublic(isPublicButton.isChecked() ? 0 : 1);
                        // The preference is read twice with "" as the default, so a missing
                        // preference matches neither state.
                        if (prePregnantState.equals(PreferenceKit.getSharedPreference(IssueSubmitActivity.this, "member_user_state", ""))) {
                            issueParam.setPregnancyStatus(PregnantState.STATE_PRE_PREGNANT);
                        } else if (pregnantState.equals(PreferenceKit.getSharedPreference(IssueSubmitActivity.this, "member_user_state", ""))) {
                            issueParam.setPregnancyStatus(PregnantState.STATE_PREGNANT);
                        }
                        // The loading view is shown before the request and closed in both
                        // callbacks.
                        showLoadingView();
                        dialog.dismiss();
                        issueController.postIssue(issueParam.getSoaringParam(), new CommonStringListner() {
                            @Override
                            public void onError(ErrorVo errorVo) {
                                dismissLoadingView();
                                Toast.makeText(IssueSubmitActivity.this, errorVo.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(String o) {
                                // Closed here because startUpload reopens it for the picture
                                // uploads.
                                dismissLoadingView();
                                questionId = o;
                                //传照片
                                if (imageFiles != null && imageFiles.size() > 0) {
                                    startUpload(imageFiles.get(0));
                                } else {
                                    finish();
                                    startActivity(new Intent(IssueSubmitActivity.this, SelfIssueListActivity.class));
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Not cancelable, so only the two buttons can close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    //获取用户积分
    private void getPoint() {
        PointVo pointDetailVo = new PointVo();
        MembersController membersController = new MembersController(this);
        membersController.getPointsDetail(pointDetailVo.getSoaringParam(), new PointsListener() {
            @Override
            public void onSucceedReceived(PointVo vo) {
                // A null or empty available-point value is shown as 0.
                if(vo.getAvailablePoint() == null || vo.getAvailablePoint().equals("")){
                    currentPoint.setText(getString(R.string.self_submit_curren_point) + "0");
                }else{
                    currentPoint.setText(getString(R.string.self_submit_curren_point) + vo.getAvailablePoint());
                }
                // The consumed-point value is appended as returned, with no null check.
                spendPoint.setText(getString(R.string.self_submit_spend_point) + vo.getConsumePoint());
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // On error the screen shows 0 available points and 10 to be spent.
                currentPoint.setText(getString(R.string.self_submit_curren_point) + "0");
                spendPoint.setText(getString(R.string.self_submit_spend_point) + "10");

            }
        });

    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking repeatCount 0 opens the dialog once per press instead of once for every key
        // repeat while held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            giveUpSubmitDialog();
            // Returning true consumes the key, so the default back handling does not close the
            // screen before the user answers.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //放弃提问提示框
    private void giveUpSubmitDialog() {
        final CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle("您是否要放弃提问")
                .setMessage("您输入的内容将丢失")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes without posting or uploading anything, so the entered text and
                        // chosen pictures are lost.
                        finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

}
