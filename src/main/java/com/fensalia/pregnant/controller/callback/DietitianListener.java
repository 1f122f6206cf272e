/*
 * Result callback: an ErrorVo on failure, or a single DietitianVo on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.DietitianVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

public interface DietitianListener {

    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(DietitianVo dietitianVo);

}
