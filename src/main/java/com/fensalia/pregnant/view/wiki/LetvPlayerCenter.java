/*
 * Subclass of the player control class: its two constructors pass their arguments straight to the
 * parent, and its showFloatingView override only calls the parent version.
 */
package com.fensalia.pregnant.view.wiki;

import android.content.Context;

import com.lecloud.skin.vod.VODPlayCenter;

/**
 *			乐视播放控制类，继承VODPlayCenter类重写了部分方法
 *
 */
public class LetvPlayerCenter extends VODPlayCenter {

	public LetvPlayerCenter(Context context, boolean isLandScap, int uuid, int videoId, int liveId) {
		super(context, isLandScap, uuid, videoId, liveId);
	}
	
	public LetvPlayerCenter(Context context, boolean isLandScap) {
		super(context, isLandScap);
	}
	
	 @Override
	public void showFloatingView() {
		 super.showFloatingView();
	}

}
