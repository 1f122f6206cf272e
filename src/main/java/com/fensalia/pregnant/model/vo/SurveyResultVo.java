/*
 * Holds one finished survey result and converts it in both directions. jsonToObject fills every
 * field from a JSON object and builds each nested comment through the SurveyCommentVo constructor.
 * getSoaringParam writes the same fields back out and builds each comment object by hand. The key
 * names in the two methods have to stay identical, so a key renamed in one must be renamed in the
 * other. Missing data reads as 0, "" or a null list rather than failing.
 */
package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finished survey as shown on the result screen: the scores of each section, the section
 * comments, the zodiac and constellation texts and the completion time. It is kept locally as
 * JSON in the "survey_record_result" preference; getSoaringParam writes it and jsonToObject reads
 * it back under the same keys.
 */
public class SurveyResultVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	private float bmi; // bmi
	private int bmiScore; // bmi得分
	private int bmiTotalScore; // bmi总分
	private int bodyScore; // 体质得分
	private int bodyTotalScore; // 体质总分
	private int lifeStyleScore; // 生活方式得分
	private int lifeStyleTotalScore; // 生活方式总分
	private int physiologyScore; // 既往史得分
	private int physiologyTotalScore; // 既往史总分
	private int score; // 得分
	private int totalScore; // 总分
	private String zodiacName; // 生肖名称
	private String zodiacIntroduction; // 生肖介绍
	/**
	 * The Java names keep this spelling, while the JSON key is ZodiacImageUrl in both jsonToObject
	 * and getSoaringParam. Changing either key on its own would stop stored results from reading
	 * back their image url.
	 */
	private String zodiacIamgeUrl; // 生肖图片url
	private String constellationName; // 星座名称
	private String constellationIntroduction; // 星座介绍
	private String constellationImgUrl; // 星座图片url
	/**
	 * Kept as the string received and never parsed here, so a malformed time is stored and written
	 * back unchanged.
	 */
	private String time; // 完成时间，格式 yyyy-MM-dd HH:mm:ss
	/**
	 * Null means the JSON had no CommentList array; an empty list means it had one with no object
	 * entries. getSoaringParam keeps these two cases apart.
	 */
	private List<SurveyCommentVo> commentList; // 各分类评语

	/**
	 * Fields start at 0, and the strings and comment list start at null, until the setters fill
	 * them.
	 */
	public SurveyResultVo() {
	}

	public SurveyResultVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Missing numbers give 0 and missing strings "". Without CommentList the comment list stays
	 * null.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// With a null object every field keeps its current value, so strings stay null rather than
		// the "" a missing key gives.
		if (jsonOfVo == null) {
			return;
		}
		// optDouble yields a double that is narrowed to float, e.g. 22.857142857 becomes about
		// 22.857143. A missing or non-numeric value gives 0.
		setBMI((float) jsonOfVo.optDouble("BMI", 0));
		setBMIScore(jsonOfVo.optInt("BMIScore", 0));
		setBMITotalScore(jsonOfVo.optInt("BMITotalScore", 0));
		setBodyScore(jsonOfVo.optInt("BodyScore", 0));
		setBodyTotalScore(jsonOfVo.optInt("BodyTotalScore", 0));
		setLifeStyleScore(jsonOfVo.optInt("LifeStyleScore", 0));
		setLifeStyleTotalScore(jsonOfVo.optInt("LifeStyleTotalScore", 0));
		setPhysiologyScore(jsonOfVo.optInt("PhysiologyScore", 0));
		setPhysiologyTotalScore(jsonOfVo.optInt("PhysiologyTotalScore", 0));
		// The overall score and total are read as sent, not summed from the four section scores,
		// so they can differ from that sum.
		setScore(jsonOfVo.optInt("Score", 0));
		setTotalScore(jsonOfVo.optInt("TotalScore", 0));
		setZodiacName(jsonOfVo.optString("ZodiacName", ""));
		setZodiacIntroduction(jsonOfVo.optString("ZodiacIntroduction", ""));
		setZodiacIamgeUrl(jsonOfVo.optString("ZodiacImageUrl", ""));
		setConstellationName(jsonOfVo.optString("ConstellationName", ""));
		setConstellationIntroduction(jsonOfVo.optString("ConstellationIntroduction", ""));
		setConstellationImgUrl(jsonOfVo.optString("ConstellationImgUrl", ""));
		setTime(jsonOfVo.optString("Time", ""));
		// Entries that are not JSON objects are skipped, so [{...}, 5, {...}] gives two comments
		// and later indexes shift down by one.
		JSONArray array = jsonOfVo.optJSONArray("CommentList");
		if (array != null) {
			List<SurveyCommentVo> comments = new ArrayList<SurveyCommentVo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject one = array.optJSONObject(i);
				if (one != null) {
					comments.add(new SurveyCommentVo(one));
				}
			}
			setCommentList(comments);
		}
	}

	/**
	 * Writes every field under the keys jsonToObject reads. Each comment is written with the keys
	 * SurveyCommentVo reads, since SurveyCommentVo itself builds no param. A BMI that is not a
	 * finite number is written as 0, because JSON cannot hold it.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			// Reads the field directly. A NaN BMI goes out as 0, which jsonToObject then cannot
			// tell apart from a missing BMI.
			param.put("BMI", Float.isNaN(bmi) || Float.isInfinite(bmi) ? 0 : bmi);
			param.put("BMIScore", getBMIScore());
			param.put("BMITotalScore", getBMITotalScore());
			param.put("BodyScore", getBodyScore());
			param.put("BodyTotalScore", getBodyTotalScore());
			param.put("LifeStyleScore", getLifeStyleScore());
			param.put("LifeStyleTotalScore", getLifeStyleTotalScore());
			param.put("PhysiologyScore", getPhysiologyScore());
			param.put("PhysiologyTotalScore", getPhysiologyTotalScore());
			param.put("Score", getScore());
			param.put("TotalScore", getTotalScore());
			param.put("ZodiacName", getZodiacName());
			param.put("ZodiacIntroduction", getZodiacIntroduction());
			param.put("ZodiacImageUrl", getZodiacIamgeUrl());
			param.put("ConstellationName", getConstellationName());
			param.put("ConstellationIntroduction", getConstellationIntroduction());
			param.put("ConstellationImgUrl", getConstellationImgUrl());
			param.put("Time", getTime());
			// A null list writes no CommentList key, which reads back as null. An empty list
			// writes [], which reads back as an empty list.
			if (getCommentList() != null) {
				JSONArray array = new JSONArray();
				// Entries are written in list order, so the comments read back in the same order.
				for (int i = 0; i < getCommentList().size(); i++) {
					// The list must hold no null entries. A null one throws a NullPointerException
					// at the getter calls below, and the JSONException handler does not catch it.
					SurveyCommentVo comment = getCommentList().get(i);
					JSONObject one = new JSONObject();
					one.put("QuestionnaireId", comment.getQuestionnaireId());
					one.put("QuestionnaireTestCategory", comment.getQuestionnaireTestCategory());
					one.put("GainScoreComment", comment.getGainScoreComment());
					one.put("LoseScoreComment", comment.getLoseScoreComment());
					array.put(one);
				}
				param.put("CommentList", array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public float getBMI() {
		return bmi;
	}

	public void setBMI(float bmi) {
		this.bmi = bmi;
	}

	public int getBMIScore() {
		return bmiScore;
	}

	public void setBMIScore(int bmiScore) {
		this.bmiScore = bmiScore;
	}

	public int getBMITotalScore() {
		return bmiTotalScore;
	}

	public void setBMITotalScore(int bmiTotalScore) {
		this.bmiTotalScore = bmiTotalScore;
	}

	public int getBodyScore() {
		return bodyScore;
	}

	public void setBodyScore(int bodyScore) {
		this.bodyScore = bodyScore;
	}

	public int getBodyTotalScore() {
		return bodyTotalScore;
	}

	public void setBodyTotalScore(int bodyTotalScore) {
		this.bodyTotalScore = bodyTotalScore;
	}

	public int getLifeStyleScore() {
		return lifeStyleScore;
	}

	public void setLifeStyleScore(int lifeStyleScore) {
		this.lifeStyleScore = lifeStyleScore;
	}

	public int getLifeStyleTotalScore() {
		return lifeStyleTotalScore;
	}

	public void setLifeStyleTotalScore(int lifeStyleTotalScore) {
		this.lifeStyleTotalScore = lifeStyleTotalScore;
	}

	public int getPhysiologyScore() {
		return physiologyScore;
	}

	public void setPhysiologyScore(int physiologyScore) {
		this.physiologyScore = physiologyScore;
	}

	public int getPhysiologyTotalScore() {
		return physiologyTotalScore;
	}

	public void setPhysiologyTotalScore(int physiologyTotalScore) {
		this.physiologyTotalScore = physiologyTotalScore;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public String getZodiacName() {
		return zodiacName;
	}

	public void setZodiacName(String zodiacName) {
		this.zodiacName = zodiacName;
	}

	public String getZodiacIntroduction() {
		return zodiacIntroduction;
	}

	public void setZodiacIntroduction(String zodiacIntroduction) {
		this.zodiacIntroduction = zodiacIntroduction;
	}

	public String getZodiacIamgeUrl() {
		return zodiacIamgeUrl;
	}

	public void setZodiacIamgeUrl(String zodiacIamgeUrl) {
		this.zodiacIamgeUrl = zodiacIamgeUrl;
	}

	public String getConstellationName() {
		return constellationName;
	}

	public void setConstellationName(String constellationName) {
		this.constellationName = constellationName;
	}

	public String getConstellationIntroduction() {
		return constellationIntroduction;
	}

	public void setConstellationIntroduction(String constellationIntroduction) {
		this.constellationIntroduction = constellationIntroduction;
	}

	public String getConstellationImgUrl() {
		return constellationImgUrl;
	}

	public void setConstellationImgUrl(String constellationImgUrl) {
		this.constellationImgUrl = constellationImgUrl;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public List<SurveyCommentVo> getCommentList() {
		return commentList;
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes to it show in the next
	 * getSoaringParam output.
	 */
	public void setCommentList(List<SurveyCommentVo> commentList) {
		this.commentList = commentList;
	}
}
