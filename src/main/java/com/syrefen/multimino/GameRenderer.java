/*
 * Draws one frame into a canvas at game resolution, which is the device size divided by the game's
 * SCALE. A frame is the scaled background, a gray, white-outlined cell for every nonzero mask
 * entry, then the pieces. The frame rate is added in red while a debugger is attached.
 */
package com.syrefen.multimino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Debug;
import android.util.Log;

class GameRenderer
{
    private static final String TAG = "ALR";
    private Game game;
    private Bitmap picture_bg;
    private int width;
    private int height;
    private int fps;

    void setFps(int fps)
    {

        this.fps = fps;
    }
    
    /**
     * The background is decoded and scaled to game resolution once here, so drawBg only blits it
     * at 0,0.
     */
    GameRenderer(Context context, Game newGame)
    {
        game = newGame;
        Device device = new Device(context);
        width  = device.getWidth()  / game.getSCALE();
        height = device.getHeight() / game.getSCALE();
        picture_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg3);
        picture_bg = Bitmap.createScaledBitmap(picture_bg, width, height, true);
    }

    private void drawFps(Canvas canvas, int fps)
    {
        if (canvas != null)
        {
            Paint paint = new Paint();
            paint.setColor(Color.RED);

            // Text size follows the game area, e.g. a 600-pixel-high game rect gives 20-pixel
            // text.
            paint.setTextSize(game.getGameRect().height()/30);
            canvas.drawText(Integer.toString(fps), 10/game.getSCALE(), 35, paint);
        }
    }

    private void drawBg(Canvas canvas)
    {
        canvas.drawBitmap(picture_bg, 0, 0, null);

        Rect r;
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        Size fullSize = game.getFullSize();

        // The mask is indexed [x][y]; only cells with a nonzero entry are drawn, as a fill with a
        // 3-pixel stroke on top.
        for (int y=0; y<fullSize.y; y++)
            for (int x=0; x<fullSize.x; x++)
                if (game.getMask()[x][y] != 0)
                {
                    r = game.getCellRect(x, y);

                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.GRAY);
                    canvas.drawRect(r, paint);

                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.WHITE);
                    canvas.drawRect(r, paint);
                }
    }

    void draw(Canvas canvas)
    {
        try
        {
            drawBg(canvas);
            drawPieces(canvas);

            if (Debug.isDebuggerConnected())
                drawFps(canvas, fps);
        }
        catch( Exception e )
        {
            // Any exception is logged and the rest of the frame is skipped, so a drawing error
            // does not reach the caller's loop.
            Log.e(TAG, "Drawing failed", e);
        }
    }

    private void drawPieces(Canvas canvas)
    {
        for (Piece piece : game.getPieces())
            piece.draw(canvas);

        // Selected pieces are drawn a second time after all others, so a dragged piece appears on
        // top.
        for (Piece piece : game.getPieces())
            if (piece.selected)
                piece.draw(canvas);
    }
}
