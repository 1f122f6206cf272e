package com.fensalia.pregnant.model.vo;

import com.fensalia.pregnant.model.BaseJsonVo;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's profile. It is read from the login, register, guest and profile replies, and it is
 * sent, under the same keys, to log in, register, change state or save the profile.
 * <p>
 * Only what has a value is sent: a field that was never set, neither by a setter nor from a key
 * present in a reply, is left out of getSoaringParam. So a request built from a fresh object
 * carries just the fields the caller set, and never resets the others to 0 or false.
 */
public class MemberVo extends BaseJsonVo {

	private static final long serialVersionUID = 1L;

	/** 会员id */
	private String memberId;
	/** 登录用户名 */
	private String userName;
	/** 密码（已加密） */
	private String password;
	/** 手机号 */
	private String mobile;
	/** 昵称 */
	private String nickName;
	/** 头像url */
	private String portraitUrl;
	/** 邮箱 */
	private String email;
	/** 城市id */
	private String cityId;
	/** 民族 */
	private String nation;
	/** 孕期状态："1"备孕，"2"怀孕 */
	private String pregnancyStatus;
	/** 备孕开始日期，yyyy-MM-dd */
	private String pregnantDate;
	/** 预产期 */
	private String EDC;
	/** 末次月经日期 */
	private String LMP;
	/** 忌口食物 */
	private String avoidCertainFood;
	/** 过敏源 */
	private String anaphylactogen;
	/** 年龄 */
	private Integer age;
	/** 身高，厘米 */
	private Integer height;
	/** 资料完整度，百分比 */
	private Integer infoIntegrity;
	/** 活跃积分 */
	private Integer activePoint;
	/** 来源：0游客，1手机注册，2新浪，3微信，4QQ */
	private Integer sourceType;
	/** 孕前体重 */
	private Double prePregnancyWeight;
	/** 是否有忌口 */
	private Boolean hasAvoidCertainFood;
	/** 是否有过敏源 */
	private Boolean hasAnaphylactog;

	public MemberVo() {
	}

	public MemberVo(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Reads only the keys present; absent ones leave their field unset, so they are not sent
	 * back. A JSON null string reads as the text "null", which the screens check for. The two
	 * flags accept a boolean or a number, non-zero meaning true.
	 */
	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (jsonOfVo == null) {
			return;
		}
		if (jsonOfVo.has("MemberId")) {
			setMemberId(jsonOfVo.optString("MemberId"));
		}
		if (jsonOfVo.has("UserName")) {
			setUserName(jsonOfVo.optString("UserName"));
		}
		if (jsonOfVo.has("Password")) {
			setPassword(jsonOfVo.optString("Password"));
		}
		if (jsonOfVo.has("Mobile")) {
			setMobile(jsonOfVo.optString("Mobile"));
		}
		if (jsonOfVo.has("NickName")) {
			setNickName(jsonOfVo.optString("NickName"));
		}
		if (jsonOfVo.has("PortraitUrl")) {
			setPortraitUrl(jsonOfVo.optString("PortraitUrl"));
		}
		if (jsonOfVo.has("Email")) {
			setEmail(jsonOfVo.optString("Email"));
		}
		if (jsonOfVo.has("CityId")) {
			setCityId(jsonOfVo.optString("CityId"));
		}
		if (jsonOfVo.has("Nation")) {
			setNation(jsonOfVo.optString("Nation"));
		}
		if (jsonOfVo.has("PregnancyStatus")) {
			setPregnancyStatus(jsonOfVo.optString("PregnancyStatus"));
		}
		if (jsonOfVo.has("PregnantDate")) {
			setPregnantDate(jsonOfVo.optString("PregnantDate"));
		}
		if (jsonOfVo.has("EDC")) {
			setEDC(jsonOfVo.optString("EDC"));
		}
		if (jsonOfVo.has("LMP")) {
			setLMP(jsonOfVo.optString("LMP"));
		}
		if (jsonOfVo.has("AvoidCertainFood")) {
			setAvoidCertainFood(jsonOfVo.optString("AvoidCertainFood"));
		}
		if (jsonOfVo.has("Anaphylactogen")) {
			setAnaphylactogen(jsonOfVo.optString("Anaphylactogen"));
		}
		if (jsonOfVo.has("Age")) {
			setAge(jsonOfVo.optInt("Age", 0));
		}
		if (jsonOfVo.has("Height")) {
			setHeight(jsonOfVo.optInt("Height", 0));
		}
		if (jsonOfVo.has("InfoIntegrity")) {
			setInfoIntegrity(jsonOfVo.optInt("InfoIntegrity", 0));
		}
		if (jsonOfVo.has("ActivePoint")) {
			setActivePoint(jsonOfVo.optInt("ActivePoint", 0));
		}
		if (jsonOfVo.has("SourceType")) {
			setSourceType(jsonOfVo.optInt("SourceType", 0));
		}
		if (jsonOfVo.has("PrePregnancyWeight")) {
			setPrePregnancyWeight(jsonOfVo.optDouble("PrePregnancyWeight", 0));
		}
		if (jsonOfVo.has("HasAvoidCertainFood")) {
			setHasAvoidCertainFood(readFlag(jsonOfVo, "HasAvoidCertainFood"));
		}
		if (jsonOfVo.has("HasAnaphylactog")) {
			setHasAnaphylactog(readFlag(jsonOfVo, "HasAnaphylactog"));
		}
	}

