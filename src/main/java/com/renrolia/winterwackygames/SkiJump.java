package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import com.renrolia.winterwackygames.curve.TrigTable;

/**
 * Single-screen ski run kept in static state. render drives one frame, and initLevel runs once
 * until initialized is cleared.
 */
public class SkiJump {
  // Course cells: 1 = empty marker, 2 = rock, 3 = gate flags, 4/5 = tree
  private static byte[][] layout;
  private static int levelLength;
  private static int cellWidth;
  private static int cellHeight;
  private static long pauseStart;
  private static int countdownStart;
  public static int score;
  private static int heading;
  private static int playerX;
  private static int playerY;
  private static int speed;
  private static int scrollY;
  private static int stepY;
  private static boolean crashed;
  private static boolean pastFinish;
  private static boolean finished;
  private static boolean invulnerable;
  private static boolean blinkOn;
  private static byte blinkTimer;
  private static int spacing;
  private static byte gatesPassed;
  private static byte gatesMissed;
  private static boolean[] collected;
  private static boolean[] missed;
  private static int runFrames;
  private static byte streak;
  private static byte bestStreak;
  public static boolean initialized = false;
  public static int bannerX = GameState.screenWidth + GameLoop.halfWidth;
  public static int panelX = bannerX;
  public static final int panelStep = GameState.screenWidth / 8;
  public static boolean bannerShowing = true;
  private static boolean started = false;
  private static boolean introPending = true;
  private static int lightsY = 0;

  /**
   * While running, maps heading to the frame passed to setFrame. Below 30 gives 6, each wider
   * band gives one less, and 160 and above gives 0.
   */
  public static void updateState()
  {
    if (ScreenAssets.slalomSprite.getSequence() == 1)
    {
      ScreenAssets.slalomSprite.update();
      if (ScreenAssets.slalomSprite.isFinished())
      {
        ScreenAssets.slalomSprite.setSequence(6);
        ScreenAssets.slalomSprite.setFrame(3);
      }
    }
    else if ((started) && (!crashed))
    {
      if (heading < 30)
      {
        ScreenAssets.slalomSprite.setFrame(6);
      }
      else if ((heading >= 30) && (heading < 60))
      {
        ScreenAssets.slalomSprite.setFrame(5);
      }
      else if ((heading >= 60) && (heading < 80))
      {
        ScreenAssets.slalomSprite.setFrame(4);
      }
      else if ((heading >= 80) && (heading < 100))
      {
        ScreenAssets.slalomSprite.setFrame(3);
      }
      else if ((heading >= 100) && (heading < 130))
      {
        ScreenAssets.slalomSprite.setFrame(2);
      }
      else if ((heading >= 130) && (heading < 160))
      {
        ScreenAssets.slalomSprite.setFrame(1);
      }
      else if (heading >= 160)
      {
        ScreenAssets.slalomSprite.setFrame(0);
      }

    }
    else if (crashed)
    {
      ScreenAssets.slalomSprite.update();
      if (ScreenAssets.slalomSprite.isFinished())
      {
        ScreenAssets.slalomSprite.stop();
        ScreenAssets.slalomSprite.setFrame(3);
      }
    }
  }

  /**
   * Per-frame order matters. First scroll, then cells at or above the player with collisions, then
   * the player, then cells below it, so lower cells overlap the player. Intro and results are
   * drawn last, on top. While assets load, a frame only loads and draws nothing.
   */
  public static void render(CanvasPainter g)
  {
    if (!initialized)
    {
      initLevel();
    }
    if (!ScreenAssets.assetsLoaded)
      ScreenAssets.loadScreenAssets();
    else
    {
      g.setRgb(255, 255, 255);
      g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
      // Past a third of the screen the view scrolls by the same vertical step the player is about
      // to move, so the player keeps its screen height.
      if ((playerY > GameState.thirdHeight) && (!pastFinish)) {
        scrollY += stepY;
      }
      updateState();
      drawCellsAbove(g);
      movePlayer(g);
      drawCellsBelow(g);
      g.drawImage( ScreenAssets.pauseIcon, GameState.screenWidth, GameState.screenHeight, 40);
      updateScore();
      drawIntro(g);
      drawResults(g);
    }
    return;
  }

