package com.seltarel.PLANETCloudViewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A button drawn by myItemTouchHelperCallBack in the space a swiped row uncovers: a filled
 * rectangle in the given colour with white text; a tap inside it calls the listener with the
 * row's adapter position.
 */
public class MyButton {

    private final String text;
    private final int textSize;
    private final int cornerRadius;
    private final int color;
    private final DeleteClickListener listener;

    /**
     * @param textSize     label text size in pixels
     * @param cornerRadius corner radius of the filled rectangle in pixels
     * @param color        fill colour
     */
    public MyButton(Context context, String text, int textSize, int cornerRadius, int color, DeleteClickListener listener) {
        this.text = text;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.listener = listener;
    }

    /**
     * Draws the button into rect.
     */
    public void onDraw(Canvas canvas, RectF rect) {
        // Each draw uses a fresh Paint, so the colour and text settings never leak between
        // buttons.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Puts the baseline so the text's bounds are centred on the rect. Example: centreY 50,
        // bounds top -20, bottom 4, height 24 gives y = 50 + 12 - 4 = 58, so the text spans 38 to
        // 62.
        float y = rect.centerY() + bounds.height() / 2f - bounds.bottom;
        canvas.drawText(text, rect.centerX(), y, paint);
    }

    /**
     * Does nothing when the button was made without a listener.
     */
    public void onClick(int position) {
        if (listener != null) {
            listener.onclick(position);
        }
    }
}