	private static boolean readFlag(JSONObject json, String key) {
		Object value = json.opt(key);
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		return json.optBoolean(key, false);
	}

	/**
	 * Same keys as jsonToObject. Unset fields are left out (a null value removes the key). A
	 * failed put prints the trace and the partly filled param is still returned.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("MemberId", memberId);
			param.put("UserName", userName);
			param.put("Password", password);
			param.put("Mobile", mobile);
			param.put("NickName", nickName);
			param.put("PortraitUrl", portraitUrl);
			param.put("Email", email);
			param.put("CityId", cityId);
			param.put("Nation", nation);
			param.put("PregnancyStatus", pregnancyStatus);
			param.put("PregnantDate", pregnantDate);
			param.put("EDC", EDC);
			param.put("LMP", LMP);
			param.put("AvoidCertainFood", avoidCertainFood);
			param.put("Anaphylactogen", anaphylactogen);
			param.put("Age", age);
			param.put("Height", height);
			param.put("InfoIntegrity", infoIntegrity);
			param.put("ActivePoint", activePoint);
			param.put("SourceType", sourceType);
			// JSON cannot hold NaN, so an unparsable weight is left out rather than failing.
			if (prePregnancyWeight != null && !prePregnancyWeight.isNaN()
					&& !prePregnancyWeight.isInfinite()) {
				param.put("PrePregnancyWeight", prePregnancyWeight);
			}
			param.put("HasAvoidCertainFood", hasAvoidCertainFood);
			param.put("HasAnaphylactog", hasAnaphylactog);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getPregnancyStatus() {
		return pregnancyStatus;
	}

	public void setPregnancyStatus(String pregnancyStatus) {
		this.pregnancyStatus = pregnancyStatus;
	}

	public String getPregnantDate() {
		return pregnantDate;
	}

	public void setPregnantDate(String pregnantDate) {
		this.pregnantDate = pregnantDate;
	}

	public String getEDC() {
		return EDC;
	}

	public void setEDC(String eDC) {
		EDC = eDC;
	}

	public String getLMP() {
		return LMP;
	}

	public void setLMP(String lMP) {
		LMP = lMP;
	}

	public String getAvoidCertainFood() {
		return avoidCertainFood;
	}

	public void setAvoidCertainFood(String avoidCertainFood) {
		this.avoidCertainFood = avoidCertainFood;
	}

	public String getAnaphylactogen() {
		return anaphylactogen;
	}

	public void setAnaphylactogen(String anaphylactogen) {
		this.anaphylactogen = anaphylactogen;
	}

	/**
	 * @return the age, 0 when unset
	 */
	public int getAge() {
		return age == null ? 0 : age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * @return the height, 0 when unset
	 */
	public int getHeight() {
		return height == null ? 0 : height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * @return the profile integrity percentage, 0 when unset
	 */
	public int getInfoIntegrity() {
		return infoIntegrity == null ? 0 : infoIntegrity;
	}

	public void setInfoIntegrity(int infoIntegrity) {
		this.infoIntegrity = infoIntegrity;
	}

	/**
	 * @return the active points, 0 when unset
	 */
	public int getActivePoint() {
		return activePoint == null ? 0 : activePoint;
	}

	public void setActivePoint(int activePoint) {
		this.activePoint = activePoint;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	/**
	 * @return the pre-pregnancy weight, 0 when unset
	 */
	public double getPrePregnancyWeight() {
		return prePregnancyWeight == null ? 0 : prePregnancyWeight;
	}

	public void setPrePregnancyWeight(double prePregnancyWeight) {
		this.prePregnancyWeight = prePregnancyWeight;
	}

	/**
	 * @return whether the member avoids some food, false when unset
	 */
	public boolean isHasAvoidCertainFood() {
		return hasAvoidCertainFood != null && hasAvoidCertainFood;
	}

	public void setHasAvoidCertainFood(boolean hasAvoidCertainFood) {
		this.hasAvoidCertainFood = hasAvoidCertainFood;
	}

	/**
	 * @return whether the member has allergies, false when unset
	 */
	public boolean isHasAnaphylactog() {
		return hasAnaphylactog != null && hasAnaphylactog;
	}

	public void setHasAnaphylactog(boolean hasAnaphylactog) {
		this.hasAnaphylactog = hasAnaphylactog;
	}
}