  private static void drawMarker(CanvasPainter g, int x, int y, boolean success)
  {
    if (success)
      g.drawImage( ScreenAssets.okImage, x, y, 0);
    else
      g.drawImage( ScreenAssets.wrongImage, x, y, 0);
  }

  /**
   * Steering, only while running and before the finish. Left raises heading by 10 up to 180,
   * right lowers it down to 0, and no key eases it back toward 90 by 5 per call.
   */
  public static void handleKeys()
  {
    if ((!crashed) && (started) && (!pastFinish)) {
      if (GameLoop.keyLeft) {
        if (heading < 180) {
          heading += 10;
        }
        if (heading > 180) {
          heading = 180;
        }
      }
      else if (GameLoop.keyRight) {
        if (heading > 0) {
          heading -= 10;
        }
        if (heading < 0) {
          heading = 0;
        }
      }
      else if (heading != 270)
      {
        // Drift back towards straight down
        if (heading > 90) {
          heading -= 5;
        }
        if (heading < 90) {
          heading += 5;
        }
        // Both ifs run in the same call, so 93 drops to 88 and climbs straight back to 93. The
        // snap turns it into 90.
        if (Math.abs(heading - 90) < 5) {
          heading = 90;
        }
      }
    }

    if (GameLoop.keySoftLeft)
    {
      // The key is cleared before pauseGame so one press acts once.
      GameLoop.keySoftLeft = false;
      pauseGame();
    }

    // Past the finish the run-out slows. The angle eases toward 0 by 5 per call, and speed drops by
    // 1 whenever phase10 is 0. At zero speed the results start.
    if (pastFinish)
    {
      if (heading > 0) {
        heading -= 5;
      }
      if (speed > 0)
      {
        if (GameLoop.phase10 == 0) {
          speed -= 1;
        }
      }
      else{
        speed = 0;
        finished = true;
      }
    }
    return;
  }

  /**
   * Draws cells from the top down to about the player's row and handles collisions. Rows wholly
   * above the screen are skipped, and the loop stops at the first row below it.
   */
  private static void drawCellsAbove(CanvasPainter g)
  {
    for (int y = 0; y < layout.length; y++) {
      if (cellHeight * y - scrollY > GameState.screenHeight)
        break;
      if (cellHeight * (y + 1) - scrollY >= 0) {
        for (int x = 0; x < layout[y].length; x++) {
          switch (layout[y][x]) {
          case 2:
            // Rocks more than 10 px below the player are left to drawCellsBelow.
            if (cellHeight * y > playerY + 10)
              break;
            // A crash happens only when the player's grid cell is this rock's cell. During the
            // blink period rocks are harmless.
            int playerColumn = playerX / cellWidth;
            int playerRow = playerY / cellHeight;
            if ((playerRow == y) && (playerColumn == x) && (!invulnerable)) {
              crashed = true;
              ScreenAssets.slalomSprite.setSequence(8);
            }
            g.drawImage( ScreenAssets.rockImage, cellWidth * x, cellHeight * y - scrollY, 0);
            break;
          case 3:
            if (cellHeight * y + ScreenAssets.flagHeight > playerY + 10)
              break;
            g.drawImage( ScreenAssets.flagImage, cellWidth * x - spacing, cellHeight * y - scrollY, 0);
            g.drawImage( ScreenAssets.flagImage, cellWidth * x + spacing, cellHeight * y - scrollY, 0);

            // A gate counts when the player is between the two flags and within 10 px below their
            // bottom edge. collected is indexed by row, so a row holds one gate.
            if ((playerX > cellWidth * x - spacing + ScreenAssets.flagWidth) && (playerX < cellWidth * x + spacing + ScreenAssets.flagWidth) && (!collected[y]) && (playerY > cellHeight * y + ScreenAssets.flagHeight) && (playerY < cellHeight * y + ScreenAssets.flagHeight + 10)) {
              collected[y] = true;
              gatesPassed = (byte)(gatesPassed + 1);
              streak = (byte)(streak + 1);
              if (streak > bestStreak) {
                bestStreak = streak;
              }
            }
            if (collected[y]) {
              drawMarker(g, cellWidth * x, cellHeight * y - scrollY, true);
            }

            // Passing 5 px below the flags without collecting counts one miss and resets the
            // streak. collected is checked first, so the first 5 px of the band still collect.
            if ((!collected[y]) && (playerY > cellHeight * y + ScreenAssets.flagHeight + 5) && (!missed[y])) {
              missed[y] = true;
              gatesMissed = (byte)(gatesMissed + 1);
              streak = 0;
            }
            if (missed[y]) {
              drawMarker(g, cellWidth * x, cellHeight * y - scrollY, false);
            }
            break;
          case 4:
          case 5:
            if (cellHeight * y + ScreenAssets.treeImage.getHeight() > playerY + 10)
              break;
            g.drawImage( ScreenAssets.treeImage, cellWidth * x + ScreenAssets.treeHalfWidth, cellHeight * y - scrollY, 0);
          }
        }
      }
    }
  }

