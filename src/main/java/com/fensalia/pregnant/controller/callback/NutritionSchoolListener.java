/*
 * Used by WikiController.nutritionSchool: NutritionBannerVo entries parsed from "data", an empty
 * list for an empty array, or a null ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.NutritionBannerVo;

import java.util.List;

public interface NutritionSchoolListener {

        void onErrorReceived(ErrorVo error);

        void onSucceedReceived(List<NutritionBannerVo> bannerVoList);

}
