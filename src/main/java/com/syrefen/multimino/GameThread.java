package com.syrefen.multimino;

import android.util.Log;

public class GameThread extends Thread
{
    private static final String TAG = "ALR";
    private static final int MAX_FPS = 30;
    /**
     * Integer division: 1000 / 30 gives 33 ms.
     */
    private static final int FRAME_PERIOD = 1000 / MAX_FPS;
    private static final int STAT_INTERVAL = 1000;
    private volatile boolean running;
    
    private GameSurface gameSurface;
    private long lastStatusStore = 0;           //the last time the status was stored
    private long statusIntervalTimer = 0;       //the status time counter
    private int frameCountPerStatCycle = 0;     //number of frames used for the cycle.
    
    GameThread(GameSurface gameSurface)
    {
        this.gameSurface = gameSurface;
    }

    @Override
    public void run()
    {
        long beginTime;             //the time when the cycle begun
        int timeDiff;               //the time it took for the cycle to execute
        int sleepTime;              //ms to sleep
        int framesSkipped;          //number of frames being skipped
        
        Log.d(TAG,"Starting game loop");
        while (running)
        {
            framesSkipped = 0;
            beginTime = System.currentTimeMillis();
            gameSurface.getGame().update();
            gameSurface.updateSurfaceView();
    
            timeDiff = (int)(System.currentTimeMillis() - beginTime);
            sleepTime = FRAME_PERIOD-timeDiff;
            
            //if sleep time >0 we're OK
            if (sleepTime > 0)
            {
                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (InterruptedException ignored) {}
            }
            
            //if sleepTime < 0 ) we need to skip frame
            while ((sleepTime) < 0 && (Math.abs(sleepTime) > FRAME_PERIOD))
            {
                //we need to catch up
                gameSurface.getGame().update(); //update without rendering
                sleepTime += FRAME_PERIOD;      //add frame period to check if in next frame
                framesSkipped++;
            }
            
            if (framesSkipped > 0)
                Log.d(TAG,"Skipped:" + framesSkipped);
            
            //for statistics
            storeStats();
        }
    }
    
    /**
     * Counts frames and, once STAT_INTERVAL ms have passed, gives the game the count for that
     * interval as fps.
     */
    private void storeStats()
    {
        frameCountPerStatCycle++;
        // Adding now minus the old value leaves the current time.
        statusIntervalTimer += (System.currentTimeMillis() - statusIntervalTimer);
        
        //check the actual time
        if (statusIntervalTimer >= lastStatusStore + STAT_INTERVAL)
        {
            int fps = frameCountPerStatCycle;//the actual frames per status check interval

            //reset the stats
            statusIntervalTimer = 0;
            frameCountPerStatCycle = 0;
            statusIntervalTimer = System.currentTimeMillis();
            lastStatusStore = statusIntervalTimer;

            gameSurface.getGame().setFps(fps);
        }
    }
    
    void pause()
    {
        // The loop exits after finishing its current frame.
        running = false;
    }
    
    void unPause()
    {
        running = true;
    }
}
