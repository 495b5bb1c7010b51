/*
 * Runs the game as a screen-state machine on a frame thread: run paces frames at about 40 ms, and
 * each onDraw reads one queued touch, sets up a newly entered state, calls that state's draw, then
 * its input handler, and finally applies queued key releases. screenState picks the branch in both
 * draw and input; states 1 to 5 are events, 21 and up the splash and menus, which move on by
 * assigning screenState. Key and touch callbacks only set flags or queue events, and ok, back and
 * choose consume the flags so each press acts once.
 */
package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import app.draw.GameScreen;
import com.renrolia.winterwackygames.sprite.Sprite;
import platform.device.Locale2;

/**
 * The game's main loop and screen-state machine. Each frame draws the current screen, then runs
 * its input; the screens' own logic lives in their draw calls, so nothing advances while the
 * screen is paused.
 */
public class GameLoop extends GameScreen implements Runnable {
   /**
    * Starts at 21, the splash screen.
    */
   public static byte screenState = 21;
   // The mode that started an event: 26 free mode, 27 tournament.
   public static byte returnState;
   /**
    * The highlighted menu row, shared by every menu; -1 means none, and it carries over between
    * screens unless enter sets it.
    */
   public static byte menuIndex = -1;
   public static byte currentEvent;
   public static byte difficulty = 1;
   // Touch UI: touch wording, on-screen arrows, no preselected row.
   public static boolean hasPointerEvents = true;
   /**
    * While false, the event carousel ignores OK and back and the avatar screen skips its key
    * handler.
    */
   public static boolean updatesEnabled = true;
   // An event is suspended in the pause menu.
   public static boolean eventSuspended;
   public static boolean loopStarted;
   public static boolean activityCreated;
   public static int frameCount;
   /**
    * The tick modulo 3, 5, 10 and 15: tick 17 gives 2, 2, 7 and 2.
    */
   public static int phase3;
   public static int phase5;
   public static int phase10;
   public static int phase15;
   // This frame's touch event: 0 none, 1 released, 2 pressed, 3 moved while held.
   public static int pointerState;
   public static int pointerX;
   public static int pointerY;
   /**
    * Where the current touch began, kept through moves until the next press.
    */
   public static int pressedX;
   public static int pressedY;
   public static boolean pointerDown;
   public static boolean keyFire;
   public static boolean keySoftLeft;
   public static boolean keySoftRight;
   public static boolean keyLeft;
   public static boolean keyRight;
   public static boolean keyUp;
   public static boolean keyDown;
   public static int hintY;
   public static int halfWidth;
   public static int halfHeight;
   public static int heightSixth;
   public static int heightTenth;
   public static int widthTenth;
   public static int widthTwentieth;
   public static int heightTwentieth;
   public static int heightQuarter;
   public static int heightFourteenth;
   public static int heightThird;
   public static int widthSixth;
   public static int widthSixteenth;
   public static int heightSeventh;
   public static int heightFortySecond;
   public static int heightFifth;
   public static int widthQuarter;
   private static int tick;
   /**
    * -1 matches no state, so the first frame always runs enter.
    */
   private static byte shownState = -1;
   /**
    * When the shown state was entered, for the splash screen's timeout.
    */
   private static long stateStart;
   // Touch events wait here, {action, x, y} each, and released keys, so that every one is seen
   // for one frame.
   private final java.util.Vector touches = new java.util.Vector();
   private final java.util.Vector releases = new java.util.Vector();

   public GameLoop() {
      GameState.configure();
      // Screen fractions are computed once from GameState's size after configure sets it; with 240
      // by 320, heightSixth is 53 and widthSixteenth 15, as integer division rounds down.
      int w = GameState.screenWidth;
      int h = GameState.screenHeight;
      halfWidth = w >> 1;
      halfHeight = h >> 1;
      heightSixth = h / 6;
      heightTenth = h / 10;
      widthTenth = w / 10;
      widthTwentieth = w / 20;
      heightTwentieth = h / 20;
      heightQuarter = h >> 2;
      heightFourteenth = h / 14;
      heightThird = h / 3;
      widthSixth = w / 6;
      widthSixteenth = w >> 4;
      heightSeventh = h / 7;
      heightFortySecond = h / 42;
      heightFifth = h / 5;
      widthQuarter = w >> 2;
      hintY = heightThird;
      // Music, difficulty state and stored avatars are loaded here, before the loop starts.
      MusicPlayer.load(GameActivity.context);
      TournamentStore.initDifficultyState();
      AvatarStore.loadFromStore();
   }

