/*
 * Same two methods as MemberListener: success delivers one MemberVo, not a list.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.ErrorVo;
import com.fensalia.pregnant.model.vo.MemberVo;

public interface MembersListener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(MemberVo memberVo);

}
