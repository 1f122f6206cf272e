/*
 * Used by WikiController.wikiCommentList: one CommentVo built from "data", or a null ErrorVo.
 */
package com.fensalia.pregnant.controller.callback;

import com.fensalia.pregnant.model.vo.CommentVo;
import com.fensalia.pregnant.model.vo.ErrorVo;

/**
 * 评论列表
 */
public interface CommentListlistener {
    void onErrorReceived(ErrorVo error);

    void onSucceedReceived(CommentVo commentVo);
}
