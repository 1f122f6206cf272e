/*
 * Holds one completed survey result and converts it in both directions between JSON and request
 * parameters. The result covers body measurements, the overall score, per-section scores with
 * their totals, the chosen option ids and six per-question score maps. jsonToObject fills the
 * fields from a JSON object. getSoaringParam writes them back under the same key names, so a
 * result read in has the same shape as one posted out. Both directions share one encoding for the
 * maps, an array of {"key": "id-score"} objects, produced by intoJsonArray and read back by
 * parseJsonArray.
 */
package com.fensalia.pregnant.model.vo;

import android.annotation.SuppressLint;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyPostVo extends BaseJsonVo{
	private static final long serialVersionUID = 1L;
	private int height; //身高
	private int weight; //体重
	private String questionId; //问卷id
	private String CreateTime; //创建时间
	private int totalScore;//总分
	private int score;//得分
	private float bmi; //bmi
	private int bmiScore; //bmi的得分
	private int bmiTotalScore;//bmi的总分
	private int lifeStyleScore; //生活方式得分
	private int lifeStyleTotalScore;//生活方式总分
	private int physiologyScore; //既往史得分
	private int physiologyTotalScore;//既往史总分
	private int bodyScore; //体质得分
	private int bodyTotalScore;//体质总分
	private int resultCount; //结果数量
	/**
	 * Holds option ids in the order of the ResultList array. It stays null when that array is
	 * absent, and getSoaringParam then leaves ResultList out.
	 */
	private List<String> resultList; //结果的list集合
	/**
	 * Each of the six maps pairs a question id with a score, and each is null when its JSON array
	 * is absent. A null map is left out of getSoaringParam rather than sent as an empty array.
	 */
	private Map<Integer, Integer> lifeMap;//生活方式id-题目分
	private Map<Integer, Integer> lifeTotalMap;//生活方式id-题目总分
	private Map<Integer, Integer> bodyMap;//体质id-题目分
	private Map<Integer, Integer> bodyTotalMap;//体质id-题目总分
	private Map<Integer, Integer> physiologyMap;//既往史id-题目分
	private Map<Integer, Integer> physiologyTotalMap;//既往史id-题目总分
	
	
	public SurveyPostVo(JSONObject json) {
		super(json);
	}

	/**
	 * Creates an empty result, to be filled through the setters before getSoaringParam is called.
	 */
	public SurveyPostVo() {
	}

	/**
	 * Missing numeric keys read as 0 through optInt, and missing string keys read as "" through
	 * optString. A missing BMI reads as NaN from optDouble and stays NaN after the cast to float.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		this.setHeight(jsonOfVo.optInt("Height"));
		this.setWeight(jsonOfVo.optInt("Weight"));
		this.setQuestionId(jsonOfVo.optString("QuestionnaireId"));
		this.setCreateTime(jsonOfVo.optString("CreateTime"));
		this.setTotalScore(jsonOfVo.optInt("TotalScore"));
		this.setScore(jsonOfVo.optInt("Score"));
		this.setBmi((float)jsonOfVo.optDouble("BMI"));
		this.setBmiScore(jsonOfVo.optInt("BMIScore"));
		this.setBmiTotalScore(jsonOfVo.optInt("BMITotalScore"));
		this.setLifeStyleScore(jsonOfVo.optInt("LifeStyleScore"));
		this.setLifeStyleTotalScore(jsonOfVo.optInt("LifeStyleTotalScore"));
		this.setPhysiologyScore(jsonOfVo.optInt("PhysiologyScore"));
		this.setPhysiologyTotalScore(jsonOfVo.optInt("PhysiologyTotalScore"));
		this.setBodyScore(jsonOfVo.optInt("BodyScore"));
		this.setBodyTotalScore(jsonOfVo.optInt("BodyTotalScore"));
		this.setResultCount(jsonOfVo.optInt("ResultCount"));
		// ResultList holds objects like {"QuestionnaireTestOptionId": "17"}, flattened here to a
		// list of the id strings. When the key is absent, the field keeps its current value
		// instead of being cleared.
		JSONArray array = jsonOfVo.optJSONArray("ResultList");
		if(array!=null){
			List<String> results = new ArrayList<String>();
			for(int i=0;i<array.length();i++){
				JSONObject resultJson = array.optJSONObject(i);
				results.add(resultJson.optString("QuestionnaireTestOptionId"));
			}
			this.setResultList(results);
		}
		
		// Unlike ResultList, each map field is overwritten even when its array is absent, because
		// parseJsonArray then returns null.
		JSONArray lifeMapArray = jsonOfVo.optJSONArray("lifeMap");
		this.setLifeMap(parseJsonArray(lifeMapArray));
		JSONArray lifeTotalMapArray = jsonOfVo.optJSONArray("lifeTotalMap");
		this.setLifeTotalMap(parseJsonArray(lifeTotalMapArray));
		JSONArray bodyMapArray = jsonOfVo.optJSONArray("bodyMap");
		this.setBodyMap(parseJsonArray(bodyMapArray));
		JSONArray bodyTotalMapArray = jsonOfVo.optJSONArray("bodyTotalMap");
		this.setBodyTotalMap(parseJsonArray(bodyTotalMapArray));
		JSONArray physiologyMapArray = jsonOfVo.optJSONArray("physiologyMap");
		this.setPhysiologyMap(parseJsonArray(physiologyMapArray));
		JSONArray physiologyTotalMapArray = jsonOfVo.optJSONArray("physiologyTotalMap");
		this.setPhysiologyTotalMap(parseJsonArray(physiologyTotalMapArray));
	}

	/**
	 * Builds request parameters under the same keys jsonToObject reads. The scalar fields are
	 * always written, even when they are still 0 or null.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try{
			param.put("Height", getHeight());
			param.put("Weight", getWeight());
			param.put("QuestionnaireId", getQuestionId());
			param.put("TotalScore", getTotalScore());
			param.put("Score", getScore());
			param.put("BMI", getBmi());
			param.put("BMIScore", getBmiScore());
			param.put("BMITotalScore", getBmiTotalScore());
			param.put("LifeStyleScore", getLifeStyleScore());
			param.put("LifeStyleTotalScore", getLifeStyleTotalScore());
			param.put("PhysiologyScore", getPhysiologyScore());
			param.put("PhysiologyTotalScore",getPhysiologyTotalScore());
			param.put("BodyScore", getBodyScore());
			param.put("BodyTotalScore", getBodyTotalScore());
			param.put("ResultCount", getResultCount());
			param.put("CreateTime", getCreateTime());
			// Rebuilds the ResultList shape that jsonToObject expects, one object per id, in list
			// order.
			JSONArray array = new JSONArray();
			if(getResultList()!=null){
				for(int i =0;i<getResultList().size();i++){
					JSONObject one = new JSONObject();
					one.put("QuestionnaireTestOptionId", getResultList().get(i));
					array.put(one);
				}
				param.put("ResultList", array);
			}
			
			// Each map goes through intoJsonArray, so a map of {5=2} is sent as [{"key":"5-2"}].
			if(getLifeMap()!=null){
				param.put("lifeMap", intoJsonArray(getLifeMap()));
			}
			if(getLifeTotalMap()!=null){
				param.put("lifeTotalMap", intoJsonArray(getLifeTotalMap()));
			}
			if(getBodyMap()!=null){
				param.put("bodyMap", intoJsonArray(getBodyMap()));
			}
			if(getBodyTotalMap()!=null){
				param.put("bodyTotalMap", intoJsonArray(getBodyTotalMap()));
			}
			if(getPhysiologyMap()!=null){
				param.put("physiologyMap", intoJsonArray(getPhysiologyMap()));
			}
			if(getPhysiologyTotalMap()!=null){
				param.put("physiologyTotalMap", intoJsonArray(getPhysiologyTotalMap()));
			}
		}catch(JSONException e){
			// A JSONException skips every put after the failing one, and the partly filled param
			// is still returned.
			e.printStackTrace();
		}
		return param ;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public float getBmi() {
		return bmi;
	}

	public void setBmi(float bmi) {
		this.bmi = bmi;
	}

	public int getBmiScore() {
		return bmiScore;
	}

	public void setBmiScore(int bmiScore) {
		this.bmiScore = bmiScore;
	}

	public int getLifeStyleTotalScore() {
		return lifeStyleTotalScore;
	}

	public void setLifeStyleTotalScore(int lifeStyleTotalScore) {
		this.lifeStyleTotalScore = lifeStyleTotalScore;
	}

	public int getLifeStyleScore() {
		return lifeStyleScore;
	}

	public void setLifeStyleScore(int lifeStyleScore) {
		this.lifeStyleScore = lifeStyleScore;
	}

	public int getPhysiologyTotalScore() {
		return physiologyTotalScore;
	}

	public void setPhysiologyTotalScore(int physiologyTotalScore) {
		this.physiologyTotalScore = physiologyTotalScore;
	}

	public int getPhysiologyScore() {
		return physiologyScore;
	}

	public void setPhysiologyScore(int physiologyScore) {
		this.physiologyScore = physiologyScore;
	}

	public int getBodyTotalScore() {
		return bodyTotalScore;
	}

	public void setBodyTotalScore(int bodyTotalScore) {
		this.bodyTotalScore = bodyTotalScore;
	}

	public int getBodyScore() {
		return bodyScore;
	}

	public void setBodyScore(int bodyScore) {
		this.bodyScore = bodyScore;
	}

	public int getResultCount() {
		return resultCount;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

	public List<String> getResultList() {
		return resultList;
	}

	public void setResultList(List<String> resultList) {
		this.resultList = resultList;
	}

	public int getBmiTotalScore() {
		return bmiTotalScore;
	}

	public void setBmiTotalScore(int bmiTotalScore) {
		this.bmiTotalScore = bmiTotalScore;
	}

	public Map<Integer, Integer> getLifeMap() {
		return lifeMap;
	}

	public void setLifeMap(Map<Integer, Integer> lifeMap) {
		this.lifeMap = lifeMap;
	}

	public Map<Integer, Integer> getPhysiologyMap() {
		return physiologyMap;
	}

	public void setPhysiologyMap(Map<Integer, Integer> physiologyMap) {
		this.physiologyMap = physiologyMap;
	}

	public Map<Integer, Integer> getBodyMap() {
		return bodyMap;
	}

	public void setBodyMap(Map<Integer, Integer> bodyMap) {
		this.bodyMap = bodyMap;
	}

	public Map<Integer, Integer> getLifeTotalMap() {
		return lifeTotalMap;
	}

	public void setLifeTotalMap(Map<Integer, Integer> lifeTotalMap) {
		this.lifeTotalMap = lifeTotalMap;
	}

	public Map<Integer, Integer> getPhysiologyTotalMap() {
		return physiologyTotalMap;
	}

	public void setPhysiologyTotalMap(Map<Integer, Integer> physiologyTotalMap) {
		this.physiologyTotalMap = physiologyTotalMap;
	}

	public Map<Integer, Integer> getBodyTotalMap() {
		return bodyTotalMap;
	}

	public void setBodyTotalMap(Map<Integer, Integer> bodyTotalMap) {
		this.bodyTotalMap = bodyTotalMap;
	}

	/**
	 * 将map转换成jsonArray，每项为 {"key": "id-分数"}
	 */
	private JSONArray intoJsonArray(Map<Integer, Integer> map){
		// Iteration follows the map's keySet order, so with a HashMap the array order is not
		// fixed. A null map yields an empty array.
		JSONArray array = new JSONArray();
		if(map!=null){
			for(int optionId:map.keySet()){
				JSONObject json = new JSONObject();
				try {
					// The id and score are joined with a hyphen, so id 12 with score 3 becomes
					// "12-3".
					json.put("key", optionId+"-"+String.valueOf(map.get(optionId)));
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				array.put(json);
			}
		}
		return array;
	}
	
	/**
	 * 将jsonArray转换成map
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> parseJsonArray(JSONArray jsonArray){
		// Returns null rather than an empty map when the array is absent, so a missing key and an
		// empty array stay distinguishable in the fields.
		Map<Integer, Integer> map = null;
		if(jsonArray!=null){
			map = new HashMap<Integer, Integer>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject json = jsonArray.optJSONObject(i);
				String key = json.optString("key");
				// Splitting "12-3" on the hyphen gives ["12","3"], stored as 12 mapped to 3. A
				// repeated id keeps its last score. A key that does not split into two integers
				// throws, and the exception is not caught here or in jsonToObject.
				String[] keys = key.split("-");
				System.out.println(keys[0]+keys[1]);
				map.put(Integer.parseInt(keys[0]), Integer.parseInt(keys[1]));
			}
		}
		return map;
	}
}