   public static void loadLanguage() {
      // Copies the chosen language to Locale2 before every font is reloaded.
      Locale2.language = GameState.languageIndex;
      TextRenderer.loadAllFonts();
   }

   public void run() {
      // Polls every 10 ms until the activity is created.
      while(!activityCreated) {
         sleep(10L);
      }

      while(this.isActive()) {
         long start = System.currentTimeMillis();
         this.drawFrame();
         // Sleeps the rest of a 40 ms frame, at least 1 ms: a 15 ms frame sleeps 25, a 50 ms frame
         // 1.
         sleep(Math.max(1L, 40L - (System.currentTimeMillis() - start)));
      }
   }

   private static void sleep(long millis) {
      try {
         // An interrupt only cuts the sleep short; the loop goes on.
         Thread.sleep(millis);
      } catch (InterruptedException e) {
      }
   }

   // Focus lost or the app stopped during an event: the event opens its own pause menu.
   public void onStop() {
      if(screenState >= 1 && screenState <= 5) {
         // The event's own key handler picks this flag up as back.
         keySoftLeft = true;
      }
   }

   protected void onPause() {
      this.onStop();
   }

   protected void onDraw(CanvasPainter g) {
      Sprite.setTime(System.currentTimeMillis());
      ++frameCount;
      ++tick;
      phase3 = tick % 3;
      phase5 = tick % 5;
      phase10 = tick % 10;
      phase15 = tick % 15;
      // One touch per frame, taken before enter and the screens so they all see the same one.
      this.nextTouch();
      // A state set during the previous frame's input is entered here, before its first draw.
      if(screenState != shownState) {
         this.enter();
      }

      if(!ScreenAssets.assetsLoaded) {
         ScreenAssets.loadScreenAssets();
      }

      try {
         // Errors from a screen's draw or input are swallowed, so one failing frame doesn't stop
         // the loop and input still runs after a failed draw.
         this.draw(g);
      } catch (Exception e) {
      }

      try {
         this.input();
      } catch (Exception e) {
      }

      // Music is started for the menus except the pause menu 40 and quit prompt 41; events and the
      // splash never start it here.
      if(screenState >= 22 && screenState != 40 && screenState != 41) {
         MusicPlayer.play(0, true);
      }

      // Releases are applied after input, so a key pressed and released between two frames is
      // still seen as held for one frame.
      synchronized(this.releases) {
         for(int i = 0; i < this.releases.size(); ++i) {
            this.setKey(((Integer)this.releases.elementAt(i)).intValue(), false);
         }

         this.releases.removeAllElements();
      }
   }

   private void nextTouch() {
      int[] touch;
      synchronized(this.touches) {
         touch = this.touches.isEmpty() ? null : (int[])this.touches.remove(0);
      }

      // Reset each frame, so a press or release is reported on one frame only.
      pointerState = 0;
      if(touch != null) {
         pointerState = touch[0];
         pointerX = touch[1];
         pointerY = touch[2];
         if(pointerState == 2) {
            pressedX = pointerX;
            pressedY = pointerY;
         }

         // A press or move means held; a release ends it.
         pointerDown = pointerState != 1;
      }
   }

   private void enter() {
      shownState = screenState;
      stateStart = System.currentTimeMillis();
      // Clearing the flags keeps a key pressed on the last screen from acting on this one.
      keyFire = keySoftLeft = keySoftRight = keyLeft = keyRight = keyUp = keyDown = false;
      ScreenAssets.clearAllImages();
      if(screenState == 23) {
         menuIndex = GameState.languageIndex;
      } else if(screenState == 26 || screenState == 27) {
         returnState = screenState;
         MenuScreens.state = 1;
      } else if(screenState == 37) {
         // Entering 37 flips currentEvent's bit in TournamentStore once per entry.
         TournamentStore.toggleLevelBit(currentEvent);
      }
   }