  /**
   * Touch steering. The left half of the screen acts like left (angle +10, max 180), the right
   * half like right (angle -10, min 0).
   */
  public static void handleTouch() {
    if ((!crashed) && (started) && (!pastFinish)) {
      if (GameLoop.pointerDown) {
        if (GameLoop.pointerX < GameState.screenWidth >> 1)
          heading = Math.min(heading + 10, 180);
        else {
          heading = Math.max(0, heading - 10);
        }
      }
    }
    if (pastFinish)
    {
      // Past the finish, a tap confirms only once the sliding panel has reached its stop, using the
      // same thresholds as drawResults and drawScoreBoard.
      if (GameLoop.pointerState == 1)
      {
        if (bannerShowing) {
          if (bannerX <= GameLoop.halfWidth)
            GameLoop.keyFire = true;
        } else if (panelX <= GameState.screenWidth >> 4)
          GameLoop.keyFire = true;
      }
    }
    // A tap on the pause icon in the bottom-right corner pauses, as the back key does.
    if ((GameLoop.pointerState == 1) && (GameLoop.pressedX > GameState.screenWidth - ScreenAssets.pauseIcon.getWidth()) && (GameLoop.pressedY > GameState.screenHeight - ScreenAssets.pauseIcon.getHeight()))
      GameLoop.keySoftLeft = true;
  }

  /**
   * stepY holds the vertical step, which keeps moving the player past the finish until speed
   * reaches 0. Sideways motion stops at the finish. Example: sin at 1024 with speed 10 gives a
   * 10 px step.
   */
  private static void movePlayer(CanvasPainter g) {
    // Fixed-point movement, trig values scaled by 1024
    stepY = (int)(TrigTable.sin(heading) * speed >> 10);
    playerY += stepY;

    if (!pastFinish) {
      playerX = (int)(playerX + (TrigTable.cos(heading) * speed >> 10));
    }

    ScreenAssets.slalomSprite.setPosition(playerX, playerY - scrollY);

    if (!crashed) {
      // During invulnerability the player is hidden on every other frame, which makes it blink.
      if (!blinkOn)
        ScreenAssets.slalomSprite.draw(g);
    } else {
      ScreenAssets.slalomSprite.setPosition(playerX, playerY - scrollY);
      ScreenAssets.slalomSprite.draw(g);
    }

    if (invulnerable) {
      blinkOn = (!blinkOn);
      blinkTimer = (byte)(blinkTimer + 1);
      // The blink lasts 81 frames.
      if (blinkTimer > 80) {
        blinkTimer = 0;
        blinkOn = false;
        invulnerable = false;
      }
    }
    return;
  }

  public static void pauseGame() {
    GameLoop.screenState = 40;
    GameLoop.eventSuspended = true;
    ScreenAssets.unloadSlalom();
    ScreenAssets.clearAllImages();
    pauseStart = System.currentTimeMillis();
  }

