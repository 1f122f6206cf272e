/*
 * Screen that sets its layout and status bar color, then calls init; findViews fills the layout's
 * container with a new NutritionSchoolFragment.
 */
package com.fensalia.pregnant.view.wiki;

import android.os.Bundle;

import com.fensalia.pregnant.R;
import com.fensalia.pregnant.view.base.BaseActivity;
import com.fensalia.pregnant.view.fragment.wiki.NutritionSchoolFragment;

/**
 * @name 	：巧媳婦学校   		<br/>
 * @description	巧媳婦学校FragmentActivity
 */
public class NutritionSchoolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nutrition_school_layout);
		initStatuBar(getResources().getColor(R.color.orange));
		init();
	}


	@Override
	public void findViews() {
		// The container id belongs to the layout set in onCreate, so this transaction needs
		// setContentView to have run first.
		getSupportFragmentManager().beginTransaction().replace(R.id.nutrition_school_linear,
				new NutritionSchoolFragment()).commit();
	}

	@Override
	public void bindViews() {

	}
}
