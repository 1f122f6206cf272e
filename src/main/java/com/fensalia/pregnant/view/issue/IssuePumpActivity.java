/*
 * Collects a follow-up question's text, emoticons and photos, posts the question, then uploads
 * each photo one after another. Emoticon inserts and delete requests reach the text box as
 * messages on the static handler, and camera or picker results add to both the thumbnail list and
 * the path list imageFiles. Confirming the dialog posts the text with the answer id from the
 * "pumpId" extra. The returned id becomes questionId, which tags every upload, so uploads can only
 * start after the post succeeds. startUpload then takes imageFiles from the head, fetching a token
 * per file, and the activity finishes once the list is empty.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.IssueController;
import com.fensalia.pregnant.controller.QiniuController;
import com.fensalia.pregnant.controller.callback.CommonStringListner;
import com.fensalia.pregnant.controller.callback.QiniuGetTokenListener;
import com.fensalia.pregnant.model.adapter.IssueSubmitAdapter;
import com.fensalia.pregnant.model.adapter.SubmitExpressionAdapter;
import com.fensalia.pregnant.model.em.PregnantState;
import com.fensalia.pregnant.model.param.IssueParam;
import com.fensalia.pregnant.model.param.QiniuParam;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.QiniuTokenVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 子问题 输入待发送
 */
public class IssuePumpActivity extends BaseActivity implements View.OnClickListener {

	private Button goBackButton;
	private TextView sendView;
	private EditText inputText;
	private ImageView photoView, cameraView, expressionView;
	private RelativeLayout expressionLayout;

	/**
	 * Static so code outside this activity can post to it: what 0 carries a SpannableString to
	 * append, and what 1 asks for one deletion. It is null before bindViews runs and after
	 * onDestroy.
	 */
	public static Handler handler;
	private HorizontalListView horizontalList;
	private ViewPager viewPager;//表情选择输入

	private IssueSubmitAdapter photoAdapter;
	/**
	 * Filled in step with imageFiles in onActivityResult, but only imageFiles shrinks during
	 * upload, so the two lists differ in length once uploading starts.
	 */
	private List<Uri> uriList;
	private SubmitExpressionAdapter expressionAdapter;

	private IssueController issController;
	private IssueParam issueParam;

	private String questionId;//发送问题后得到的id 用在上传图片的x:Id 里
	private QiniuController qiniuController;
	private QiniuParam qiniuParam;
	/**
	 * Upload queue of local file paths; index 0 is always the file currently being uploaded.
	 */
	private List<String> imageFiles;
	/**
	 * Read from the "pumpId" extra and sent as the answer id of the follow-up question.
	 */
	private String answerId;

