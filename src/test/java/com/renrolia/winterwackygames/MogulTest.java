/*
 * Plays a full free-mode Mogul round through GameHost in real time, polling MiniGame's private
 * fields every 20 ms and acting on what they show. Each zone the meter enters is hit once,
 * alternating touch and keys. Arrow sequences are entered in rounds 1, 2 and 4 and left to time
 * out in rounds 3 and 5, and the first of them is interrupted by a pause. The test keeps its own
 * tally of hits, jump points and best streak, checks that tally against MiniGame's counters and
 * total score, and then leaves the results screens.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Mogul played through ActivityMain and GameLoop, from free mode's instructions to "Play again?". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MogulTest {
   /**
    * Reads an int field of MiniGame through GameHost; MogulRulesTest uses it too.
    */
   static int get(String name) {
      return GameHost.intField(MiniGame.class, name);
   }

   @Test
   public void hitsAndJumpsPlayedAreWhatTheResultsCount() {
      GameHost host = new GameHost();
      host.toInstructions(1);
      assertEquals(2, GameLoop.currentEvent);
      host.key(23);
      // Key 23 (DPAD_CENTER) leaves the instructions; the round starts once screen 2 is reached.
      assertTrue(host.waitFor(2, 5000));
      // Every zone is hit once, by touch and keys 4/6 in turn; the arrows are entered in rounds
      // 1 (arrow keys), 2 (touch) and 4 (keys 2/6/8/4), and left to time out in rounds 3 and 5.
      int hits = 0, visit = -1, jumps = 0, streak = 0, best = 0, paused = 0;
      // Keys for arrows 0 up, 1 right, 2 down, 3 left. Row 0 holds the DPAD keycodes, and row 1
      // holds keycodes 9, 13, 15 and 11, the digits 2, 6, 8 and 4. The row is chosen by attempts /
      // 4, so round 1 gets row 0 and round 4 gets row 1.
      int[][] keys = {{19, 22, 20, 21}, {9, 13, 15, 11}};
      // Touch points for the four arrows: top centre, right, bottom centre and left.
      int[][] thirds = {{120, 30}, {220, 160}, {120, 295}, {20, 160}};
      // A three-minute limit, so the loop cannot spin forever if the round never settles.
      long end = System.currentTimeMillis() + 180000;
      while(get("settling") == 0 && System.currentTimeMillis() < end) {
         int attempts = get("attempts");
         if(get("phase") == 2) {
            int m = get("meter"), z = get("zoneWidth"), d = get("direction");
            // A zone counts only while the meter is heading into its end: the upper zone while
            // rising, the lower zone while falling.
            boolean high = m >= 10000 - z && d == 1;
            // attempts * 100 + bounceCount identifies one zone visit, so each visit is hit only
            // once; round 2 at bounce 5 gives 205.
            if((high || m <= z && d == -1) && attempts * 100 + get("bounceCount") != visit) {
               visit = attempts * 100 + get("bounceCount");
               if(++hits % 2 == 0) {
                  // Even hits use keys 13 or 11 (digits 6 or 4), odd hits a tap at x 200 or 40,
                  // always on the side of the zone.
                  host.key(high ? 13 : 11);
               } else {
                  host.tap(high ? 200 : 40, 160);
               }
            }
         } else if(get("phase") == 3 && attempts != 3 && attempts != 5) {
            // Only the first arrow phase is paused: BACK opens screen 40, and after 1.5 s a tap at
            // (60, 105) resumes at screen 2. The timer must have lost less than 1000 ms, which
            // shows it stood still during the pause.
            if(paused++ == 0) {
               host.keyToScreen(4, 40);
               int left = get("timeLeft");
               host.sleep(1500);
               host.tap(60, 105);
               assertTrue(host.waitFor(2, 3000));
               assertTrue("the arrow timer counted the pause", get("timeLeft") > left - 1000);
            }
            byte[] seq = (byte[])GameHost.field(MiniGame.class, "sequence");
            int i = get("matchIndex");
            if(i < seq.length) {
               if(attempts == 2) {
                  host.tap(thirds[seq[i]][0], thirds[seq[i]][1]);
               } else {
                  host.key(keys[attempts / 4][seq[i]]);
               }
               // Waits until the arrow registers or its timer runs out, so the next pass reads the
               // right matchIndex.
               while(get("matchIndex") == i && get("timeLeft") > 0) {
                  host.sleep(20);
               }
               if(get("matchIndex") == seq.length) {
                  // A completed sequence is scored as recordSequence does: (length - 1) * 2000.
                  jumps += (seq.length - 1) * 2000;
                  best = Math.max(best, ++streak);
               }
            }
         } else if(attempts == 3 || attempts == 5) {
            // Rounds 3 and 5 time out, which breaks the streak the same way resetSequence does.
            streak = 0;
         }
         host.sleep(20);
      }
      assertEquals(1, get("settling"));
      assertTrue(hits > 10 && jumps > 0);
      assertEquals(hits, get("hitCount"));
      assertEquals(hits, get("bestCombo"));
      assertEquals(jumps, get("sequenceScore"));
      // The total is hitCount times bestCombo, which is hits squared since no zone was missed,
      // plus the jump points times 2^best; 20 hits, 10000 jump points and a best of 2 give 400 +
      // 40000.
      assertEquals(hits * hits + jumps * (1 << best), get("totalScore"));
      // The results: the finish banner slides in, OK puts up the panels, a touch goes on.
      host.leaveResults(() -> get("bannerX") <= GameLoop.halfWidth, () -> get("panelX") <= GameState.screenWidth >> 4);
   }
}
