/*
 * Parses one home section: its title and type, plus a HotWikiVo for each element of its "List"
 * array. The request side sends only ArticleCount and QuestionCount, which are filled through
 * setters.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHotVo extends BaseJsonVo {

	private int ArticleCount; 
    private int QuestionCount;
	private String Title;
	private String Type;
    private List<HotWikiVo> list;
	
	public HomeHotVo(){
		super();
	}
	
	public HomeHotVo(JSONObject jsonObject){
		super(jsonObject);
	}
	
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// Missing Title or Type become "", and both are set before the array is read.
		setTitle(jsonOfVo.optString("Title",""));
		setType(jsonOfVo.optString("Type",""));
		try
		{
			// The new list is filled first and handed to setList only after the loop, so a failure
			// before then leaves the earlier list untouched.
			List<HotWikiVo> wikiVolist = new ArrayList<HotWikiVo>();
			// getJSONArray throws when "List" is missing or not an array; the catch prints it and
			// list keeps its old value, null on a new object.
			JSONArray list = jsonOfVo.getJSONArray("List");
			for(int i=0;i<list.length();i++) {
				JSONObject s = (JSONObject) list.opt(i);
				HotWikiVo wikiVo = new HotWikiVo(s);
				wikiVolist.add(wikiVo);
			}
			setList(wikiVolist);
		}
		catch (JSONException e)
		{
		  e.printStackTrace();
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try{
			// Both counts are 0 unless set.
			param.put("ArticleCount", getArticleCount());
			param.put("QuestionCount", getQuestionCount());
		}catch(JSONException e){
			e.printStackTrace();
		}
		return param;
	}

	public int getArticleCount() {
		return ArticleCount;
	}

	public void setArticleCount(int articleCount) {
		ArticleCount = articleCount;
	}

	public int getQuestionCount() {
		return QuestionCount;
	}

	public void setQuestionCount(int questionCount) {
		QuestionCount = questionCount;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public List<HotWikiVo> getList() {
		return list;
	}

	public void setList(List<HotWikiVo> list) {
		this.list = list;
	}

}
