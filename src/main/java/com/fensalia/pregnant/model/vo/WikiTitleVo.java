package com.fensalia.pregnant.model.vo;

import android.widget.TextView;

/**
 * Groups three TextViews as one title row. It holds views, not data, so an instance should not
 * outlive their screen.
 */
public class WikiTitleVo {
	private TextView view,view2,view3;

	/**
	 * @return the view
	 */
	public TextView getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(TextView view) {
		this.view = view;
	}

	/**
	 * @return the view2
	 */
	public TextView getView2() {
		return view2;
	}

	/**
	 * @param view2
	 *            the view2 to set
	 */
	public void setView2(TextView view2) {
		this.view2 = view2;
	}

	/**
	 * @return the view3
	 */
	public TextView getView3() {
		return view3;
	}

	/**
	 * @param view3
	 *            the view3 to set
	 */
	public void setView3(TextView view3) {
		this.view3 = view3;
	}

	public WikiTitleVo(TextView view, TextView view2, TextView view3) {
		super();
		this.view = view;
		this.view2 = view2;
		this.view3 = view3;
	}

}
