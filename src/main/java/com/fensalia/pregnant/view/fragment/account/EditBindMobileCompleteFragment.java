/*
 * Shows a closing screen whose back and complete buttons do the same thing. Each finishes any open
 * PersonalInfoPregnantActivity through its static reference, starts a new one, then finishes the
 * host activity.
 */
package com.fensalia.pregnant.view.fragment.account;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.fragment.BaseFragment;
import com.fensalia.pregnant.view.self.PersonalInfoPregnantActivity;
import com.umeng.analytics.MobclickAgent;

public class EditBindMobileCompleteFragment extends BaseFragment {

	private Button back,complete;

	@Override
	public void findViews(View fragmentView) {
		back=(Button) fragmentView.findViewById(R.id.go_back_btn);
		complete=(Button) fragmentView.findViewById(R.id.bind_complete_step_button);
	}

	@Override
	public void bindViews() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The old profile activity is finished before the new one starts, so the new one
				// takes its place; finishing the host then removes this screen as well.
				if(PersonalInfoPregnantActivity.activity!=null){
					PersonalInfoPregnantActivity.activity.finish();
				}
				getActivity().startActivity(new Intent(getActivity(),PersonalInfoPregnantActivity.class));
				getActivity().finish();
			}
		});
		complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(PersonalInfoPregnantActivity.activity!=null){
					PersonalInfoPregnantActivity.activity.finish();
				}
				getActivity().startActivity(new Intent(getActivity(),PersonalInfoPregnantActivity.class));
				getActivity().finish();
			}
		});

	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// The layout is inflated with container as its parent for layout parameters but not
		// attached, because the fragment manager adds the returned view itself.
		return initView(inflater.inflate(
				R.layout.edit_bind_mobile_complete_fragment_layout, container,
				false));
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page timing uses the LogTools name, which matches the onPageStart call in
		// onResume.
		MobclickAgent.onPageEnd(""+LogTools.getObjectName(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(""+LogTools.getObjectName(this));
	}
}
