/*
 * Hosts the game on a SurfaceView. When the surface is created, it allocates an offscreen bitmap
 * at the view size divided by Game.SCALE and starts a GameThread. That thread's loop calls
 * updateSurfaceView, where the game draws into the bitmap and the bitmap is posted scaled back up.
 * Touches are converted to the same reduced coordinates: ACTION_DOWN selects the piece under the
 * finger, ACTION_MOVE drags it and snaps a shadow to a free cell, and ACTION_UP rotates it on a
 * tap or drops it at the shadow. game must be set through setGame before the thread runs or
 * touches arrive, since both use it directly.
 */
package com.syrefen.multimino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

public class GameSurface extends SurfaceView implements SurfaceHolder.Callback
{
    private static final String TAG = "ALR";

    private final SurfaceHolder surfaceHolder;
    private Bitmap myCanvasBitmap = null;
    
    private Canvas myCanvas = null;
    private Matrix scaleMatrix;
    private Game game;
    /**
     * Offset in game pixels from the selected piece's top-left corner to the touch point, taken at
     * ACTION_DOWN. It is subtracted while moving so the piece does not jump under the finger.
     */
    private int dx;
    private int dy;
    /**
     * Cells between the piece's top-left cell and the touched cell; used to clamp drags so the
     * piece stays on screen.
     */
    private int dxCell = 0;
    private int dyCell = 0;
    /**
     * Raw screen pixels of the last ACTION_DOWN, compared in isSingleTap; unlike the drag values
     * they are not divided by SCALE.
     */
    private int downX;
    private int downY;
    /**
     * Created anew in every surfaceCreated, because a Java Thread can be started only once.
     */
    private GameThread thread;
    
