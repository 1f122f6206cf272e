package com.fensalia.sdklordvideoservice.api.model.pojo;

/**
 * 逻辑执行结果 JO
 * 
 */
public class ResultJo {

}
