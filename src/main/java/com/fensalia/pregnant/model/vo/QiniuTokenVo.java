/*
 * Carries an upload token and an image access URL read from a response object. The token is taken
 * from the "data" key, not from a key named after the token.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONObject;

/**
 * 
 * 七牛token Vo
 */
public class QiniuTokenVo extends BaseJsonVo {
    private static final long serialVersionUID = -3653980019315257285L;
    
    /**
     * 七牛token
     */
    private String qiniuToken;
    
    /**
     * 七牛图片访问url
     */
    private String imgUrl;
    public QiniuTokenVo(){
        
    }
    public QiniuTokenVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // Missing keys give empty strings. A null object leaves both fields null.
        if (jsonOfVo != null) {
            this.setQiniuToken(jsonOfVo.optString("data", ""));
            this.setImgUrl(jsonOfVo.optString("imgUrl", ""));
        }

    }

    /**
     * Returns an empty parameter object, so a request built from this object sends no fields.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return new SoaringParam();
    }
    public String getQiniuToken() {
        return qiniuToken;
    }
    public void setQiniuToken(String qiniuToken) {
        this.qiniuToken = qiniuToken;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
  
}
