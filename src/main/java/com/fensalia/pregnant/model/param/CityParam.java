package com.fensalia.pregnant.model.param;

import com.fensalia.pregnant.model.BaseParam;
import com.elvenor.io.http.net.SoaringParam;

import org.json.JSONException;

/**
 * Asks for the city data version, or for the city list of a given version.
 */
public class CityParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/** 城市数据版本号 */
	private int cityVersion;

	/**
	 * The paging keys of BaseParam plus this request's own keys. A null string is left out.
	 */
	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = super.getSoaringParam();
		try {
			param.put("CityVersion", cityVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public void setCityVersion(int cityVersion) {
		this.cityVersion = cityVersion;
	}
}
