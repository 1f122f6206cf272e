/*
 * Carries one self-test question in two directions: jsonToObject fills the title, content, id,
 * image URL, category, data version and an ExamOptionVo for each entry of the "optionList" array,
 * while getSoaringParam builds a request from a different pair of fields, postExamList and
 * testCount. The request side reads nothing that parsing writes, so those two fields must be set
 * through their setters before the param is built.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.fensalia.pregnant.model.param.ExamParam;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;
	
	
	private String title;
	private String testContent;
	/**
	 * Stays null unless a parsed object has an "optionList" array; then it is a new list in the
	 * array's order.
	 */
	private List<ExamOptionVo> optionList;
	private String testId;
	private String testImgUrl;
	
	private int testCount;
	private int selfTestingCategory;
	private int dataVersion;
	
	/**
	 * Entries to send; each one contributes its own SoaringParam as one element of the "TestList"
	 * array.
	 */
	private List<ExamParam> postExamList;
	
	
	public ExamVo(){}
	
	public ExamVo(JSONObject jsonObj){
		super(jsonObj);
	}
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// A null object leaves every field as it was; missing string keys become "" and missing
		// int keys 0.
		if(jsonOfVo != null){
			setTitle(jsonOfVo.optString("Title"));
			setTestContent(jsonOfVo.optString("TestContent"));
			setTestId(jsonOfVo.optString("TestId"));
			setTestImgUrl(jsonOfVo.optString("TestImgUrl"));
			setSelfTestingCategory(jsonOfVo.optInt("SelfTestingCategory"));
			setDataVersion(jsonOfVo.optInt("DataVersion"));
			JSONArray array = jsonOfVo.optJSONArray("optionList");
			
			// A missing or non-array "optionList" keeps the old list, while an empty array gives
			// an empty list.
			if(array != null){
				int len = array.length();
				
				List<ExamOptionVo> options = new ArrayList<ExamOptionVo>();
				
				for(int i = 0; i < len; i++){
					// optJSONObject yields null for a non-object entry, and that null is still
					// passed to ExamOptionVo, so the list has one item per array slot.
					JSONObject jsonObj = array.optJSONObject(i);
					
					options.add(new ExamOptionVo(jsonObj));
				}
				setOptionList(options);
			}
		}
	}
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		
			try{
				JSONArray postExam = new JSONArray();
				// A null list still puts an empty "TestList"; with three entries the array holds
				// three params, and "TestCount" is put after it.
				if(getPostExamList() != null){
					for(int i = 0; i < getPostExamList().size(); i++){
						postExam.put(getPostExamList().get(i).getSoaringParam());
					}
				}
				param.put("TestList", postExam);
				param.put("TestCount", getTestCount());
			}catch(JSONException e){
				e.printStackTrace();
			}
		return param;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTestContent() {
		return testContent;
	}
	public void setTestContent(String testContent) {
		this.testContent = testContent;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public List<ExamOptionVo> getOptionList() {
		return optionList;
	}
	public void setOptionList(List<ExamOptionVo> optionList) {
		this.optionList = optionList;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getTestImgUrl() {
		return testImgUrl;
	}
	public void setTestImgUrl(String testImgUrl) {
		this.testImgUrl = testImgUrl;
	}
	public List<ExamParam> getPostExamList() {
		return postExamList;
	}
	public void setPostExamList(List<ExamParam> postExamList) {
		this.postExamList = postExamList;
	}
	public int getTestCount() {
		return testCount;
	}
	public void setTestCount(int testCount) {
		this.testCount = testCount;
	}
	public int getSelfTestingCategory() {
		return selfTestingCategory;
	}
	public void setSelfTestingCategory(int selfTestingCategory) {
		this.selfTestingCategory = selfTestingCategory;
	}
	
	public int getDataVersion() {
		return dataVersion;
	}
	public void setDataVersion(int dataVersion) {
		this.dataVersion = dataVersion;
	}
	
	
}
