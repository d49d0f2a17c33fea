package com.evdeto.vatly.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evdeto.vatly.helper.GlobalVariables;

// Biểu đồ cột các kết quả (phần trăm 0..100)
public class ResultGraph extends View {

	private int[] values = new int[0];
	private int width;
	private int height;
	private int left;
	private int bottom;
	private int steps;

	private Paint gridPaint;
	private Paint textPaint;
	private Paint barPaint;

	public ResultGraph(Context context) {
		super(context);
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(Color.LTGRAY);
		gridPaint.setStrokeWidth(1);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setColor(Color.rgb(51, 153, 204));
	}

	// values: phần trăm; left: lề trái cho nhãn trục; bottom: lề dưới; steps: số bậc lưới
	public void setData(int[] values, int width, int height, int left, int bottom, int steps) {
		this.values = values;
		this.width = width;
		this.height = height;
		this.left = left;
		this.bottom = bottom;
		this.steps = steps;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = GlobalVariables.FONT_SIZE_GRAPHICS;
		textPaint.setTextSize(textSize);

		// vùng vẽ: chừa chỗ phía trên cho nhãn phần trăm của cột 100%
		float top = textSize * 2;
		float right = width - textSize;
		float base = height - bottom;
		float plotHeight = base - top;
		float plotWidth = right - left;

		// lưới và nhãn 0..100
		textPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= steps; i++) {
			float y = base - plotHeight * i / steps;
			canvas.drawLine(left, y, right, y, gridPaint);
			canvas.drawText(String.valueOf(100 * i / steps), left - 5, y + textSize / 3, textPaint);
		}

		// mỗi kết quả một cột, ghi phần trăm phía trên
		if (values.length == 0) return;
		textPaint.setTextAlign(Paint.Align.CENTER);
		float slot = plotWidth / values.length;
		for (int i = 0; i < values.length; i++) {
			float x = left + slot * i + slot / 5;
			float y = base - plotHeight * values[i] / 100;
			canvas.drawRect(x, y, x + slot * 3 / 5, base, barPaint);
			canvas.drawText(values[i] + "%", x + slot * 3 / 10, y - 5, textPaint);
		}
	}
}
