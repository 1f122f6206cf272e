/*
 * Abstract base for controllers that keeps an Android Context, hands out the application object
 * and lazily cached Resources, and runs the subclass hook init() from the constructor so each
 * subclass builds its helpers there.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;
import android.content.res.Resources;

import com.fensalia.pregnant.BomaApplication;

public abstract class BaseController implements IController {
	public static final String JSON_META_KEY = "meta";
	public static final String JSON_DATA_KEY = "data";
	
	private Context context;
	private Resources resources;

	public BaseController(Context context) {
		setContext(context);
		// init() runs before the subclass's own field initializers, so a subclass field assigned
		// here must have no initializer in its declaration or it would be overwritten.
		this.init();
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public BomaApplication getApplication(){
		return (BomaApplication) getContext().getApplicationContext();
	}
	
	public Resources getResources() {
		if (resources == null) {
			resources = getContext().getResources();
		}
		return this.resources;
	}
	
	/**
	 * 初始化
	 */
	protected abstract void init();
}
