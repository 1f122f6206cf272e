package com.elvenor.io.http.net;

import com.elvenor.io.http.exception.SoaringException;

/**
 * Success delivers the raw response string; failures arrive through onSoaringException instead.
 */
public  interface RequestListener {

    /**
     * 操作完成时触发
     *
     * @param response 服务器返回的数据
     */
    void onComplete(String response);

    /**
     * 操作出错时触发
     *
     * @param e error
     */
    void onSoaringException(SoaringException e);
}
