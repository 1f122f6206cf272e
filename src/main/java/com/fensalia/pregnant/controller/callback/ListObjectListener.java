/*
 * Success hands over an untyped List<?>, so implementers must cast its elements themselves.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;

import java.util.List;

public interface ListObjectListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<?> vos);
}