  /**
   * Continue from the pause menu. The countdown is shifted by the paused time, and the run's frame
   * count goes on from where pauseGame stopped it.
   */
  public static void resumeGame() {
    GameLoop.eventSuspended = false;
    countdownStart += (int)(System.currentTimeMillis() - pauseStart);
    GameLoop.frameCount = runFrames;
  }

  /**
   * Second pass draws the cells below the player so they cover its sprite. The column loop is
   * fixed at 5, the row width of layout.
   */
  private static void drawCellsBelow(CanvasPainter g)
  {
    for (int y = 0; y < layout.length; y++) {
      if (cellHeight * y - scrollY > GameState.screenHeight)
        break;
      if (cellHeight * (y + 1) - scrollY >= 0) {
        for (int x = 0; x < 5; x++) {
          switch (layout[y][x]) {
          case 2:
            if (cellHeight * y <= playerY) break;
            g.drawImage( ScreenAssets.rockImage, cellWidth * x, cellHeight * y - scrollY, 0); break;
          case 3:
            if (cellHeight * y + ScreenAssets.flagHeight <= playerY) break;
            g.drawImage( ScreenAssets.flagImage, cellWidth * x - spacing, cellHeight * y - scrollY, 0);
            g.drawImage( ScreenAssets.flagImage, cellWidth * x + spacing, cellHeight * y - scrollY, 0); break;
          case 4:
          case 5:
            if (cellHeight * y + ScreenAssets.treeImage.getHeight() <= playerY) break;
            g.drawImage( ScreenAssets.treeImage, cellWidth * x + ScreenAssets.treeHalfWidth, cellHeight * y - scrollY, 0);
          }
        }
      }
    }
  }

  /**
   * Resets every run counter and the course. cellWidth is fifthWidth to match the 5 columns.
   * levelLength is the course height in pixels: 35 rows times cellHeight.
   */
  private static void initLevel() {
    ScreenAssets.slalomSprite.setSequence(0);
    ScreenAssets.slalomSprite.play();
    spacing = (GameState.screenWidth / 7);
    GameLoop.frameCount = 0;
    bannerShowing = true;
    runFrames = 0;
    gatesPassed = 0;
    gatesMissed = 0;
    streak = 0;
    bestStreak = 0;
    playerX = GameState.halfWidth;
    playerY = GameState.quarterHeight;
    heading = 90;
    scrollY = 0;
    crashed = false;
    blinkTimer = 0;
    blinkOn = false;
    invulnerable = false;
    initialized = true;
    speed = 0;
    cellWidth = GameState.fifthWidth;
    cellHeight = GameState.slalomCellHeight;
    // 0 and 1 draw nothing here. Each row has at most one gate, as collected and missed require.
    layout = new byte[][] { { 0, 0, 1, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 5 }, { 0, 1, 1, 1, 0 }, { 0, 3, 0, 1, 0 }, { 5, 0, 1, 0, 0 }, { 0, 0, 0, 3, 0 }, { 0, 0, 0, 0, 0 }, { 1, 2, 1, 0, 1 }, { 0, 3, 0, 0, 0 }, { 0, 0, 0, 0, 0 }, { 0, 0, 3, 0, 5 }, { 1, 0, 1, 0, 1 }, { 0, 0, 1, 2, 0 }, { 1, 0, 0, 0, 0 }, { 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 0 }, { 1, 0, 2, 3, 5 }, { 0, 0, 0, 0, 0 }, { 0, 0, 1, 1, 0 }, { 5, 0, 1, 0, 0 }, { 0, 0, 0, 3, 0 }, { 1, 0, 0, 0, 0 }, { 1, 0, 2, 0, 1 }, { 0, 3, 0, 0, 0 }, { 0, 0, 0, 2, 0 }, { 0, 0, 3, 0, 1 }, { 5, 0, 0, 0, 0 }, { 0, 1, 1, 2, 5 }, { 0, 0, 0, 0, 0 }, { 0, 3, 2, 0, 0 }, { 0, 0, 0, 0, 1 }, { 0, 1, 0, 0, 0 }, { 0, 0, 0, 3, 0 } };

    collected = new boolean[layout.length];
    missed = new boolean[layout.length];

    levelLength = layout.length * cellHeight;
    started = false;
    pastFinish = false;
    finished = false;
    introPending = true;
    lightsY = 0;
    bannerX = GameState.screenWidth + GameLoop.halfWidth;
    panelX = bannerX;
  }

