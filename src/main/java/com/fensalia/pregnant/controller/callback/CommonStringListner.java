/*
 * String callback: onSuccess receives a String, onError an ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

public interface CommonStringListner {
    void onSuccess(String response);

    void onError(ErrorVo vo);

}
