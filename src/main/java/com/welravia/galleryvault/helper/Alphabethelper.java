package com.welravia.galleryvault.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index strip of "#" and A to Z. A touch maps to a letter by how far down the view it
 * lands.
 */
public class Alphabethelper extends View {
		public static final String[] letters  ={"#","A", "B", "C", "D", "E", "F",
		"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
		"T","U", "V","W", "X", "Y", "Z" };
	private int selectedIndex = -1;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView letterOverlay;
	private final Paint paint = new Paint();

	public Alphabethelper(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	public int spToPx(int sp) {
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				r.getDisplayMetrics());
		return (int) px;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int previousIndex = selectedIndex;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Letter index from touch height. For example, height 540 and y 100 give 100 / 540 * 27 =
		// 5, which is "E". Results outside 0..26 are ignored below.
		final int index = (int) (y / getHeight() * letters.length);
		switch (action) {
			case MotionEvent.ACTION_UP:
				selectedIndex = -1;
				invalidate();
				if (letterOverlay != null) {
					letterOverlay.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				// The listener fires only when the letter changes, so dragging within one letter's
				// band notifies once.
				if (previousIndex != index) {
					if (index >= 0 && index < letters.length) {
						if (listener != null) {
							listener.onTouchingLetterChanged(letters[index]);
						}
						selectedIndex = index;
						invalidate();
					}
				}
				break;
		}
		// Every event is consumed, so the strip keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each letter gets an equal whole-pixel band, for example 540 / 27 = 20 px. Any remainder
		// is left blank at the bottom.
		int singleHeight = height / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.parseColor(ThemeColors.accentTextColors[0]));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(spToPx(10));
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#9C27B0"));
				paint.setFakeBoldText(true);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of band i. With 20 px bands, letter 0 is drawn at y
			// 20 and letter 1 at y 40.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Reset so the selected letter's colour and fake bold don't carry over to the next
			// letter.
			paint.reset();
		}

	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public void setTextView(TextView letterOverlay) {
		this.letterOverlay = letterOverlay;
	}



	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

}
