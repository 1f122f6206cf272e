/*
 * Reply levels under a question: answer, follow-up question, then reply to that follow-up.
 */
package com.fensalia.pregnant.model.em;

public class ReplyType {
	//答案回复
	public static final int MAIN_REPLY = 1;
	//追答回复
	public static final int FOLLOW_ASK = 2;
	//追答回复后的回复
	public static final int FOLLOW_REPLY = 3;
}
