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
  private static int lastTime;
  public static int score;
  private static int jumpAngle;
  private static int playerX;
  private static int playerY;
  private static int speed;
  private static int scrollY;
  private static int stepY;
  private static boolean crashed;
  private static boolean landed;
  private static boolean finished;
  private static boolean invulnerable;
  private static boolean blinkOn;
  private static byte blinkTimer;
  private static int spacing;
  private static byte goodLandings;
  private static byte missedLandings;
  private static boolean[] collected;
  private static boolean[] missed;
  private static int runFrames;
  private static byte streak;
  private static byte bestStreak;
  public static boolean initialized = false;
  public static int panelTarget = GameState.screenWidth + GameLoop.halfWidth;
  public static int panelX = panelTarget;
  public static final int panelStep = GameState.screenWidth / 8;
  public static boolean showingResults = true;
  private static boolean started = false;
  private static boolean introPending = true;
  private static int introOffset = 0;

  /**
   * While running, maps jumpAngle to the frame passed to setFrame. Below 30 gives 6, each wider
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
      if (jumpAngle < 30)
      {
        ScreenAssets.slalomSprite.setFrame(6);
      }
      else if ((jumpAngle >= 30) && (jumpAngle < 60))
      {
        ScreenAssets.slalomSprite.setFrame(5);
      }
      else if ((jumpAngle >= 60) && (jumpAngle < 80))
      {
        ScreenAssets.slalomSprite.setFrame(4);
      }
      else if ((jumpAngle >= 80) && (jumpAngle < 100))
      {
        ScreenAssets.slalomSprite.setFrame(3);
      }
      else if ((jumpAngle >= 100) && (jumpAngle < 130))
      {
        ScreenAssets.slalomSprite.setFrame(2);
      }
      else if ((jumpAngle >= 130) && (jumpAngle < 160))
      {
        ScreenAssets.slalomSprite.setFrame(1);
      }
      else if (jumpAngle >= 160)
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
      if ((playerY > GameState.thirdHeight) && (!landed)) {
        scrollY += stepY;
      }
      updateState();
      drawTargets(g);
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
   * Steering, only while running and before the finish. Left raises jumpAngle by 10 up to 180,
   * right lowers it down to 0, and no key eases it back toward 90 by 5 per call.
   */
  public static void updatePhysics()
  {
    if ((!crashed) && (started) && (!landed)) {
      if (GameLoop.keyLeft) {
        if (jumpAngle < 180) {
          jumpAngle += 10;
        }
        if (jumpAngle > 180) {
          jumpAngle = 180;
        }
      }
      else if (GameLoop.keyRight) {
        if (jumpAngle > 0) {
          jumpAngle -= 10;
        }
        if (jumpAngle < 0) {
          jumpAngle = 0;
        }
      }
      else if (jumpAngle != 270)
      {
        // Drift back towards straight down
        if (jumpAngle > 90) {
          jumpAngle -= 5;
        }
        if (jumpAngle < 90) {
          jumpAngle += 5;
        }
        // Both ifs run in the same call, so 93 drops to 88 and climbs straight back to 93. The
        // snap turns it into 90.
        if (Math.abs(jumpAngle - 90) < 5) {
          jumpAngle = 90;
        }
      }
    }

    if (GameLoop.keySoftLeft)
    {
      // The key is cleared before startGame so one press acts once.
      GameLoop.keySoftLeft = false;
      startGame();
    }

    // Past the finish the run-out slows. The angle eases toward 0 by 5 per call, and speed drops by
    // 1 whenever phase10 is 0. At zero speed the results start.
    if (landed)
    {
      if (jumpAngle > 0) {
        jumpAngle -= 5;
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
  private static void drawTargets(CanvasPainter g)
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
              goodLandings = (byte)(goodLandings + 1);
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
              missedLandings = (byte)(missedLandings + 1);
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
  public static void updateInput() {
    if ((!crashed) && (started) && (!landed)) {
      if (GameLoop.pointerDown) {
        if (GameLoop.pointerX < GameState.screenWidth >> 1)
          jumpAngle = Math.min(jumpAngle + 10, 180);
        else {
          jumpAngle = Math.max(0, jumpAngle - 10);
        }
      }
    }
    if (landed)
    {
      // Past the finish, a tap confirms only once the sliding panel has reached its stop, using the
      // same thresholds as drawResults and drawScoreBoard.
      if (GameLoop.pointerState == 1)
      {
        if (showingResults) {
          if (panelTarget <= GameLoop.halfWidth)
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
   * reaches 0. Sideways motion stops at the finish. Example: sin2 at 1024 with speed 10 gives a
   * 10 px step.
   */
  private static void movePlayer(CanvasPainter g) {
    // Fixed-point movement, trig values scaled by 1024
    stepY = (int)(TrigTable.sin2(jumpAngle) * speed >> 10);
    playerY += stepY;

    if (!landed) {
      playerX = (int)(playerX + (TrigTable.cos(jumpAngle) * speed >> 10));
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

  public static void startGame() {
    GameLoop.screenState = 40;
    GameLoop.eventSuspended = true;
    ScreenAssets.unloadSlalom();
    ScreenAssets.clearAllImages();
    pauseStart = System.currentTimeMillis();
  }

  /**
   * Continue from the pause menu. The countdown is shifted by the paused time, and the run's frame
   * count goes on from where startGame stopped it.
   */
  public static void resumeGame() {
    GameLoop.eventSuspended = false;
    lastTime += (int)(System.currentTimeMillis() - pauseStart);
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
    showingResults = true;
    runFrames = 0;
    goodLandings = 0;
    missedLandings = 0;
    streak = 0;
    bestStreak = 0;
    playerX = GameState.halfWidth;
    playerY = GameState.quarterHeight;
    jumpAngle = 90;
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
    landed = false;
    finished = false;
    introPending = true;
    introOffset = 0;
    panelTarget = GameState.screenWidth + GameLoop.halfWidth;
    panelX = panelTarget;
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
      if (showingResults)
      {
        g.setColor(9502464);
        g.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight, GameState.screenWidth, GameState.bannerHalfHeight << 1);

        g.setColor(14221221);
        g.fillRect(0, GameState.rowOffset3 - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2)), GameState.screenWidth, (GameState.bannerHalfHeight << 1) - (GameState.bannerHalfHeight >> 1));

        TextRenderer.drawText(g, 1, LocalizedStrings.resultLabels[0][GameState.languageIndex], panelTarget, GameState.rowOffset3, 3, -1);

        if (panelTarget > GameLoop.halfWidth) {
          panelTarget -= GameState.resultBarHeight;
        } else if ((GameLoop.keyFire) || (GameLoop.keySoftRight)) {
          showingResults = false;
          GameLoop.keySoftRight = false;
          GameLoop.keyFire = false;
        }
      } else {
        drawScoreBoard(g);
      }
    }
  }

  /**
   * speed changes only on phase5 ticks. It grows up to 10 while jumpAngle is strictly between 45
   * and 135. At 0, 180 or the rest of 11..139 it decays to 0. Other steep angles only decay it
   * down to 5.
   */
  private static void updateScore()
  {
    // frameCount is held at 0 during the intro, so runFrames is the frame count of the run itself,
    // frozen at the finish.
    if (!landed)
      runFrames = GameLoop.frameCount;
    if ((!crashed) && (started)) {
      if (GameLoop.phase5 == 0) {
        if ((jumpAngle > 45) && (jumpAngle < 135)) {
          if (speed < 10)
            speed += 1;
        }
        else if (((jumpAngle > 10) && (jumpAngle < 140)) || (jumpAngle == 0) || (jumpAngle == 180)) {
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
      jumpAngle = (180 - jumpAngle);
    }
    if (playerX < 0)
    {
      playerX += 10;
      jumpAngle = (180 - jumpAngle);
    }
    if (playerY > levelLength)
    {
      landed = true;
      // Fewer frames score more. Example: 8 gates, 2 misses and a best streak of 5 over 600 frames
      // gives (8000 - 2000) * 5 / 600 = 50. More misses than gates clamps to 0. This runs every
      // frame past the finish and keeps the value while the counters hold.
      score = Math.max(0, (goodLandings * 1000 - missedLandings * 1000) * bestStreak / runFrames);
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

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[4][GameState.languageIndex] + goodLandings, panelX + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.menuBarHeight >> 1), 18, -1);

    g.setColor(14491647);
    g.fillRoundRect(panelX + panelStep + GameState.menuBarShadowX, GameState.rowOffset3 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    g.setRgb(0, 0, 0);
    g.fillRoundRect(panelX + panelStep, GameState.rowOffset3, GameState.screenWidth, GameState.menuBarHeight, 25, 25);

    TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[5][GameState.languageIndex] + missedLandings, panelX + panelStep + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.menuBarHeight >> 1), 18, -1);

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
        g.drawImage( ScreenAssets.lightOffImage, GameLoop.halfWidth, introOffset, 33);
      }
      if (introOffset < ScreenAssets.lightRedImage.getHeight())
        introOffset += 2;
      else {
        if (introPending) {
          introOffset = ScreenAssets.lightRedImage.getHeight();
          lastTime = (int)System.currentTimeMillis();
          introPending = false;
        }
        // Called every frame of the countdown. play returns early while the same track is playing,
        // so the track starts once.
        if (MusicPlayer.enabled)
          MusicPlayer.play(3, false);
        // Start lights: red, yellow, then green before the run begins
        if ((int)System.currentTimeMillis() - lastTime < 1000) {
          g.drawImage( ScreenAssets.lightRedImage, GameLoop.halfWidth, introOffset, 33);
        } else if ((int)System.currentTimeMillis() - lastTime < 2000) {
          g.drawImage( ScreenAssets.lightYellowImage, GameLoop.halfWidth, introOffset, 33);
        } else if ((int)System.currentTimeMillis() - lastTime < 3000) {
          g.drawImage( ScreenAssets.lightGreenImage, GameLoop.halfWidth, introOffset, 33);
        } else {
          g.drawImage( ScreenAssets.lightGreenImage, GameLoop.halfWidth, introOffset, 33);
          started = true;
          ScreenAssets.slalomSprite.setSequence(1);
          ScreenAssets.slalomSprite.play();
        }
      }
    }
  }
}
