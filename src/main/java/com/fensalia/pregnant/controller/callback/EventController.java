/*
 * Thin layer over EventDao for storing event records. saveEventId packs an id, a date string and
 * two boxed start and end times into a new EventVo before inserting it, while every other method
 * passes its arguments straight to the matching DAO call. eventDao is assigned only in init, so
 * the methods depend on init having run.
 */
package com.fensalia.pregnant.controller.callback;

import android.content.Context;

import com.fensalia.pregnant.controller.BaseController;
import com.fensalia.pregnant.dao.imp.EventDao;
import com.fensalia.pregnant.model.vo.EventVo;

import java.util.List;

public class EventController extends BaseController {
    private EventDao eventDao;

    public EventController(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        eventDao = new EventDao(getContext());
    }

    public void saveEventId(int eventId, String date, Long dtstart, Long dtend) {
        EventVo eventVo = new EventVo();
        eventVo.setEventId(eventId);
        eventVo.setDate(date);
        // dtstart and dtend are boxed Longs and go into the EventVo as given, null included.
        eventVo.setDtstart(dtstart);
        eventVo.setDtend(dtend);
        eventDao.insertEventId(eventVo);
    }

    public void saveEventIdList(List<EventVo> eventVos) {
        eventDao.insertEventIdList(eventVos);
    }

    public void deleteAll() {
        eventDao.deleteAll();
    }

    public void deleteId(int eventId) {
        eventDao.deleteId(eventId);
    }

    public void updateId(EventVo vo, int eventId) {
        eventDao.updateId(vo, eventId);
    }

    public EventVo getOneId(int id) {
        return eventDao.selectOneId(id);
    }

    public List<EventVo> getAllList() {
        return eventDao.selectAll();
    }

}
