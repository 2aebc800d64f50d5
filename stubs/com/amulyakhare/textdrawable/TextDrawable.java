package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/** Small letter avatar written from its callers: a filled circle of one colour with its text centred on it, made through a builder. */
public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int width, int height) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        setIntrinsicWidth(width);
        setIntrinsicHeight(height);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder round();
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    private static final class Builder implements IShapeBuilder, IConfigBuilder, IBuilder {
        private int width = -1;
        private int height = -1;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, width, height);
        }
    }
}
