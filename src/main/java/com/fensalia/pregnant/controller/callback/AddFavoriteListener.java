/*
 * Result callback with two outcomes: onErrorReceived takes an ErrorVo, onSucceedReceived an
 * AddFavoriteVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.AddFavoriteVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

/**
 * 收藏
 *
 */
public interface AddFavoriteListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(AddFavoriteVo addFavoriteVo);
}
