/*
 * Maps a province record, including its nested city list, from a JSON object into fields, and
 * writes the same fields back out under the same keys. jsonToObject fills the fields through the
 * setters, and each city element becomes a CityVo. getSoaringParam reads the fields back through
 * the getters to build the request parameters.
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
 * 
 * 省区
 */
public class ProvinceVo extends BaseJsonVo {
    private static final long serialVersionUID = 765889945706455622L;
    
    /**
     * 省区ID
     */
    private String provinceId;
    
    /**
     * 省区名称
     */
    private String provinceName;
    
    /**
     * 版本号
     */
    private int version;
    
    /**
     * 城市信息列表
     */
    private List<CityVo> cityList;
    
    public ProvinceVo() {

    }

    public ProvinceVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves every field untouched. The list then stays null rather than empty.
        if (jsonOfVo != null) {
            this.setProvinceId(jsonOfVo.optString("ProvinceId", ""));
            this.setProvinceName(jsonOfVo.optString("ProvinceName", ""));
            // The JSON key "ProvinceVersion" fills the version field. A missing or non-numeric
            // value gives 0.
            this.setVersion(jsonOfVo.optInt("ProvinceVersion", 0));
            JSONArray cityItemArray = jsonOfVo
                    .optJSONArray("CityList");
            // A new list is always built. A missing "CityList" gives an empty list, not null, so
            // callers can loop over it without a null check.
            List<CityVo> cities = new ArrayList<CityVo>();
            for (int i = 0; cityItemArray != null && i < cityItemArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed unchanged to the CityVo constructor.
                CityVo cityVo = new CityVo(
                        cityItemArray.optJSONObject(i));
                cities.add(cityVo);
            }
            this.setCityList(cities);
        }

    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("ProvinceId", this.getProvinceId());
            param.put("ProvinceName", this.getProvinceName());    
            param.put("ProvinceVersion", this.getVersion());
            // The list of CityVo objects is put into the parameter as it is. It is not converted
            // to JSON here.
            param.put("CityList", this.getCityList());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<CityVo> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityVo> cityList) {
        this.cityList = cityList;
    }

    
}
