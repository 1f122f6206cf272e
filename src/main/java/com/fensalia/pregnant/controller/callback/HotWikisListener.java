/*
 * Used by WikiController.hotWikis: a HotWikiVo list built from the "data" array, or a null
 * ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HotWikiVo;

import java.util.List;

/**
 * hotwiki
 *
 */
public interface HotWikisListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<HotWikiVo> hotwikis);
}
