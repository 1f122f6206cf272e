/*
 * Thin controller over RemindCalendarDao for calendar reminder entries: it builds or passes
 * PregnantRemindVo objects and forwards each call to the DAO without checks or conversion. The DAO
 * is created only in init(), so every method relies on init having run first.
 */
package com.fensalia.pregnant.controller.callback;

import android.content.Context;

import com.fensalia.pregnant.controller.BaseController;
import com.fensalia.pregnant.dao.imp.RemindCalendarDao;
import com.fensalia.pregnant.model.vo.PregnantRemindVo;

import java.util.List;

public class RemindCalendarController extends BaseController {

	private RemindCalendarDao calendarDao;
	
	public RemindCalendarController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		calendarDao = new RemindCalendarDao(getContext());
	}
	
	/**
	 * Copies each argument into a fresh PregnantRemindVo and inserts it through insertStep;
	 * isToday and remind are kept as the strings given.
	 */
	public void saveRemindDate(String date, String remindTime, int selectId, String title, String place, String details, String isToday,String remind) {
		PregnantRemindVo vo = new PregnantRemindVo();
		vo.setDate(date);
		vo.setRemindTime(remindTime);
		vo.setSelectId(selectId);
		vo.setTitle(title);
		vo.setPlace(place);
		vo.setDetails(details);
		vo.setIs_today(isToday);
		vo.setRemind(remind);
		calendarDao.insertStep(vo);
	}
	
    public void deleteAll() {
    	calendarDao.deleteAll();
    }

    public void deleteId(int id) {
    	calendarDao.deleteId(id);
    }
    
    
    public void updateId(PregnantRemindVo pRemindVo, int id) {
    	calendarDao.updateId(pRemindVo, id);
    }
    
    public void updateId2(PregnantRemindVo pRemindVo, int id) {
    	calendarDao.updateId2(pRemindVo, id);
    }
    
    /**
     * Returns a single entry for the id, whereas getOne returns a list for the same id.
     */
    public PregnantRemindVo getOneId(int id) {
    	return calendarDao.selectOneId(id);
    }
    
    public List<PregnantRemindVo> getOne(int id) {
    	return calendarDao.selectOne(id);
    }

    public List<PregnantRemindVo> getAllList() {
    	return calendarDao.selectAll();
    }
}
