/*
 * Result callback: an ErrorVo on failure, or a list of BannerVo objects on success.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.BannerVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

import java.util.List;

public interface BannerListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(List<BannerVo> bannerVos);
}
