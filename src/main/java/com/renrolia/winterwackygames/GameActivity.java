/*
 * Starts and stops the game host. The first startApp creates the shared game loop, binds it as the
 * view, runs it on a new thread and keeps each of these in a static field. Later startApp calls
 * are passed on to the loop's onStop instead.
 */
package com.renrolia.winterwackygames;

import app.draw.ActivityBinder;

public class GameActivity extends app.engine.host.GameActivity {
    ///////////////////////////////////////////////////////////////
    // STATIC
    ///////////////////////////////////////////////////////////////
    public static GameActivity instance;
    public static GameLoop gameLoop;
    public static ActivityBinder binder;
    public static Thread gameThread;
    
    ///////////////////////////////////////////////////////////////
    // CONTROL
    ///////////////////////////////////////////////////////////////
    public static void requestShutdown() {
        // Needs instance, which only the first startApp sets.
        instance.shutdown(true);
    }
    
    @Override
    public void startApp() {
        // loopStarted marks that the loop already exists: the first call builds the loop and thread,
        // later calls go to onStop.
        if (!GameLoop.loopStarted) {
            instance = this;
            gameLoop = new GameLoop();
            binder = ActivityBinder.getInstance(instance);
            binder.applyView(gameLoop);
            gameThread = new Thread(gameLoop);
            gameThread.start();
            GameLoop.loopStarted = true;
        } else {
            gameLoop.onStop();
        }
    }
    
    /**
     * Stops music, asks for a garbage collection, calls the host's notifyDestroyed and then drops
     * the static instance.
     */
    public void shutdown(boolean noRestart) {
        MusicPlayer.stop();
        System.gc();
        notifyDestroyed();
        instance = null;
    }
}
