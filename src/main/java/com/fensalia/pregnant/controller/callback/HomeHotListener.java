/*
 * Result callback: an ErrorVo on failure, or a list of HomeHotVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HomeHotVo;

import java.util.List;

public interface HomeHotListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<HomeHotVo> homeHotVos);
}
