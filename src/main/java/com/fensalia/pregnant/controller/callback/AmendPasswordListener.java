/*
 * Success carries no data; WikiController.wikiComment also reports through it, always passing null
 * errors.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

/**
 * 修改密码接口
 *
 */
public interface AmendPasswordListener {

    void onErrorReceived(ErrorVo error);

    void onSucceedReceived();
}
