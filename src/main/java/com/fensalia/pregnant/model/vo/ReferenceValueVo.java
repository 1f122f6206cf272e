/*
 * A plain holder for four string values per week: week, bpd, ac and fl. It has no JSON handling.
 * The values are set either through the four-argument constructor or through the setters.
 */
package com.fensalia.pregnant.model.vo;

public class ReferenceValueVo {
    private String week;
    private String bpd;
    private String ac;
    private String fl;
    public String getWeek() {
        return week;
    }
    public void setWeek(String week) {
        this.week = week;
    }
    public String getBpd() {
        return bpd;
    }
    public void setBpd(String bpd) {
        this.bpd = bpd;
    }
    public String getAc() {
        return ac;
    }
    public void setAc(String ac) {
        this.ac = ac;
    }
    public String getFl() {
        return fl;
    }
    public void setFl(String fl) {
        this.fl = fl;
    }
    /**
     * Arguments are assigned in the order week, bpd, ac, fl, so swapping two arguments stores them
     * in the wrong fields.
     */
    public ReferenceValueVo(String week,String bpd, String ac, String fl) {
        this.week = week;
        this.bpd = bpd;
        this.ac = ac;
        this.fl = fl;
    }
    public ReferenceValueVo() {
    }
    
	
}