   private void draw(CanvasPainter g) {
      switch(screenState) {
         case 1: SkiJump.render(g); break;
         case 2: MiniGame.run(g); break;
         case 3: SkiRaceScreen.runFrame(g); break;
         case 4: WinterGame.render(g); break;
         case 5: PowerMeterGame.updateAndDraw(g); break;
         case 21:
            // Splash: white background with the logo centred by anchor 3, HCENTER | VCENTER, when
            // it is not null.
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
            if(ScreenAssets.logoImage != null) {
               g.drawImage(ScreenAssets.logoImage, halfWidth, halfHeight, 3);
            }
            break;
         case 22: MenuScreens.drawSoundPrompt(g); break;
         case 23: MenuScreens.drawLanguageMenu(g); break;
         case 25: MenuScreens.drawMainMenu(g); break;
         case 26: MenuScreens.drawEventCarousel(g); break;
         case 27: MenuScreens.drawRound(g); break;
         case 28: MenuScreens.drawOptionsMenu(g); break;
         case 29: MenuScreens.drawInstructions(g); break;
         case 30: MenuScreens.drawDifficultyMenu(g); break;
         case 31: MenuScreens.drawExitPrompt(g); break;
         case 32: MenuScreens.drawEraseDataPrompt(g); break;
         case 33: MenuScreens.drawCredits(g); break;
         case 35: MenuScreens.drawSoundToggle(g); break;
         case 36: MenuScreens.drawPlayAgainMenu(g); break;
         case 37: MenuScreens.drawContinuePrompt(g); break;
         case 38: MenuScreens.drawLoadTournamentMenu(g); break;
         case 39: MenuScreens.drawDeleteTournamentPrompt(g); break;
         case 40: MenuScreens.drawPauseMenu(g); break;
         case 41: MenuScreens.drawQuitEventPrompt(g); break;
         case 42: MenuScreens.drawSlidingCarousel(g); break;
         case 43: MenuScreens.drawNameEntry(g); break;
         case 44: MenuScreens.drawAvatarConfirm(g); break;
         case 45: MenuScreens.drawCongratulations(g); break;
      }
   }

