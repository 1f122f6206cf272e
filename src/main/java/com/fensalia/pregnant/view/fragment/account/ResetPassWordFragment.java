/*
 * Runs the second step of password recovery: the user types a new password twice, and each field
 * has a visibility toggle. The host calls isUse to validate the fields and then resetpassword.
 * That call BCrypt-hashes the new password and sends it through CommonController.validateMobile
 * with the mobile and code saved by FindPassWordFragment. The BoolListener hears true or false; on
 * success the activity is finished, and on failure the screen stays open with the server's
 * message.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.controller.CommonController;
import com.fensalia.pregnant.controller.callback.AmendPasswordListener;
import com.fensalia.pregnant.controller.callback.BoolListener;
import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.FindPasswordVo;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.garsatec.kit.box.BCryptKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;

public class ResetPassWordFragment extends BaseFragment {
    private ToggleButton newToggleButton;
    private ToggleButton confirmTogglebutton;
    private EditText confirmPassword;
    private EditText newPassWord;
    private View back;
    private BoolListener onPasswordResetedListener;
    /**
     * One instance is reused: each resetpassword overwrites Npw, CheckNum, MobileType and
     * MobileNum, while NewPassword and OldPassword are never set here and so go out as null.
     */
    private FindPasswordVo passwordVo;
    private CommonController commonsController;

    public BoolListener getOnPasswordResetedListener() {
        return onPasswordResetedListener;
    }

    public void setOnPasswordResetedListener(BoolListener onPasswordResetedListener) {
        this.onPasswordResetedListener = onPasswordResetedListener;
    }

    @Override
    public void findViews(View outsideLayout) {
        newPassWord = (EditText) outsideLayout.findViewById(R.id.reset_password_new_password);
        confirmPassword = (EditText) outsideLayout.findViewById(R.id.reset_password_confirm_password);
        newToggleButton = (ToggleButton) outsideLayout.findViewById(R.id.reset_password_new_togglebutton);
        confirmTogglebutton = (ToggleButton) outsideLayout.findViewById(R.id.reset_password_confirm_togglebutton);
        back = outsideLayout.findViewById(R.id.go_back_btn);
        commonsController = new CommonController(getActivity());
        passwordVo = new FindPasswordVo();
    }

    @Override
    public void bindViews() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        newToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The visible-password variation shows the characters. The selection is then
                    // put at the end of the text so that the cursor sits after the last character.
                    newPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = newPassWord.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    // The text class combined with the password variation masks the characters
                    // again.
                    newPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = newPassWord.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
        confirmTogglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    confirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = confirmPassword.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = confirmPassword.getText();
                    Selection.setSelection(etable, etable.length());
                }
            }
        });
    }

    public void resetpassword() {
        showLoadingView();
        // The new password is trimmed and hashed with BCryptKit using the fixed salt given here,
        // and only the hash is sent, as Npw.
        passwordVo.setNpw(BCryptKit.hashpw(newPassWord.getText().toString().trim(), "$2a$10$VaqiwfNUq1UBMzfhYWVzBu"));
        // Falls back to 0 when FindPassWordFragment never stored a code.
        passwordVo.setCheckNum(PreferenceKit.getSharedPreferenceAsInt(getActivity(), "reset_password_code", 0));
        passwordVo.setMobileType(2);
        // Falls back to "123" when no mobile was stored. A stored value that is not numeric makes
        // Double.parseDouble throw NumberFormatException before any request is sent.
        passwordVo.setMobileNum(Double.parseDouble(PreferenceKit.getSharedPreference(getActivity(), "reset_password_mobile", "123").trim()));
        commonsController.validateMobile(passwordVo.getSoaringParam(), new AmendPasswordListener() {
            @Override
            public void onSucceedReceived() {
                if (onPasswordResetedListener != null)
                    onPasswordResetedListener.onResult(true);
                ViewKit.showToast(getActivity(), "密码修改成功");
                getActivity().finish();
                dismissLoadingView();
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                // On failure the listener gets false, the server's error message is shown, and the
                // activity stays open for another try.
                if (onPasswordResetedListener != null)
                    onPasswordResetedListener.onResult(false);
                ViewKit.showToast(getActivity(), errorVo.getErrorMessage());
                dismissLoadingView();
            }
        });
    }

    /**
     * Checks run in order: new password empty, trimmed length under 6, confirmation empty, trimmed
     * mismatch. The empty check uses untrimmed text, so a new password of five spaces passes it
     * but fails the length check. A five-character password such as "abc12" shows
     * common_input_password_lack and returns false.
     */
    public boolean isUse() {
        boolean flag = false;
        if (JavaKit.isStringEmpty(newPassWord.getText().toString()))
            ViewKit.showToast(getActivity(), getString(R.string.common_input_new_password));
        else if (newPassWord.getText().toString().trim().length() < 6) {
            ViewKit.showToast(getActivity(), getString(R.string.common_input_password_lack));
        } else if (JavaKit.isStringEmpty(confirmPassword.getText().toString()))
            ViewKit.showToast(getActivity(), getString(R.string.again_input_password));
        else if (!newPassWord.getText().toString().trim().equals(confirmPassword.getText().toString().trim()))
            ViewKit.showToast(getActivity(), getString(R.string.common_input_password_inconformity));
        else
            flag = true;
        return flag;

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return this.initView(inflater.inflate(R.layout.reset_password_fragment_layout, container, false));
    }

    /***
     * 友盟统计功能
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume under the same name, from
        // LogTools.getObjectName.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