    public GameSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setFocusable(true);

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }
    
    /**
     * Clears the thread's running flag so its loop ends after the current frame; thread is
     * assigned only in surfaceCreated.
     */
    void pause()
    {
        thread.pause();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        Log.i(TAG, "surface changed");
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.i(TAG, "surface created");
        
        // Game coordinates are screen pixels divided by SCALE; scaleMatrix scales the bitmap
        // back up by SCALE when posting.
        myCanvasBitmap = Bitmap.createBitmap(getWidth() / Game.SCALE,
                                             getHeight() / Game.SCALE,
                                             Bitmap.Config.ARGB_8888);
        myCanvas = new Canvas();
        myCanvas.setBitmap(myCanvasBitmap);
        scaleMatrix = new Matrix();
        scaleMatrix.setScale(Game.SCALE, Game.SCALE);

        // Built after the bitmap, canvas and matrix so the first frame finds them ready.
        thread = new GameThread(this);
        
        thread.unPause();
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.i(TAG, "surface destroyed");
        thread.pause();
        
        // surfaceCreated allocates a new bitmap and canvas each time, so this recycled bitmap is
        // not drawn into again by a later surface.
        myCanvasBitmap.recycle();
    }
    
    private void drawGame(Canvas canvas)
    {
        if (canvas != null)
        {
            // The game draws at reduced size into myCanvas, and the matrix scales it by SCALE,
            // e.g. with SCALE 2 a 540x960 bitmap fills a 1080x1920 surface.
            game.draw(myCanvas);
            canvas.drawBitmap(myCanvasBitmap, scaleMatrix, null);
        }
    }
    
    void updateSurfaceView()
    {
        Canvas canvas = null;
        
        try
        {
            // lockCanvas can return null when the surface is unavailable; drawGame then draws
            // nothing and the finally block posts nothing.
            canvas = surfaceHolder.lockCanvas();
            synchronized (surfaceHolder)
            {
                drawGame(canvas);
            }
        }
        finally
        {
            if (canvas != null)
            {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * A tap is an ACTION_UP that moved less than 5 px from the ACTION_DOWN point and lasted
     * strictly between a tenth of the tap timeout and the full timeout. With a 100 ms timeout,
     * that is between 10 and 100 ms.
     */
    private boolean isSingleTap(MotionEvent event)
    {
        boolean isTap = true;
        
        int currentY = Math.round(event.getY());
        int currentX = Math.round(event.getX());
        
        if ( event.getAction() != MotionEvent.ACTION_UP ||
             Math.abs( currentX - downX ) >= 5 ||
             Math.abs( currentY - downY ) >= 5 ||
             event.getEventTime() - event.getDownTime() <= ViewConfiguration.getTapTimeout()/10 ||
             event.getEventTime() - event.getDownTime() >= ViewConfiguration.getTapTimeout())
            isTap = false;
        
        return isTap;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event)
    {
        // Touch position in game coordinates, matching the cell rectangles and piece positions.
        float eventX = (event.getX() / Game.SCALE);
        float eventY = (event.getY() / Game.SCALE);

        // Returns true for every event, even while paused, so the view keeps receiving the rest of
        // each gesture.
        if (!game.isPaused())
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    downX = Math.round(event.getX());
                    downY = Math.round(event.getY());
                    Piece pieceDown;
                    Rect r;
                    
                    // findPos maps the touch to a board cell; a negative column or row means off
                    // the board and leaves c at -1. A positive cell color names the piece
                    // occupying that cell.
                    Pos posTouch = game.findPos((int) eventX, (int) eventY);
                    int c = -1;
                    if (posTouch.left >= 0 && posTouch.top >= 0)
                        c = game.getCellColor(posTouch.left, posTouch.top);
                    Log.d(TAG, "c="+c);
                    if (c > 0)
                    {
                        pieceDown = game.getPieceByColor(c);
                        pieceDown.select();
                        r = game.getCellRect(posTouch.left, posTouch.top);

                        // Distance from the piece's top-left corner to the touch: the offset
                        // inside the touched cell plus the whole cells between. Example: cell size
                        // 40, touch 15 px into column 5 of a piece whose left column is 3, gives
                        // dx = 15 + 2*40 = 95 and dxCell = 2.
                        dx = (int)(eventX - r.left + (posTouch.left - pieceDown.getGamePos().left) * game.getCellSize());
                        dy = (int)(eventY - r.top  + (posTouch.top  - pieceDown.getGamePos().top) * game.getCellSize());

                        dxCell = posTouch.left - pieceDown.getGamePos().left;
                        dyCell = posTouch.top  - pieceDown.getGamePos().top;

                        // Shifts posTouch back to the piece's top-left cell, so the shadow starts
                        // where the piece already lies.
                        posTouch.left -= dxCell;
                        posTouch.top  -= dyCell;
                        
                        pieceDown.setShadowScreenPos(pieceDown.screenPos.left, pieceDown.screenPos.top);
                        pieceDown.setShadowPos(posTouch.left, posTouch.top);
                        Log.d(TAG, "tx="+posTouch.left+" ty="+posTouch.top);
                        Log.d(TAG, "tx="+eventX+" ty="+eventY);
                        Log.d(TAG, "dx="+dx+" dy="+dy);
                        Log.d(TAG, "dxc="+dxCell+" dyc="+dyCell);
                    }
                    else
                    {
                        // Touch on an empty or off-board cell selects nothing; the cell offsets
                        // are cleared for the clamping in ACTION_MOVE.
                        dxCell = dyCell = 0;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                    Piece pieceUp = game.getSelected();
                    if (pieceUp != null)
                    {
                        int ux = (int)eventX;
                        int uy = (int)eventY;

                        // The shadow holds the last free position found while dragging, or the
                        // piece's own cell if it never reached a free one. A drop over an occupied
                        // spot therefore lands there.
                        Pos posUp = pieceUp.getShadowPos();
                        Log.d(TAG, "ux="+posUp.left+" uy="+posUp.top);
                        Log.d(TAG, "ux="+ux+" uy="+uy);

                        pieceUp.deselect();

                        // A negative shadow position skips placement and sound entirely.
                        if ((posUp.left >= 0) && (posUp.top >= 0))
                        {
                            // Tap: after rotate90 it tries the current top-left cell, then one
                            // cell left, right, up and down, and takes the first free one. It
                            // shifts the screen position by one cell to match. If none is free,
                            // rotate270 is applied and the fail sound plays.
                            if (isSingleTap(event))
                            {
                                pieceUp.rotate90();
                                if (game.isFreePos(posUp.left, posUp.top, pieceUp))
                                {
                                    game.setPiecePos(posUp.left, posUp.top, pieceUp);
                                }
                                else if (game.isFreePos(posUp.left-1, posUp.top, pieceUp))
                                {
                                    game.setPiecePos(posUp.left-1, posUp.top, pieceUp);
                                    pieceUp.setScreenPos(pieceUp.screenPos.left-game.getCellSize(), pieceUp.screenPos.top);
                                }
                                else if (game.isFreePos(posUp.left+1, posUp.top, pieceUp))
                                {
                                    game.setPiecePos(posUp.left+1, posUp.top, pieceUp);
                                    pieceUp.setScreenPos(pieceUp.screenPos.left+game.getCellSize(), pieceUp.screenPos.top);
                                }
                                else if (game.isFreePos(posUp.left, posUp.top-1, pieceUp))
                                {
                                    game.setPiecePos(posUp.left, posUp.top-1, pieceUp);
                                    pieceUp.setScreenPos(pieceUp.screenPos.left, pieceUp.screenPos.top-game.getCellSize());
                                }
                                else if (game.isFreePos(posUp.left, posUp.top+1, pieceUp))
                                {
                                    game.setPiecePos(posUp.left, posUp.top+1, pieceUp);
                                    pieceUp.setScreenPos(pieceUp.screenPos.left, pieceUp.screenPos.top+game.getCellSize());
                                }
                                else
                                {
                                    pieceUp.rotate270();
                                    game.sounds.fail();
                                }
                            }
                            else
                            {
                                // Drag release: the piece snaps on screen to the shadow cell's
                                // rectangle and is placed there in the game.
                                Rect r = game.getCellRect(posUp.left, posUp.top);
                                pieceUp.setScreenPos(r.left, r.top);
                                game.setPiecePos(posUp.left, posUp.top, pieceUp);
                            }

                            if (game.isPieceInField(pieceUp))
                            {
                                game.sounds.dropIn();
                            }
                            else
                            {
                                game.sounds.dropOut();
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    Piece pieceMove = game.getSelected();
                    if (pieceMove != null)
                    {
                        int mx = (int)eventX;
                        int my = (int)eventY;

                        // Clamps the touch point so the piece stays on screen. x runs from 0 up to
                        // the reduced width minus the columns from the touched one to the piece's
                        // right edge; y runs from the top panel down by the same rule for rows.
                        // Example: width 480, cell 40, a piece 3 cells wide touched in its second
                        // column gives size.x - dxCell = 2 and a maximum mx of 400.
                        if (mx < 0) mx=0;
                        if (mx > getWidth()/Game.SCALE-(pieceMove.size.x-dxCell)*game.getCellSize())
                            mx = getWidth()/Game.SCALE-(pieceMove.size.x-dxCell)*game.getCellSize();

                        if (my < game.getTopPanel()) my = game.getTopPanel();
                        if (my > getHeight()/Game.SCALE+game.getTopPanel()-(pieceMove.size.y-dyCell)*game.getCellSize())
                            my = getHeight()/Game.SCALE+game.getTopPanel()-(pieceMove.size.y-dyCell)*game.getCellSize();

                        pieceMove.setScreenPos(mx-dx, my-dy);

                        // Adding half a cell to the piece's top-left corner before findPos picks
                        // the cell nearest that corner instead of the one it merely overlaps.
                        Pos posMove = game.findPos(mx-dx+game.getCellSize()/2, my-dy+game.getCellSize()/2);
                        Log.d(TAG, "mx="+posMove.left+" my="+posMove.top);
                        Log.d(TAG, "mx="+mx+" my="+my);

                        // The shadow moves only to free positions; otherwise it stays at the last
                        // free one, which ACTION_UP drops onto.
                        if (game.isFreePos(posMove.left, posMove.top, pieceMove))
                        {
                            Log.d(TAG, "px=" + pieceMove.getGamePos().left + " py=" + pieceMove.getGamePos().top);
                            Log.d(TAG, "sx=" + posMove.left + " sy=" + posMove.top);
                            Rect r = game.getCellRect(posMove.left, posMove.top);

                            pieceMove.setShadowScreenPos(r.left, r.top);
                            pieceMove.setShadowPos(posMove.left, posMove.top);
                        }
                    }

                    break;
            }
        
        return true;
    }

    void setGame(Game g)
    {
        game = g;
    }

    Game getGame()
    {
        return game;
    }
}
