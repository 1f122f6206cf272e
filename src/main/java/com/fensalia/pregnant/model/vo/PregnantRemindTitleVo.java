/*
 * Holds one reminder header: two ids, a title and a list of content items. Values are set only
 * through the setters. The JSON constructor passes the object to the base class, and this class's
 * jsonToObject reads no keys from it.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.List;

import org.json.JSONObject;

/**
 * 注意事项头数据结构Vo
 */
public class PregnantRemindTitleVo extends BaseJsonVo {
    private static final long serialVersionUID = 3972579917673191678L;
    /**
     * 注意事项headID
     */
    private int remindId;
    
    /**
     * 宣教配置头
     */
    private int headId;

    /**
     * 注意事项头名称
     */
    private String remindTitle;

    /**
     * 注意事项内容head
     */
    private List<PregnantRemindContentVo> contentList;

    public PregnantRemindTitleVo() {

    }

    public PregnantRemindTitleVo(JSONObject json) {
        super(json);

    }

    /**
     * The body is empty, so an object built from JSON keeps every field at its default: 0 for the
     * ids and null for the title and the list.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {

    }

    /**
     * Returns null, so any caller that asks this object for request parameters must handle a null
     * result.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }

    public String getRemindTitle() {
        return remindTitle;
    }

    public void setRemindTitle(String remindTitle) {
        this.remindTitle = remindTitle;
    }

    /**
     * Returns null until setContentList has been called, because no code in this class creates the
     * list.
     */
    public List<PregnantRemindContentVo> getContentList() {
        return contentList;
    }

    public void setContentList(List<PregnantRemindContentVo> contentList) {
        this.contentList = contentList;
    }
}
