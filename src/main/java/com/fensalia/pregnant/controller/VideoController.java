/*
 * Saves played-video records and reads the play history through a VideoDao that init builds on the
 * controller's context. The history list is whatever getVideoLatestRecordList returns for the
 * argument 10.
 */
package com.fensalia.pregnant.controller;

import android.content.Context;

import com.fensalia.pregnant.dao.imp.VideoDao;
import com.fensalia.pregnant.model.vo.VideoLocalRecordVo;

import java.util.List;

public class VideoController extends BaseController {

	private VideoDao videoDao;

	public VideoController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		videoDao = new VideoDao(getContext());
	}

	public void saveUserPlayHistory(VideoLocalRecordVo video) {
		videoDao.insertVideoRecord(video);
	}

	public List<VideoLocalRecordVo> getHistoryVideoList() {
		return videoDao.getVideoLatestRecordList(10);
	}
}
