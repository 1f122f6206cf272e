package com.elvenor.umeng.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类名称：OnShareClickListener
 * <p>
 * 描述：分享 平台点击监听
 */
public interface OnShareClickListener {

    /**
     * 点击触发逻辑
     * @param might
     */
    void onClick(SHARE_MEDIA might);
}
