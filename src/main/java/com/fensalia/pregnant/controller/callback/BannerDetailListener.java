/*
 * Result callback: an ErrorVo on failure, or a single BannerDetailVo on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.BannerDetailVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

public interface BannerDetailListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(BannerDetailVo bannerDetailVo);
}
