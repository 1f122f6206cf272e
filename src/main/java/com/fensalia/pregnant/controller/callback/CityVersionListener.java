/*
 * Result callback: an ErrorVo on failure, or an int version on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

public interface CityVersionListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(int version);
}
