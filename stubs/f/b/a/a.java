package f.b.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** Small letter avatar written from its callers: a filled circle of one colour with its text centred on it, made through a builder. */
public class a extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private a(String text, int color, int width, int height) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static d_2 a() {
        return new d_2();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    public static final class d_2 {
        private int width = -1;
        private int height = -1;

        public d_2 d() {
            return this;
        }

        public d_2 c(int width) {
            this.width = width;
            return this;
        }

        public d_2 e(int height) {
            this.height = height;
            return this;
        }

        public d_2 a() {
            return this;
        }

        public c b() {
            return new c(width, height);
        }
    }

    public static final class c {
        private final int width;
        private final int height;

        private c(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public a f(String text, int color) {
            return new a(text, color, width, height);
        }
    }
}
