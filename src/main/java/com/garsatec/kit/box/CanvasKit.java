package com.garsatec.kit.box;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Canvas drawing helpers.
 */
public class CanvasKit {

	/**
	 * Draws the text centred horizontally and vertically in the rectangle, with the paint's
	 * current size and colour. The paint's alignment is left as it was.
	 */
	public static void drawTextInCenter(Canvas canvas, float left, float top, float right, float bottom, Paint paint,
			String text) {
		if (canvas == null || paint == null || text == null) {
			return;
		}
		Paint.Align align = paint.getTextAlign();
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float x = (left + right) / 2f;
		float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(text, x, baseline, paint);
		paint.setTextAlign(align);
	}
}
