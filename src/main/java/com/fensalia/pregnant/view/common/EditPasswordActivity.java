/*
 * Lets the user change their password from three fields: the current password, the new one and a
 * confirmation. Each field has a toggle that switches between plain and masked text. Tapping OK
 * runs editPasswordAvtion; only if it passes are the current and new passwords hashed with
 * BCryptKit and sent through CommonController.editPassword. On success a toast is shown and the
 * screen closes; on error the server's message is shown and the user stays on the form. findViews
 * must run before bindViews, because bindViews uses every field that findViews sets.
 */
package com.fensalia.pregnant.view.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.PasswordVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class EditPasswordActivity extends BaseActivity {

	private Button goBack;
	private Button ok;
	private EditText now;
	private EditText news;
	private EditText confirm;
	private ToggleButton nowToggleButton;
	private ToggleButton newToggleButton;
	private ToggleButton confirmToggleButton;
	
	/**
	 * One instance is reused for every OK tap, and both of its password values are overwritten
	 * each time before sending.
	 */
	private PasswordVo passwordVo;
	private CommonController commonController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_edit_password_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}

	@Override
	public void findViews() {
		now = (EditText) findViewById(R.id.edit_password_now_password);
		news = (EditText) findViewById(R.id.edit_password_new_password);
		confirm = (EditText) findViewById(R.id.edit_password_confirm_password);
		nowToggleButton = (ToggleButton)findViewById(R.id.edit_password_now_togglebutton);
		newToggleButton = (ToggleButton)findViewById(R.id.edit_password_new_togglebutton);
		confirmToggleButton = (ToggleButton)findViewById(R.id.edit_password_confirm_togglebutton);
		goBack = (Button) findViewById(R.id.go_back_btn);
		ok = (Button) findViewById(R.id.edit_password_ok_btn);
		
		commonController = new CommonController(this);
		passwordVo = new PasswordVo();
	}

	@Override
	public void bindViews() {
		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is hashed or sent unless every check passes; a failed check has already
				// shown its own toast.
				if (editPasswordAvtion()) {
					// fixed salt so the server receives the same hash for the same password
					passwordVo.setOldPassword(BCryptKit.hashpw(now.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					// Both values are trimmed before hashing, so leading or trailing spaces never
					// reach the hash.
					passwordVo.setNewPassword(BCryptKit.hashpw(news.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
					// The controller gets the request parameters built from passwordVo. Exactly
					// one of the two callbacks below decides whether the screen closes.
					commonController.editPassword(passwordVo.getSoaringParam(), new AmendPasswordListener() {
						
						@Override
						public void onSucceedReceived() {
							ViewKit.showToast(EditPasswordActivity.this, "修改成功！！");
							finish();
						}
						
						@Override
						public void onErrorReceived(ErrorVo errorVo) {
							ViewKit.showToast(EditPasswordActivity.this, errorVo.getErrorMessage());
						}
					});
				}
			}
		});

		nowToggleButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// When checked the text is shown. Changing the input type can move the
						// caret, so it is put back at the end of the text to let typing carry on
						// there.
						if (isChecked) {
							now.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							Editable etable = now.getText();
							Selection.setSelection(etable, etable.length());
						} else {
							// When unchecked the field goes back to masked password text, again
							// with the caret at the end.
							now.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							Editable etable = now.getText();
							Selection.setSelection(etable, etable.length());
						}
					}
				});
		
		newToggleButton
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						news.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						Editable etable = news.getText();
						Selection.setSelection(etable, etable.length());
					} else {
						news.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						Editable etable = news.getText();
						Selection.setSelection(etable, etable.length());
					}
				}
			});
		
		confirmToggleButton
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						confirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						Editable etable = confirm.getText();
						Selection.setSelection(etable, etable.length());
					} else {
						confirm.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						Editable etable = confirm.getText();
						Selection.setSelection(etable, etable.length());
					}
				}
			});
	}
	
	/**
	 * Runs the checks in order and stops at the first failure, showing that failure's toast; it
	 * returns true only when all of them pass. Example: current "abc12" is 5 characters, so the
	 * too-short message appears and the new and confirm fields are not checked at all.
	 */
	private boolean editPasswordAvtion()
	{
		boolean result = false;
		if (JavaKit.isStringEmpty(now.getText().toString())) {
			ViewKit.showToast(this, getString(R.string.input_password));
		} else if (now.getText().toString().length() < 6) {
			ViewKit.showToast(this, getString(R.string.common_input_password_lack));
		} else if (JavaKit.isStringEmpty(news.getText().toString())) {
			ViewKit.showToast(this, getString(R.string.input_password));
		} else if (news.getText().toString().length() < 6) {
			ViewKit.showToast(this, getString(R.string.common_input_password_lack));
		} else if (JavaKit.isStringEmpty(confirm.getText().toString())) {
			ViewKit.showToast(this, getString(R.string.again_input_password));
		} else if (!confirm.getText().toString().trim().equals(news.getText().toString().trim())) {
			ViewKit.showToast(this, getString(R.string.common_input_password_inconformity));
		} else {
			result = true;
		}
		return result;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// The page name matches the one in onResume, so Umeng can pair the page start with its
		// page end.
		MobclickAgent.onPageEnd(LogTools.getObjectName(this) + "" );
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(LogTools.getObjectName(this) + "");
		MobclickAgent.onResume(this);
	}
}