	private Parcelable[] uriArray;
	private QiniuTokenVo qiniuTokenVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_pump_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}


	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.self_pump_send_goback);
		sendView = (TextView) findViewById(R.id.self_pump_send);
		inputText = (EditText) findViewById(R.id.self_pump_input);
		photoView = (ImageView) findViewById(R.id.self_pump_photo);
		cameraView = (ImageView) findViewById(R.id.self_pump_camera);
		expressionView = (ImageView) findViewById(R.id.self_pump_expression);
		expressionLayout = (RelativeLayout) findViewById(R.id.self_pump_expression_layout);
		horizontalList = (HorizontalListView) findViewById(R.id.self_pump_photo_listview);
		viewPager = (ViewPager) findViewById(R.id.self_pump_viewpager);

		// The emoticon pager is built from the static image list of IssueSubmitActivity.
		expressionAdapter = new SubmitExpressionAdapter (this,  IssueSubmitActivity.images, 1);
		viewPager.setAdapter(expressionAdapter);

		goBackButton.setOnClickListener(this);
		sendView.setOnClickListener(this);
		cameraView.setOnClickListener(this);
		expressionView.setOnClickListener(this);
		photoView.setOnClickListener(this);
		inputText.setOnClickListener(this);

		uriList = new ArrayList<Uri>();//多选图片传递过来的uri
		photoAdapter = new IssueSubmitAdapter(IssuePumpActivity.this, uriList);
		horizontalList.setAdapter(photoAdapter);

		issController = new IssueController(this);//发送问题
		issueParam = new IssueParam();

		qiniuController = new QiniuController(this);//上传图片
		// Built once and reused for every token request, one request per uploaded file.
		qiniuParam = new QiniuParam();
		qiniuParam.setSourceType(3);
		qiniuParam.setMemberId(bomaApplication.getUserAgent().getMemberId());
		imageFiles = new ArrayList<String>();

		answerId = getIntent().getStringExtra("pumpId");
	}


	@Override
	public void bindViews() {
		handler = new Handler() {		
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					//表情选择后在输入文件中出现
					SpannableString spannableString = (SpannableString) msg.obj;
					inputText.append(spannableString);
					break;
				case 1:
					//点删除键后删除表情气泡或1个字符
					editTextDelete(inputText);
					break;

				default:
					break;
				}	    		
			}  
		};

		horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the cell one past the last photo opens the picker; with 2 photos, position
				// 2 starts it and positions 0 and 1 do nothing.
				if(position == photoAdapter.getUris().size()){
					//调转多选图片界面
					Intent intent = new Intent(IssuePumpActivity.this,PhotoPickerActivity.class);
					intent.setAction("lord.intent.action.MULTIPLE_PICK");
					startActivityForResult(intent, 2);
				}							
			}
		});

	}


	@Override
	public void onClick(View v) {
		if(v == goBackButton){
			finish();
		}else if(v == sendView){//提问题出现警告框内容
			// Only an empty string is rejected, so whitespace-only text passes, and photos alone
			// can never be sent.
			if(inputText.getText().toString().length() == 0){
				Toast.makeText(this, "输入有误", Toast.LENGTH_SHORT).show();
			}else {
				sendDialogShow();
			}
		}else if(v == photoView){//选择图片
			Intent intent = new Intent(this, PhotoPickerActivity.class);
			intent.setAction("lord.intent.action.MULTIPLE_PICK");
			startActivityForResult(intent, 2);
		}else if(v == cameraView){//拍摄照片
			CameraKit.startCameraOrGallery(IssuePumpActivity.this, 1);
		}else if(v == expressionView){//表情
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The emoticon panel and the soft keyboard are kept mutually exclusive: showing one
			// hides the other.
			if(expressionLayout.getVisibility() == View.GONE){
				expressionLayout.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}else{
				expressionLayout.setVisibility(View.GONE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
			} 
		}else if (v == inputText) {//输入文字 影藏表情 跟键盘只能出现一个
			expressionLayout.setVisibility(View.GONE);//没表情 显示键盘
		}		
	}


	/** 发送问题警告框出现*/
	private void sendDialogShow() {
		CommonDialog dialog;
		dialog=new CommonDialog.Builder(this)
		.setTitle("确认是否发送")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				issueParam.setAnswerId(answerId);
				issueParam.setContent(inputText.getText().toString());//提问题内容 

				// Stored state "1" and "2" map to the two pregnancy states; any other value leaves
				// the status field as it was on the reused issueParam.
				String preference = PreferenceKit.getSharedPreference(IssuePumpActivity.this, "member_user_state", "");
				if (preference.equals("1")) {
					issueParam.setPregnancyStatus(PregnantState.STATE_PRE_PREGNANT);
				}else if(preference.equals("2")){
					issueParam.setPregnancyStatus(PregnantState.STATE_PREGNANT);
				}

				//发送问题
				showLoadingView();
				// The loading view stays up through the post and all uploads, and is dismissed
				// only on an error or just before finish.
				issController.postPump(issueParam.getSoaringParam(), new CommonStringListner() {
					@Override
					public void onSuccess(String result) {
						questionId = result;

						if(imageFiles != null && imageFiles.size() > 0)
						{
							// Only the first file is started here; each later file is started from
							// the previous upload's success callback.
							startUpload(imageFiles.get(0));								
						}else {
							dismissLoadingView();
							finish();
						}
					}
					@Override
					public void onError(ErrorVo errorVo) {
						dismissLoadingView();
					}
				});
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dismissLoadingView();
			}
		})
		.create();
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}


	/** 判断点击删除 取前边有无表情符号*/
	private void editTextDelete(EditText editText) {
		String str = editText.getText().toString();
		int selectionStart = editText.getSelectionStart();
		if (str.length() > 0 && selectionStart > 0) {
			String textBeforeCursor = str.substring(0, selectionStart);
			Editable editable2 = editText.getText();
			if (textBeforeCursor.length() < 5) {
				editable2.delete(selectionStart - 1, selectionStart);
				return;
			}
			if (textBeforeCursor.substring(textBeforeCursor.length() - 5, textBeforeCursor.length())
					.startsWith("[")
					&& textBeforeCursor
					.substring(textBeforeCursor.length() - 5, textBeforeCursor.length())
					.endsWith("]")) {
				editable2.delete(selectionStart - 5, selectionStart);
			} else {
				editable2.delete(selectionStart - 1, selectionStart);
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; any accepted result makes the thumbnail strip visible.
		if(resultCode == Activity.RESULT_OK){
			horizontalList.setVisibility(View.VISIBLE);
			switch (requestCode) {
			case 1:
				//返回拍摄照片
				Uri uri = Uri.fromFile(new File(CameraKit.fileName));
				if(uri != null) {
					uriList.add(uri);
					photoAdapter.setUris(uriList);
					String path = IssueSubmitAdapter.getRealFilePath(
							IssuePumpActivity.this, uri);
					imageFiles.add(path);
				}
				break;

			case 2:
				//返回多选图片
				uriArray = data.getParcelableArrayExtra("lord.intent.extra.DATA");
				if(uriArray != null) {
					for(int i = 0;i < uriArray.length; i++) {
						uriList.add((Uri) uriArray[i]);
						String path = IssueSubmitAdapter.getRealFilePath(
								IssuePumpActivity.this,
								(Uri) uriArray[i]);
						imageFiles.add(path);
					}
				}
				// Picks are appended rather than replacing earlier ones, so repeated picks
				// accumulate, and the same image picked twice is queued twice.
				photoAdapter.setUris(uriList);
				break;
			}	
			photoAdapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending emoticon messages and clears the static reference so nothing posts to this
		// activity after it is destroyed.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
	}


	/** 开启上传渠道*/
	private void startUpload(final String path)
	{
		showLoadingView();
		LogTools.e(this, "+++++++++++++++++fileName+++++++++++++++"+path);
		//先获取token
		qiniuController.getToken(qiniuParam.getSoaringParam(), new QiniuGetTokenListener() {					
			@Override
			public void onSucceedReceived(QiniuTokenVo qiniuToken) {
				if(qiniuToken != null)
				{
					qiniuTokenVo = qiniuToken;

					//上传回调
					CallBack callBack = new CallBack() {
						@Override
						public void onSuccess(UploadCallRet ret) {
							LogTools.e(this, "startUpload onSuccess");
							//上传完成后处理的事情
							imageFiles.remove(0);
							if(imageFiles!=null && imageFiles.size()>0)
							{
								startUpload(imageFiles.get(0));
							}else {
								dismissLoadingView();
								finish();
							}
						}

						@Override
						public void onProcess(long current, long total) {
							LogTools.e(this, "startUpload onProcess");
						}

						@Override
						public void onFailure(CallRet ret) {
							// Failure is logged. The remaining paths stay queued and the
							// loading view is dismissed.
							LogTools.e(this, "startUpload onFailure");
							dismissLoadingView();
						}
					};
					//设置传递属性参数
					PutExtra putExtra = new PutExtra();
					LogTools.e(this, "++++++++++x:id+++++++++++++"+questionId);
					// The question id from the post is attached as the "x:Id" parameter so each
					// uploaded image is linked to that question.
					putExtra.params.put("x:Id", questionId+"");

					LogTools.e(this, "+++++++++++++++token+++++++++++"+qiniuTokenVo.getQiniuToken());
					//上传图片
					Authorizer auth = new Authorizer();
					if(qiniuTokenVo != null){
						auth.setUploadToken(qiniuTokenVo.getQiniuToken());
					}
					Uri uri = null;
					File f = new File(path);
					// If the file no longer exists, uri stays null and is still passed to putFile.
					if(f != null && f.exists()){
						uri = Uri.fromFile(f);
					}

					IO.putFile(IssuePumpActivity.this, auth, null, uri, putExtra, callBack);
				}
			}					
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				//获取token出错
				LogTools.e(this, "+++++++++++++++++++++get Token Error++++++++++++++++++");
				// A token error stops the chain; the remaining paths stay in imageFiles and
				// nothing retries them.
				dismissLoadingView();
			}
		});
	}

}
