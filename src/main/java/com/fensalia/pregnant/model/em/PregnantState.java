package com.fensalia.pregnant.model.em;

//孕期状态，相当于大数据分期
public class PregnantState {
	/**待孕*/
	public static final int STATE_PRE_PREGNANT = 1; 
	
	/**孕期*/
	public static final int STATE_PREGNANT = 2; 
}
