/*
 * Exercises the persistence layer directly, without starting the game. It covers the raw record
 * store's id numbering, overwrite, reopen and delete, then the tournament, difficulty and avatar
 * stores. Each test runs against the Robolectric application.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.storage.RecordStorage;
import app.core.storage.RecordStorageException;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
   /**
    * Runs before each test, so every store call below sees the Robolectric application as the
    * activity context.
    */
   @Before
   public void setUp() {
      app.engine.host.GameActivity.context = RuntimeEnvironment.getApplication();
   }

   @Test
   public void recordIdsStartAtOneAndRecordsOutliveTheStore() throws Exception {
      RecordStorage store = RecordStorage.open("test", true);
      // Ids start at 1 and rise by one per add; the first record keeps bytes 7 and 5 (offset 1,
      // length 2) until it is overwritten below.
      assertEquals(1, store.addRecord(new byte[]{9, 7, 5}, 1, 2));
      assertEquals(2, store.addRecord(new byte[]{3}, 0, 1));
      // Overwriting keeps the id and the count, so the reopened store still has two records, with
      // record 1 now holding just {4}.
      store.setRecord(1, new byte[]{4}, 0, 1);
      store.close();
      RecordStorage again = RecordStorage.open("test", false);
      assertEquals(2, again.getRecordCount());
      assertArrayEquals(new byte[]{4}, again.getRecord(1));
      assertArrayEquals(new byte[]{3}, again.getRecord(2));
      // Id 3 was never added, so reading it must throw.
      try {
         again.getRecord(3);
         fail();
      } catch (RecordStorageException e) {
      }
      RecordStorage.delete("test");
      // After delete, opening without the create flag must throw, which shows the data is gone.
      try {
         RecordStorage.open("test", false);
         fail();
      } catch (RecordStorageException e) {
      }
   }

   @Test
   public void pendingRoundsAreTheSetBitsOfRecordTwoAndToggleOneAtATime() {
      TournamentStore.saveNewTournament((byte)2);
      assertArrayEquals(new byte[]{1, 2, 3, 4}, TournamentStore.readUnlockedLevels());
      TournamentStore.toggleLevelBit((byte)2);
      assertArrayEquals(new byte[]{1, 3, 4}, TournamentStore.readUnlockedLevels());
      TournamentStore.toggleLevelBit((byte)2);
      assertArrayEquals(new byte[]{1, 2, 3, 4}, TournamentStore.readUnlockedLevels());
      assertEquals(2, TournamentStore.readTournamentDifficulty());
   }

   @Test
   public void unreadableStoreFallsBackToFiveSlots() {
      assertEquals(5, TournamentStore.readUnlockedLevels().length);
      assertEquals(-1, TournamentStore.readDifficulty());
      TournamentStore.initDifficultyState();
      assertEquals(1, TournamentStore.readDifficulty());
   }

   @Test
   public void avatarSavedTwiceLoadsTheLastWithItsName() {
      AvatarStore.setAvatarIndex((byte)1);
      AvatarStore.setPlayerName(null);
      AvatarStore.saveToStore();
      AvatarStore.setAvatarIndex((byte)3);
      AvatarStore.setPlayerName("BOB");
      AvatarStore.saveToStore();
      AvatarStore.setAvatarIndex((byte)-1);
      AvatarStore.setPlayerName(null);
      AvatarStore.loadFromStore();
      assertEquals(3, AvatarStore.getAvatarIndex());
      assertEquals("BOB", AvatarStore.getPlayerName());
   }
}
