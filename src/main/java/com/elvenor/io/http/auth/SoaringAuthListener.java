package com.elvenor.io.http.auth;

import android.os.Bundle;

import com.elvenor.io.http.exception.SoaringException;

/**
 * Callbacks report completion, failure or cancellation of an authentication attempt.
 */
public interface SoaringAuthListener {

    /**
     * 认证完成
     * @param values
     */
    void onComplete(Bundle values);

    /**
     * 认证失败
     * @param e
     */
    void onWeiboException(SoaringException e);

    /**
     * 操作取消
     */
    void onCancel();
}