   private void input() {
      switch(screenState) {
         case 1:
            SkiJump.handleTouch();
            SkiJump.handleKeys();
            break;
         case 2:
            MiniGame.checkInput();
            MiniGame.handleInput();
            break;
         case 3:
            SkiRaceScreen.checkTouch();
            SkiRaceScreen.handleInput();
            break;
         case 4:
            WinterGame.handleTouch();
            WinterGame.handleKeys();
            break;
         case 5:
            PowerMeterGame.handleKeys();
            PowerMeterGame.handleTouch();
            break;
         case 21:
            // The splash moves on after 2.5 seconds with no key needed.
            if(System.currentTimeMillis() - stateStart > 2500L) {
               screenState = 22;
            }
            break;
         case 22:
            MenuScreens.handleListTouch();
            // Row 1 turns music on, row 0 off; either goes to the main menu.
            if(choose(0, 1) >= 0) {
               MusicPlayer.enabled = menuIndex == 1;
               screenState = 25;
            }
            break;
         case 23:
            MenuScreens.handleEdgeTouch();
            if(keyLeft || keyRight) {
               // Left adds 4 mod 5, which steps back one: 0 goes to 4, and going right, 4 goes to
               // 0.
               menuIndex = (byte)((menuIndex + (keyLeft ? 4 : 1)) % 5);
               keyLeft = keyRight = false;
            }

            // OK stores and loads the highlighted language, back keeps the old one, and both
            // return to options.
            if(ok()) {
               GameState.languageIndex = menuIndex;
               loadLanguage();
               screenState = 28;
            } else if(back()) {
               screenState = 28;
            }
            break;
         case 25:
            MenuScreens.handleMainMenuTouch();
            if(keyLeft || keyRight) {
               // With no row highlighted the first left or right picks row 2; after that the five
               // rows wrap.
               menuIndex = (byte)(menuIndex < 0 ? 2 : (menuIndex + (keyLeft ? 4 : 1)) % 5);
               keyLeft = keyRight = false;
            }

            if(back()) {
               screenState = 31;
            } else if(ok()) {
               // Rows 0 to 4 lead to the exit prompt, the event carousel, the load-tournament menu
               // or, with nothing saved, the difficulty menu, then credits and options.
               byte[] targets = {31, 26, (byte)(TournamentStore.hasSavedState() ? 38 : 30), 33, 28};
               // OK with no row highlighted is consumed and does nothing.
               if(menuIndex >= 0) {
                  screenState = targets[menuIndex];
               }
            }
            break;
         case 26:
            MenuScreens.handleEventCarouselTouch();
            if(updatesEnabled && ok()) {
               // Carousel rows count from 0 and events from 1, so row 0 is event 1.
               currentEvent = (byte)(menuIndex + 1);
               ScreenAssets.clearEventData();
               screenState = 29;
            } else if(updatesEnabled && back()) {
               screenState = 25;
            }
            break;
         case 27:
            MenuScreens.handleRoundInput();
            break;
         case 28:
            MenuScreens.handleListTouch();
            switch(choose(0, 2)) {
               case 0: screenState = 35; break;
               case 1: screenState = 23; break;
               case 2: screenState = 32; break;
            }

            if(back()) {
               screenState = 25;
            }
            break;
         case 29:
            MenuScreens.checkOkTouch();
            if(ok()) {
               startEvent();
            }
            break;
         case 30:
            MenuScreens.handleListTouch();
            int row = choose(0, 3);
            // choose has already consumed OK, so a row at or above the unlocked count does
            // nothing: with readDifficulty() at 2, only rows 0 and 1 pick difficulty 1 or 2.
            if(row >= 0 && row < TournamentStore.readDifficulty()) {
               difficulty = (byte)(row + 1);
               screenState = 42;
            } else if(back()) {
               screenState = 25;
            }
            break;
         case 31:
            MenuScreens.handleListTouch();
            int exit = choose(0, 1);
            if(exit == 1) {
               GameActivity.requestShutdown();
            } else if(exit == 0 || back()) {
               screenState = 25;
            }
            break;
         case 32:
            MenuScreens.handleListTouch();
            // Rows are numbered 1 and 2 here; row 2 erases the avatars and trial data, while row 1
            // or back leaves them.
            int erase = choose(1, 2);
            if(erase == 2) {
               AvatarStore.clearStore();
               TournamentStore.resetTrial();
            }

            if(erase > 0 || back()) {
               screenState = 28;
            }
            break;
         case 33:
            MenuScreens.checkAnyTouch();
            // Any key leaves the credits.
            if(ok() || back() || keyLeft || keyRight || keyUp || keyDown) {
               screenState = 25;
            }
            break;
         case 35:
            MenuScreens.handleListTouch();
            // The only row toggles music and the screen stays; back returns to the pause menu when
            // an event is suspended, otherwise to options.
            if(choose(0, 0) == 0) {
               MusicPlayer.enabled = !MusicPlayer.enabled;
               if(!MusicPlayer.enabled) {
                  MusicPlayer.stop();
               }
            } else if(back()) {
               screenState = (byte)(eventSuspended ? 40 : 28);
            }
            break;
         case 36:
            MenuScreens.handleListTouch();
            switch(choose(0, 2)) {
               // Row 0 restarts the same event, 1 returns to the carousel, 2 to the main menu.
               case 0: startEvent(); break;
               case 1: screenState = 26; break;
               case 2: screenState = 25; break;
            }
            break;
         case 37:
            MenuScreens.handleListTouch();
            int next = choose(0, 1);
            // Row 0 goes on to the next round, row 1 to the main menu.
            if(next >= 0) {
               screenState = (byte)(next == 0 ? 27 : 25);
            }
            break;
         case 38:
            MenuScreens.handleListTouch();
            int saved = choose(1, 2);
            // Row 1 resumes the saved tournament at its stored difficulty; row 2 asks whether to
            // delete it.
            if(saved == 1) {
               difficulty = TournamentStore.readTournamentDifficulty();
               screenState = 27;
            } else if(saved == 2) {
               screenState = 39;
            }
            break;
         case 39:
            MenuScreens.handleListTouch();
            int delete = choose(1, 2);
            // Deleting resets the trial and goes to the difficulty menu for a new tournament.
            if(delete == 2) {
               TournamentStore.resetTrial();
               screenState = 30;
            } else if(delete == 1 || back()) {
               screenState = 38;
            }
            break;
         case 40:
            MenuScreens.handleListTouch();
            int pause = choose(0, 2);
            if(pause == 0 || back()) {
               // Resuming returns event 0 straight to state 1; other events are resumed through
               // TournamentStore.
               if(currentEvent == 0) {
                  SkiJump.resumeGame();
                  screenState = 1;
               } else {
                  TournamentStore.resumeEvent(currentEvent);
               }
            } else if(pause == 1) {
               screenState = 35;
            } else if(pause == 2) {
               screenState = 41;
            }
            break;
         case 41:
            MenuScreens.handleListTouch();
            int quit = choose(0, 1);
            if(quit == 1) {
               // Quitting stops the music and ends the suspension, so the sound screen's back then
               // returns to options.
               MusicPlayer.stop();
               eventSuspended = false;
               screenState = 25;
            } else if(quit == 0 || back()) {
               screenState = 40;
            }
            break;
         case 42:
            MenuScreens.handleSwipe();
            if(updatesEnabled) {
               MenuScreens.handleAvatarSelectKeys();
            }
            break;
         case 43:
            MenuScreens.handleDragInput();
            MenuScreens.handleNameEntryKeys();
            break;
         case 44:
            MenuScreens.handleAvatarConfirmTouch();
            // Rows 3 and 4: 3 saves the avatar and starts a tournament at the chosen difficulty, 4
            // goes back to avatar selection.
            int confirm = choose(3, 4);
            if(confirm == 3) {
               AvatarStore.saveToStore();
               TournamentStore.saveNewTournament(difficulty);
               screenState = 27;
            } else if(confirm == 4) {
               screenState = 42;
            }
            break;
         case 45:
            MenuScreens.checkOkTouch();
            if(ok()) {
               // The next difficulty is saved only when unlocked; the trial is reset either way.
               if(MenuScreens.difficultyUnlocked) {
                  TournamentStore.saveDifficulty((byte)(difficulty + 1));
               }

               TournamentStore.resetTrial();
               screenState = 25;
            }
            break;
      }
   }

