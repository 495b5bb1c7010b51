/*
 * Builds a sprite on an empty data pool, selects sequence 3 and frame 6, and checks the frame is
 * kept. The pool is cleared before and after so other tests don't see the grown pool.
 */
package com.renrolia.winterwackygames.sprite;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpriteTest {
   @Test
   public void aFirstIdPastThePoolSizeGrowsThePool() {
      app.engine.host.GameActivity.assets = RuntimeEnvironment.getApplication().getAssets();
      Sprite.dataPool = null;
      Sprite sprite = new Sprite(1, new String[]{null}, "luge/luge.anu", 0, 0, 1);
      sprite.setSequence(3);
      sprite.setFrame(6);
      assertEquals(6, sprite.getFrame());
      Sprite.dataPool = null;
   }
}
