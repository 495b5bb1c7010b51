/*
 * Caches one binder per GameActivity, created on first request, and installs the latest
 * GameScreen's surface as the content view of GameActivity.activity.
 */
package app.draw;

import java.util.Hashtable;

import app.engine.host.GameActivity;

public class ActivityBinder {
    private static final Hashtable instances = new Hashtable(1);
    private GameActivity activity;

    private ActivityBinder(GameActivity activity) {
        this.activity = activity;
    }

    public static ActivityBinder getInstance(GameActivity activity) {
        ActivityBinder instance = (ActivityBinder)instances.get(activity);
        if(instance == null) {
            instance = new ActivityBinder(activity);
            instances.put(activity, instance);
        }

        return instance;
    }

    public void applyView(BaseScreen screen) {
        // Uses the GameScreen most recently constructed, whose view is its GameSurfaceView.
        GameActivity.activity.setContentView(GameScreen.instance.getView());
    }
}
