/*
 * Result callback whose success method carries no data; failure gives an ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

/**
 * 从收藏中移除
 *
 */
public interface FavoriteListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived();
}