   // Starts currentEvent's event with the sprites of that event alone.
   private static void startEvent() {
      // Old sprites are dropped first, and a player without an avatar gets avatar 0.
      ScreenAssets.disposeSprites();
      if(!AvatarStore.hasAvatar()) {
         AvatarStore.setAvatarIndex((byte)0);
      }

      // Event 0 is reset and shown through state 1; other events are started by TournamentStore.
      if(currentEvent == 0) {
         SkiJump.initialized = false;
         screenState = 1;
      } else {
         TournamentStore.startEvent(currentEvent);
      }
   }

   private static boolean ok() {
      // Reads and clears OK, which fire and the right soft key both count as.
      boolean pressed = keyFire || keySoftRight;
      keyFire = keySoftRight = false;
      return pressed;
   }

   private static boolean back() {
      boolean pressed = keySoftLeft;
      keySoftLeft = false;
      return pressed;
   }

   // Up and down move through rows first..last; OK answers the highlighted row, else -1.
   private static int choose(int first, int last) {
      if(keyUp || keyDown) {
         // A row below first, such as -1, jumps to first; otherwise the step is clamped: in rows 0
         // to 2, down at row 2 stays at 2, and an index past last drops to last.
         menuIndex = (byte)(menuIndex < first ? first : Math.max(first, Math.min(last, menuIndex + (keyUp ? -1 : 1))));
         keyUp = keyDown = false;
      }

      if(menuIndex >= first && menuIndex <= last && (keyFire || keySoftRight)) {
         ok();
         return menuIndex;
      }

      // OK is cleared even when no row answers, so it can't act later in the same frame or the
      // next.
      keyFire = keySoftRight = false;
      return -1;
   }

   protected void onKeyDown(int keyCode) {
      this.setKey(keyCode, true);
   }

   // Fire and back stay set until read; the directions are held until released.
   protected void onKeyUp(int keyCode) {
      // Fire and soft-left codes are never queued for release; ok, back and choose clear them
      // instead.
      if(keyCode != 23 && keyCode != 12 && keyCode != 4 && keyCode != 28) {
         synchronized(this.releases) {
            this.releases.addElement(Integer.valueOf(keyCode));
         }
      }
   }

   private void setKey(int keyCode, boolean down) {
      switch(keyCode) {
         // Two key codes map to each action; unlisted codes are ignored.
         case 9: case 19: keyUp = down; break;
         case 15: case 20: keyDown = down; break;
         case 11: case 21: keyLeft = down; break;
         case 13: case 22: keyRight = down; break;
         case 12: case 23: keyFire = down; break;
         case 4: case 28: keySoftLeft = down; break;
      }
   }

   protected void onPointerDown(int x, int y) {
      this.touch(2, x, y);
   }

   protected void onPointerMove(int x, int y) {
      this.touch(3, x, y);
   }

   protected void onPointerUp(int x, int y) {
      this.touch(1, x, y);
   }

   private void touch(int action, int x, int y) {
      synchronized(this.touches) {
         int last = this.touches.size() - 1;
         // Consecutive moves collapse into the newest, so a drag builds no backlog at one touch
         // per frame: [press, move 10,10] plus move 12,12 becomes [press, move 12,12]. Presses and
         // releases are always kept.
         if(action == 3 && last >= 0 && ((int[])this.touches.elementAt(last))[0] == 3) {
            this.touches.removeElementAt(last);
         }

         this.touches.addElement(new int[]{action, x, y});
      }
   }
}
