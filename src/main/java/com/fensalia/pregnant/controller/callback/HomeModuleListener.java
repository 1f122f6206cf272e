/*
 * Result callback: an ErrorVo on failure, or a list of HomeModuleVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.HomeModuleVo;

import java.util.List;

public interface HomeModuleListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<HomeModuleVo> homeModuleVos);
}
