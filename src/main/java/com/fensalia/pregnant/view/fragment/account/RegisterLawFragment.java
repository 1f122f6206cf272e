/*
 * Shows the user agreement from a bundled HTML asset in a transparent WebView, with a back button
 * that finishes the host activity and an agreement toggle. Toggle changes are forwarded to a
 * listener that another component supplies through setOnCheckedChangeListener. The listener is
 * looked up at each change, so it may be set before or after bindViews; when none is set, changes
 * are ignored.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class RegisterLawFragment extends BaseFragment {
    private Button goBack;
    private WebView contentView;
    private ToggleButton statementCheckbox;
    /**
     * Outside listener that receives the agreement toggle's changes; null until set.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    @Override
    public void findViews(View fragmentView) {
        contentView = (WebView) fragmentView.findViewById(R.id.core_cotent);
        statementCheckbox = (ToggleButton) fragmentView.findViewById(R.id.user_agreement_checkbox);
        goBack = (Button) fragmentView.findViewById(R.id.go_back_btn);

    }

    @Override
    public void bindViews() {
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        statementCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked at each change, so a listener set or cleared later takes effect
                // immediately.
                if (onCheckedChangeListener != null) {
                    RegisterLawFragment.this.getOnCheckedChangeListener().onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        // A transparent background lets the layout behind the page show through.
        contentView.setBackgroundColor(Color.TRANSPARENT);
        String url = "file:///android_asset/agreement_content.html";
        contentView.loadUrl(url);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        return initView(inflater.inflate(R.layout.common_user_agreement_layout, viewGroup, false));
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, keyed by this fragment's object name.
        MobclickAgent.onPageEnd("" + LogTools.getObjectName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + LogTools.getObjectName(this));
    }
}