  /**
   * A label first slides in from the right by resultBarHeight per frame until it reaches mid-screen.
   * Fire or the right soft key then switches to the score board.
   */
  private static void drawResults(CanvasPainter g)
  {
    if (finished) {
      ParticleSystem.drawTiledBackground(g, ScreenAssets.veilTile);
      g.drawImage( ScreenAssets.okSoftKeyIcon, 0, GameState.screenHeight, 36);
      if (bannerShowing)
      {
        g.setColor(9502464);
        g.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight, GameState.screenWidth, GameState.bannerHalfHeight << 1);

        g.setColor(14221221);
        g.fillRect(0, GameState.rowOffset3 - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2)), GameState.screenWidth, (GameState.bannerHalfHeight << 1) - (GameState.bannerHalfHeight >> 1));

        TextRenderer.drawText(g, 1, LocalizedStrings.resultLabels[0][GameState.languageIndex], bannerX, GameState.rowOffset3, 3, -1);

        if (bannerX > GameLoop.halfWidth) {
          bannerX -= GameState.resultBarHeight;
        } else if ((GameLoop.keyFire) || (GameLoop.keySoftRight)) {
          bannerShowing = false;
          GameLoop.keySoftRight = false;
          GameLoop.keyFire = false;
        }
      } else {
        drawScoreBoard(g);
      }
    }
  }

  /**
   * speed changes only on phase5 ticks. It grows up to 10 while heading is strictly between 45
   * and 135. At 0, 180 or the rest of 11..139 it decays to 0. Other steep angles only decay it
   * down to 5.
   */
  private static void updateScore()
  {
    // frameCount is held at 0 during the intro, so runFrames is the frame count of the run itself,
    // frozen at the finish.
    if (!pastFinish)
      runFrames = GameLoop.frameCount;
    if ((!crashed) && (started)) {
      if (GameLoop.phase5 == 0) {
        if ((heading > 45) && (heading < 135)) {
          if (speed < 10)
            speed += 1;
        }
        else if (((heading > 10) && (heading < 140)) || (heading == 0) || (heading == 180)) {
          if (speed > 0) {
            speed -= 1;
          } else {
            speed = 0;
          }
        } else if (speed > 5)
          speed -= 1;
      }
    }
    else if (GameLoop.phase5 == 0) {
      if (speed > 0) {
        speed -= 1;
      } else {
        speed = 0;
        if (crashed) {
          crashed = false;
          ScreenAssets.slalomSprite.setSequence(1);
          ScreenAssets.slalomSprite.play();
        }
        if (started) {
          invulnerable = true;
        }
      }
    }
    // Bounce off the screen edges
    if (playerX > GameState.screenWidth)
    {
      playerX -= 10;
      // Mirrors the direction, e.g. 30 becomes 150.
      heading = (180 - heading);
    }
    if (playerX < 0)
    {
      playerX += 10;
      heading = (180 - heading);
    }
    if (playerY > levelLength)
    {
      pastFinish = true;
      // Fewer frames score more. Example: 8 gates, 2 misses and a best streak of 5 over 600 frames
      // gives (8000 - 2000) * 5 / 600 = 50. More misses than gates clamps to 0. This runs every
      // frame past the finish and keeps the value while the counters hold.
      score = Math.max(0, (gatesPassed * 1000 - gatesMissed * 1000) * bestStreak / runFrames);
    }
  }

  /**
   * Four result rows, each shifted right by one more panelStep so they slide in staggered. Each
   * row's shadow is drawn first, offset by menuBarShadowX and menuBarShadowY. Once panelX reaches
   * screenWidth/16, fire leaves to the screen chosen by returnState.
   */
  private static void drawScoreBoard(CanvasPainter g)
  {
    g.setColor(14491647);
    g.fillRoundRect(panelX + GameState.menuBarShadowX, GameState.rowOffset2 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    g.setRgb(0, 0, 0);
    g.fillRoundRect(panelX, GameState.rowOffset2, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[4][GameState.languageIndex] + gatesPassed, panelX + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.menuBarHeight >> 1), 18, -1);

    g.setColor(14491647);
    g.fillRoundRect(panelX + panelStep + GameState.menuBarShadowX, GameState.rowOffset3 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    g.setRgb(0, 0, 0);
    g.fillRoundRect(panelX + panelStep, GameState.rowOffset3, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[5][GameState.languageIndex] + gatesMissed, panelX + panelStep + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.menuBarHeight >> 1), 18, -1);

    g.setColor(14491647);
    g.fillRoundRect(panelX + (panelStep << 1) + GameState.menuBarShadowX, GameState.rowOffset4 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    g.setRgb(0, 0, 0);
    g.fillRoundRect(panelX + (panelStep << 1), GameState.rowOffset4, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[2][GameState.languageIndex] + bestStreak, panelX + (panelStep << 1) + GameLoop.widthTenth, GameState.rowOffset4 + (GameState.menuBarHeight >> 1), 18, -1);

    g.setColor(14491647);
    g.fillRoundRect(panelX + panelStep * 3 + GameState.menuBarShadowX, GameState.rowOffset5 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    g.setRgb(0, 0, 0);
    g.fillRoundRect(panelX + panelStep * 3, GameState.rowOffset5, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[3][GameState.languageIndex] + score, panelX + panelStep * 3 + GameLoop.widthTenth, GameState.rowOffset5 + (GameState.menuBarHeight >> 1), 18, -1);

    if (panelX > GameState.screenWidth >> 4) {
      panelX -= GameState.resultBarHeight;
    } else if (GameLoop.keyFire) {
      GameLoop.keyFire = false;
      switch (GameLoop.returnState)
      {
      case 26:
        GameLoop.screenState = 36;
        ScreenAssets.unloadSlalom();
        ScreenAssets.clearAllImages();
        break;
      case 27:
        GameLoop.screenState = 37;
        ScreenAssets.unloadSlalom();
        ScreenAssets.clearAllImages();
      }
    }
  }

  /**
   * The light slides down 2 px per frame to its height. Red, yellow and green then show for a
   * second each, and the first frame from 3 s on sets started.
   */
  private static void drawIntro(CanvasPainter g) {
    if (!started) {
      ScreenAssets.slalomSprite.update();
      GameLoop.frameCount = 0;
      if (introPending) {
        g.drawImage( ScreenAssets.lightOffImage, GameLoop.halfWidth, lightsY, 33);
      }
      if (lightsY < ScreenAssets.lightRedImage.getHeight())
        lightsY += 2;
      else {
        if (introPending) {
          lightsY = ScreenAssets.lightRedImage.getHeight();
          countdownStart = (int)System.currentTimeMillis();
          introPending = false;
        }
        // Called every frame of the countdown. play returns early while the same track is playing,
        // so the track starts once.
        if (MusicPlayer.enabled)
          MusicPlayer.play(3, false);
        // Start lights: red, yellow, then green before the run begins
        if ((int)System.currentTimeMillis() - countdownStart < 1000) {
          g.drawImage( ScreenAssets.lightRedImage, GameLoop.halfWidth, lightsY, 33);
        } else if ((int)System.currentTimeMillis() - countdownStart < 2000) {
          g.drawImage( ScreenAssets.lightYellowImage, GameLoop.halfWidth, lightsY, 33);
        } else if ((int)System.currentTimeMillis() - countdownStart < 3000) {
          g.drawImage( ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
        } else {
          g.drawImage( ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
          started = true;
          ScreenAssets.slalomSprite.setSequence(1);
          ScreenAssets.slalomSprite.play();
        }
      }
    }
  }
}
