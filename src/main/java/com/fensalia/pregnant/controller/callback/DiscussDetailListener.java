/*
 * Result callback: an ErrorVo on failure, or a list of DiscussVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.DiscussVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

import java.util.List;

public interface DiscussDetailListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<DiscussVo> discussVos);
}
