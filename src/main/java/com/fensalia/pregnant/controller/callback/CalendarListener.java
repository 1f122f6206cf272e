/*
 * Result callback: an ErrorVo on failure, or a list of CalendarVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.CalendarVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

import java.util.List;

public interface CalendarListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<CalendarVo> listcalendarVos);
}
