/*
 * Codes for where a voice screen was entered from: home or nutritionist.
 */
package com.fensalia.pregnant.model.em;

public class VoiceType {
	public static final int HOME_VOICE = 1; //查看首页声音进来的类型
	public static final int PRIVATE_NUTRITION_VOICE_VOICE = 2;//查看营养师声音进来的类型
}
