/*
 * Runs a timed reflex game as static state that run() advances once per frame. A start-light
 * countdown comes first. Then rounds alternate between a meter phase, where a cursor bounces along
 * a bar and the player presses the side whose end zone it is in, and a phase where a row of random
 * arrows must be entered before a timer runs out. handleInput and checkInput turn key flags and
 * pointer presses into zone hits, arrow matches, pause and result-screen actions. update moves the
 * meter or timer by the milliseconds since the last frame, and updateState reads the sprite's
 * animation state to decide when rounds start, when a row is judged and when the finish begins.
 * Once the finish scroll ends, settling turns on, the run score is added to totalScore, and a
 * banner and three sliding score panels stay up until the player retries or leaves.
 */
package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import java.util.Random;

/**
 * All fields are static and shared by every caller. initGame rebuilds the per-run fields, while
 * totalScore and retryCount carry over between runs.
 */
public class MiniGame
{
    /**
     * Factor on the cursor speed. It is 1 after any miss and rises by one per hit, up to
     * maxMultiplier.
     */
    private static int multiplier;
    /**
     * Either +1 or -1, and flipped at each end of the meter.
     */
    private static int direction;
    /**
     * Set by a successful hit and cleared when the cursor re-enters the middle, so a zone visit
     * without a hit is scored as a miss.
     */
    private static boolean zoneEntered;
    /**
     * Counts end bounces in the current round. From the sixth on, the round ends once the cursor
     * passes the midpoint.
     */
    private static int bounceCount;
    /**
     * Successful zone hits over the whole run. currentCombo counts consecutive hits and drops to 0
     * on any miss, and bestCombo keeps its highest value.
     */
    private static int hitCount;
    private static int currentCombo;
    private static int bestCombo;
    /**
     * Grows for each completed arrow row. sequenceStreak counts consecutive completions, and
     * bestSequenceStreak is the exponent of the power-of-two bonus.
     */
    private static int sequenceScore;
    private static int sequenceStreak;
    private static int bestSequenceStreak;
    /**
     * Sum of run scores, added once per run and cleared only by reset().
     */
    private static int totalScore;
    /**
     * Armed by initGame and cleared after the run score has been added, which keeps the addition
     * to once per run.
     */
    private static boolean runScorePending;
    /**
     * Vertical scroll of the course layers in pixels. finishScrollY raises the finish line, and
     * settleOffset sinks the sprite after the finish.
     */
    private static int courseScrollY;
    private static int finishScrollY;
    private static int settleOffset;
    /**
     * Milliseconds left to show each end's hit or miss image. highEndHit and lowEndHit choose
     * which image is shown.
     */
    private static int highEndTimer;
    private static int lowEndTimer;
    private static boolean highEndHit;
    private static boolean lowEndHit;
    private static long pauseStartMs;
    /**
     * Becomes true when the lights reach the last stage, and from then on run() calls update
     * instead of updateLights.
     */
    private static boolean ready;
    /**
     * Set when the finish scroll ends. It switches input and drawing to the result screen.
     */
    private static boolean settling;
    /**
     * Makes updateLights snap the lights and take the countdown start time only once per run.
     */
    private static boolean firstFrame;
    /**
     * Vertical position and stage (0 to 4) of the start lights during the countdown.
     */
    private static int lightsY;
    private static int lightStage;
    /**
     * Whether the result banner is still up, and the x of the banner and of the first score panel
     * as they slide left.
     */
    private static boolean bannerShowing;
    private static int bannerX;
    private static int panelX;
    private static int shadowOffsetX;
    private static int shadowOffsetY;
    private static int panelStep;
    /**
     * Time of the previous frame, so dt is the real time between frames.
     */
    private static long frameStartMs;
    /**
     * When false, the next run() call begins a new run through initGame.
     */
    private static boolean running;
    /**
     * Set to 1 by initGame, 2 by startRound, 3 by startSequence and 4 when the finish begins.
     */
    private static byte phase;
    /**
     * Time allowed for an arrow row in milliseconds, and what remains of it. timeLeft may go below
     * zero.
     */
    private static int timeLimit;
    private static int timeLeft;
    /**
     * Number of arrow rows started this run. updateState ends the run after five.
     */
    private static int attempts;
    /**
     * Current arrow row. Codes 0 to 3 are up, right, down and left, as handleInput sends them.
     */
    private static byte[] sequence;
    /**
     * Arrows added to the base row of two. It rises after each success and falls after each
     * failure, never below zero.
     */
    private static int extraLength;
    /**
     * Number of leading arrows in the row matched so far.
     */
    private static int matchIndex;
    /**
     * Meter units per millisecond at multiplier 1, set by the difficulty level.
     */
    private static int speedStep;
    // Meter position in the range 0..10000; the hit zones are zoneWidth wide at either end.
    private static int meter;
    /**
     * Width of each end zone in meter units, out of 10000.
     */
    private static int zoneWidth;
    private static int maxMultiplier;
    private static boolean soundStarted;
    /**
     * A truncated millisecond time, compared against the same truncation in updateLights.
     */
    private static long countdownStart;
    /**
     * When 0, the result screen offers one replay and then sets it back to 1.
     */
    private static int retryCount;
    private static Random random;

    /**
     * Integer power by repeated multiplication, where an exponent of 0 or less gives 1. For
     * example, power(2, 3) gives 8 for a best streak of three.
     */
    private static int power(int base, int exponent) {
        int result = 1;
        for (int i = 0; i < exponent; ++i) {
            result *= base;
        }
        return result;
    }

    /**
     * Makes the next run() start fresh and clears the score that would otherwise carry over.
     */
    public static void reset() {
        running = false;
        totalScore = 0;
        retryCount = 1;
    }

    /**
     * A wrong arrow is ignored with no penalty. Input after the timer runs out or after the row is
     * complete changes nothing.
     */
    private static void matchInput(final byte arrow) {
        if (timeLeft > 0 && matchIndex < sequence.length) {
            if (arrow == sequence[matchIndex]) {
                ++matchIndex;
            }
        }
    }

    /**
     * updateScroll runs first, so if the finish scroll ends this frame, settling is already true
     * when the scoring check at the end runs.
     */
    private static void update(final int dt) {
        updateScroll();
        if (phase == 2) {
            updateMeter(dt);
        }
        if (phase == 3) {
            tickTimeLeft(dt);
        }
        decayTimers(dt);
        updateState();
        // The run total is added exactly once per run. initGame arms runScorePending, and
        // settling only turns true once the finish scroll ends. For example, 12 hits with a best
        // combo of 5 gives 60, and sequenceScore 6000 with bestSequenceStreak 2 gives 6000 * 4 = 24000,
        // so 24060 is added. totalScore is cleared only by reset(), not by initGame, so replays
        // keep adding to it.
        if (settling && runScorePending) {
            runScorePending = false;
            totalScore += hitCount * bestCombo + sequenceScore * power(2, bestSequenceStreak);
        }
    }

    /**
     * A new run is set up when running is false. frameStartMs is refreshed on every frame,
     * including countdown frames, so the first dt after ready covers one frame, not the whole
     * countdown.
     */
    public static void run(CanvasPainter g) {
        if (!running) {
            initGame();
            frameStartMs = System.currentTimeMillis();
        }
        if (!ready) {
            updateLights();
        }
        if (ready) {
            int dt = (int)(System.currentTimeMillis() - frameStartMs);
            update(dt);
            if (!settling) {
                // Looped music resource 1 is requested on every play frame. updateBanner switches
                // to resource 2 once settling starts.
                MusicPlayer.play(1, true);
            }
        }
        if (settling) {
            updateBanner();
        }
        frameStartMs = System.currentTimeMillis();
        drawScene(g);
    }

    /**
     * Consumes key flags by clearing them. In the meter phase both sides can register in one call,
     * right first. In the arrow phase only one arrow is taken per call, checked in the order up,
     * right, down, left, and any other set flags stay set for later calls.
     */
    public static void handleInput() {
        switch (phase) {
            case 2: {
                if (GameLoop.keyRight) {
                    GameLoop.keyRight = false;
                    hitRightZone();
                }
                if (GameLoop.keyLeft) {
                    GameLoop.keyLeft = false;
                    hitLeftZone();
                    break;
                }
                break;
            }
            case 3: {
                if (GameLoop.keyUp) {
                    GameLoop.keyUp = false;
                    matchInput((byte)0);
                    break;
                }
                if (GameLoop.keyRight) {
                    GameLoop.keyRight = false;
                    matchInput((byte)1);
                    break;
                }
                if (GameLoop.keyDown) {
                    GameLoop.keyDown = false;
                    matchInput((byte)2);
                    break;
                }
                if (GameLoop.keyLeft) {
                    GameLoop.keyLeft = false;
                    matchInput((byte)3);
                    break;
                }
                break;
            }
        }
        // Pause is blocked on the result screen. checkInput routes a tap on the pause icon through
        // this same flag.
        if (GameLoop.keySoftLeft && !settling) {
            GameLoop.keySoftLeft = false;
            pauseGame();
        }
        // The first confirm dismisses the banner, but only after it has reached the centre. Later
        // confirms act only after the panels have slid in. Presses made before then are consumed
        // and dropped.
        if (settling && (GameLoop.keyFire || GameLoop.keySoftRight)) {
            GameLoop.keySoftRight = false;
            GameLoop.keyFire = false;
            if (bannerShowing) {
                if (bannerX <= GameLoop.halfWidth) {
                    bannerShowing = false;
                }
            }
            else if (panelX <= GameState.screenWidth >> 4) {
                // With retryCount 0, one replay is allowed: clearing running makes the next run()
                // call initGame. Otherwise returnState 26 or 27 picks the next screen and stops
                // the music, and for any returnState the mini-game's images are released.
                if (retryCount == 0) {
                    ++retryCount;
                    running = false;
                }
                else {
                    switch (GameLoop.returnState) {
                        case 26: {
                            GameLoop.screenState = 36;
                            MusicPlayer.stop();
                            MusicPlayer.release();
                            break;
                        }
                        case 27: {
                            if (TournamentStore.readUnlockedLevels().length > 1) {
                                GameLoop.screenState = 37;
                                MenuScreens.state = 1;
                            }
                            else {
                                GameLoop.screenState = 45;
                            }
                            MusicPlayer.stop();
                            MusicPlayer.release();
                            break;
                        }
                    }
                    ScreenAssets.unloadMogul();
                    ScreenAssets.clearAllImages();
                }
            }
        }
    }

    /**
     * The cursor moves speedStep * multiplier * dt units per frame. For example, speedStep 5,
     * multiplier 2 and a 33 ms frame move it 330 units, so a higher multiplier crosses the middle
     * in fewer frames.
     */
    private static void updateMeter(final int dt) {
        final boolean wasInside = meter > zoneWidth && meter < 10000 - zoneWidth;
        meter += speedStep * multiplier * dt * direction;
        final boolean insideNow = meter > zoneWidth && meter < 10000 - zoneWidth;
        // Leaving a hit zone without a successful hit counts as a miss.
        if (!wasInside && insideNow) {
            // A value above 5000 here means the meter just left the high-end zone. That zone's
            // feedback lives in highEndTimer/highEndHit and is drawn at the right end of the bar.
            if (!zoneEntered) {
                multiplier = 1;
                if (meter > 5000) {
                    highEndTimer = 1000;
                    highEndHit = false;
                    resetCombo();
                }
                else {
                    lowEndTimer = 1000;
                    lowEndHit = false;
                    resetCombo();
                }
            }
            // Cleared on every entry into the middle, so the next zone visit starts without a hit.
            zoneEntered = false;
        }
        // An overshoot is clamped to the end before the direction flips, so the next frame moves
        // back from exactly 0 or 10000. Each flip counts as a bounce.
        if (meter >= 10000) {
            meter = 10000;
            direction = -direction;
            ++bounceCount;
        }
        if (meter <= 0) {
            meter = 0;
            direction = -direction;
            ++bounceCount;
        }
        // After six bounces, the round ends on the first frame the cursor is past the midpoint,
        // heading away from the last end it touched. For example, after a bounce off 10000
        // (direction -1) it ends once meter drops below 5000. startSequence changes phase, so this
        // method stops being called.
        if (bounceCount >= 6) {
            if (direction == 1) {
                if (meter > 5000) {
                    startSequence();
                }
            }
            else if (meter < 5000) {
                startSequence();
            }
        }
    }

    /**
     * Drawn back to front: course, sprite, then the HUD and overlays.
     */
    private static void drawScene(final CanvasPainter g) {
        drawBackground(g);
        ScreenAssets.mogulSprite.draw(g);
        drawHud(g);
    }

    /**
     * Pointer version of handleInput, active only once assets are loaded. pointerState 2 gives
     * zone hits and arrows, and pointerState 1 gives pause and result-screen actions.
     */
    public static void checkInput() {
        if (ScreenAssets.assetsLoaded) {
            switch (phase) {
                case 2: {
                    if (GameLoop.pointerState == 2) {
                        // The half of the screen tapped picks the zone, with the left half for the
                        // low end.
                        if (GameLoop.pointerX < GameLoop.halfWidth) {
                            hitLeftZone();
                            break;
                        }
                        hitRightZone();
                        break;
                    }
                    break;
                }
                case 3: {
                    if (GameLoop.pointerState == 2) {
                        final int x = GameLoop.pressedX;
                        final int y = GameLoop.pressedY;
                        // The pressed point is tested against thirds: the top or bottom third
                        // sends up or down, then the left or right third sends left or right. A
                        // corner tap therefore sends two arrows, vertical first, and a tap in the
                        // central cell sends none.
                        if (y < GameState.screenHeight / 3) {
                            matchInput((byte)0);
                        }
                        else if (y > GameState.screenHeight - GameState.screenHeight / 3) {
                            matchInput((byte)2);
                        }
                        if (x < GameState.screenWidth / 3) {
                            matchInput((byte)3);
                            break;
                        }
                        if (x > GameState.screenWidth - GameState.screenWidth / 3) {
                            matchInput((byte)1);
                            break;
                        }
                        break;
                    }
                    break;
                }
            }
            // A press inside the pause icon's box at the bottom-right corner raises keySoftLeft,
            // and handleInput turns that into pauseGame.
            if (GameLoop.pointerState == 1 && GameLoop.pressedX > GameState.screenWidth - ScreenAssets.pauseIcon.getWidth() && GameLoop.pressedY > GameState.screenHeight - ScreenAssets.pauseIcon.getHeight()) {
                GameLoop.keySoftLeft = true;
            }
            // Same result-screen steps as in handleInput, triggered by a press instead of a key.
            if (settling && GameLoop.pointerState == 1) {
                if (bannerShowing) {
                    if (bannerX <= GameLoop.halfWidth) {
                        bannerShowing = false;
                    }
                }
                else if (panelX <= GameState.screenWidth >> 4) {
                    if (retryCount == 0) {
                        ++retryCount;
                        running = false;
                    }
                    else {
                        switch (GameLoop.returnState) {
                            case 26: {
                                GameLoop.screenState = 36;
                                MusicPlayer.stop();
                                MusicPlayer.release();
                                break;
                            }
                            case 27: {
                                if (TournamentStore.readUnlockedLevels().length > 1) {
                                    GameLoop.screenState = 37;
                                    MenuScreens.state = 1;
                                }
                                else {
                                    GameLoop.screenState = 45;
                                }
                                MusicPlayer.stop();
                                MusicPlayer.release();
                                break;
                            }
                        }
                        ScreenAssets.unloadMogul();
                        ScreenAssets.clearAllImages();
                    }
                }
            }
        }
    }

    /**
     * The timers may go below zero. drawHud only checks whether they are positive, and startRound
     * sets them back to 0.
     */
    private static void decayTimers(final int dt) {
        highEndTimer -= dt;
        lowEndTimer -= dt;
    }

    /**
     * Clears the screen and then draws course layers shifted by courseScrollY, so they move up the
     * screen as it grows.
     */
    private static void drawBackground(final CanvasPainter g) {
        g.setColor(16777215);
        g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        for (int i = 0; i < GameState.screenHeight / ScreenAssets.bumpImage.getHeight() + 2; ++i) {
            // Taking courseScrollY modulo the tile height keeps the tiles seamless, and +2 tiles
            // covers the partial tiles at both edges. For example, height 32 and courseScrollY 70
            // put the first tile at -6.
            g.drawImage(ScreenAssets.bumpImage, GameLoop.halfWidth, ScreenAssets.bumpImage.getHeight() * i - courseScrollY % ScreenAssets.bumpImage.getHeight(), 24);
            g.drawImage(ScreenAssets.bumpImage, GameLoop.halfWidth, ScreenAssets.bumpImage.getHeight() * i - courseScrollY % ScreenAssets.bumpImage.getHeight(), 20);
        }
        // The booth is drawn at its start height minus the scroll, so it leaves the top of the
        // screen as the course scrolls.
        g.drawImage(ScreenAssets.boothImage, GameLoop.halfWidth, GameState.mogulStartY - courseScrollY, 33);
        if (phase == 4) {
            // The finish strip is tiled across the width at screenHeight - finishScrollY, so it
            // rises as finishScrollY grows. One extra tile covers the right edge.
            for (int j = 0; j < GameState.screenWidth / ScreenAssets.finishLine.getWidth() + 1; ++j) {
                g.drawImage(ScreenAssets.finishLine, ScreenAssets.finishLine.getWidth() * j, GameState.screenHeight - finishScrollY, 20);
            }
        }
        // Fences use the same modulo tiling as the bumps, with one tile set on each screen edge.
        for (int j = 0; j < GameState.screenHeight / ScreenAssets.fenceImage.getHeight() + 2; ++j) {
            g.drawImage(ScreenAssets.rotatedFenceImage, 0, ScreenAssets.fenceImage.getHeight() * j - courseScrollY % ScreenAssets.fenceImage.getHeight(), 20);
            g.drawImage(ScreenAssets.fenceImage, GameState.screenWidth, ScreenAssets.fenceImage.getHeight() * j - courseScrollY % ScreenAssets.fenceImage.getHeight(), 24);
        }
    }

    /**
     * Goes to screen state 40 and releases the mini-game images. pauseStartMs holds the moment of
     * pausing for resumeTimer.
     */
    public static void pauseGame() {
        GameLoop.screenState = 40;
        GameLoop.eventSuspended = true;
        ScreenAssets.unloadMogul();
        ScreenAssets.clearAllImages();
        pauseStartMs = System.currentTimeMillis();
    }

    /**
     * timeLeft may go negative. timeToWidth clamps it for drawing, and updateState only tests for
     * a value at or below zero.
     */
    private static void tickTimeLeft(final int dt) {
        timeLeft -= dt;
    }

    /**
     * Overlays are drawn in this order: countdown lights, the meter bar in phase 2, the timer bar
     * and arrow row in phase 3, zone feedback, then either the play controls or the result screen.
     */
    private static void drawHud(final CanvasPainter g) {
        if (!ready) {
            if (lightStage == 0) {
                g.drawImage(ScreenAssets.lightOffImage, GameLoop.halfWidth, lightsY, 33);
            }
            else if (lightStage == 1) {
                g.drawImage(ScreenAssets.lightRedImage, GameLoop.halfWidth, lightsY, 33);
            }
            else if (lightStage == 2) {
                g.drawImage(ScreenAssets.lightYellowImage, GameLoop.halfWidth, lightsY, 33);
            }
            else if (lightStage == 3) {
                g.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
            }
            else if (lightStage == 4) {
                g.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
            }
        }
        if (phase == 2) {
            // Drawing is clipped to the bar. Each end zone is meterToX(zoneWidth) - meterBarX
            // pixels wide, and the cursor is a 4-pixel marker centred on meterToX(meter). For
            // example, meterBarX 10, contentWidth 200 and zoneWidth 1500 give zones 30 pixels
            // wide, spanning 10 to 40 and 180 to 210.
            g.setClip(GameState.meterBarX, GameState.footerY, GameState.contentWidth + 1, GameState.meterBarHeight + 1);
            g.setColor(10066329);
            g.fillRect(GameState.meterBarX, GameState.footerY, GameState.contentWidth, GameState.meterBarHeight);
            g.setColor(65280);
            g.fillRect(meterToX(0), GameState.footerY, meterToX(zoneWidth) - GameState.meterBarX, GameState.meterBarHeight);
            g.fillRect(meterToX(10000 - zoneWidth), GameState.footerY, meterToX(zoneWidth) - GameState.meterBarX, GameState.meterBarHeight);
            g.setColor(16711680);
            g.fillRect(meterToX(meter) - 2, GameState.footerY, 4, GameState.meterBarHeight);
            g.setColor(0);
            g.strokeRect(GameState.meterBarX, GameState.footerY, GameState.contentWidth, GameState.meterBarHeight);
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        if (phase == 3) {
            g.setClip(GameState.timerBarX, GameState.statusY, GameState.timerBarWidth + 1, GameState.timerBarHeight + 1);
            g.setColor(10066329);
            g.fillRect(GameState.timerBarX, GameState.statusY, GameState.timerBarWidth, GameState.timerBarHeight);
            // The bar colour changes once above half, once above a quarter, and once at or below a
            // quarter of the limit. For example, with timeLimit 3500 the thresholds are 1750 and
            // 875.
            if (timeLeft > timeLimit >> 1) {
                g.setColor(65280);
            }
            else if (timeLeft > timeLimit >> 2) {
                g.setColor(16750848);
            }
            else {
                g.setColor(16711680);
            }
            g.fillRect(GameState.timerBarX, GameState.statusY, timeToWidth(timeLeft), GameState.timerBarHeight);
            g.setColor(0);
            g.strokeRect(GameState.timerBarX, GameState.statusY, GameState.timerBarWidth, GameState.timerBarHeight);
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            // halfRowWidth is half of the arrow width times the row length. For example, width 20
            // and three arrows give 30, so the arrows start at halfWidth - 30, -10 and +10.
            // Matched arrows get the OK image drawn over them.
            final int halfRowWidth = ScreenAssets.arrowImages[0].getWidth() * sequence.length >> 1;
            for (int i = 0; i < sequence.length; ++i) {
                g.drawImage(ScreenAssets.arrowImages[sequence[i]], GameLoop.halfWidth - halfRowWidth + ScreenAssets.arrowImages[0].getWidth() * i, GameState.statusY - GameState.arrowRowOffsetY, 36);
                if (i < matchIndex) {
                    g.drawImage(ScreenAssets.okBigImage, GameLoop.halfWidth - halfRowWidth + ScreenAssets.arrowImages[0].getWidth() * i, GameState.statusY - GameState.arrowRowOffsetY, 36);
                }
            }
        }
        // Zone feedback is shown for up to 1000 ms after it is set. The low end is at the left end
        // of the bar and the high end at the right.
        if (lowEndTimer > 0) {
            if (lowEndHit) {
                g.drawImage(ScreenAssets.okImage, GameState.meterBarX, GameState.footerY, 33);
            }
            else {
                g.drawImage(ScreenAssets.wrongImage, GameState.meterBarX, GameState.footerY, 33);
            }
        }
        if (highEndTimer > 0) {
            if (highEndHit) {
                g.drawImage(ScreenAssets.okImage, GameState.meterBarX + GameState.contentWidth, GameState.footerY, 33);
            }
            else {
                g.drawImage(ScreenAssets.wrongImage, GameState.meterBarX + GameState.contentWidth, GameState.footerY, 33);
            }
        }
        // During play the pause icon and touch arrows are drawn. In phase 3 the four arrows appear
        // only when the device reports pointer events.
        if (!settling) {
            g.drawImage(ScreenAssets.pauseIcon, GameState.screenWidth, GameState.screenHeight, 40);
            switch (phase) {
                case 2: {
                    g.drawImage(ScreenAssets.leftArrow, 0, GameLoop.halfHeight, 6);
                    g.drawImage(ScreenAssets.rightArrow, GameState.screenWidth, GameLoop.halfHeight, 10);
                    break;
                }
                case 3: {
                    if (GameLoop.hasPointerEvents) {
                        g.drawImage(ScreenAssets.leftArrow, 0, GameLoop.halfHeight, 6);
                        g.drawImage(ScreenAssets.rightArrow, GameState.screenWidth, GameLoop.halfHeight, 10);
                        g.drawImage(ScreenAssets.upArrow, GameLoop.halfWidth, 0, 17);
                        g.drawImage(ScreenAssets.downArrow, GameLoop.halfWidth, GameState.screenHeight, 33);
                        break;
                    }
                    break;
                }
            }
        }
        if (settling) {
            ParticleSystem.drawTiledBackground(g, ScreenAssets.veilTile);
            g.drawImage(ScreenAssets.okSoftKeyIcon, 0, GameState.screenHeight, 36);
            if (bannerShowing) {
                g.setColor(9502464);
                // The banner is an outer band 2 * bannerHalfHeight tall around rowOffset3, with an
                // inner band inset by a quarter of bannerHalfHeight on each side. For example,
                // bannerHalfHeight 20 gives an outer band of 40 and an inner band of 30 starting
                // 15 above rowOffset3.
                g.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight, GameState.screenWidth, GameState.bannerHalfHeight << 1);
                g.setColor(14221221);
                g.fillRect(0, GameState.rowOffset3 - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2)), GameState.screenWidth, (GameState.bannerHalfHeight << 1) - (GameState.bannerHalfHeight >> 1));
                TextRenderer.drawText(g, 1, LocalizedStrings.resultLabels[0][GameState.languageIndex], bannerX, GameState.rowOffset3, 3, -1);
            }
            else {
                drawScores(g);
            }
        }
    }

    /**
     * Zone edges and the cursor both use this mapping, so they share one scale.
     */
    private static int meterToX(int value) {
        if (value > 10000) {
            value = 10000;
        }
        if (value < 0) {
            value = 0;
        }
        // The value is clamped to 0..10000 first. For example, meterBarX 10, contentWidth 200 and
        // value 2500 give 60.
        return GameState.meterBarX + value * GameState.contentWidth / 10000;
    }

    /**
     * Call this after the pause ends and before the next run(); otherwise the first dt would
     * include the paused time.
     */
    public static void resumeTimer() {
        GameLoop.eventSuspended = false;
        // pauseStartMs is reused to hold the paused duration. Adding it to countdownStart shifts
        // the start-light reference so paused time doesn't count. Resetting frameStartMs keeps the
        // first dt after resuming from including the whole pause.
        pauseStartMs = System.currentTimeMillis() - pauseStartMs;
        countdownStart += pauseStartMs;
        frameStartMs = System.currentTimeMillis();
    }

    /**
     * The values shown are the hit score hitCount * bestCombo, the arrow score with its
     * power-of-two bonus, and totalScore. totalScore already includes this run, because update
     * adds it on the first settling frame before this draws.
     */
    private static void drawScores(final CanvasPainter g) {
        g.setColor(14491647);
        // Each panel draws a shadow shifted by shadowOffsetX/Y before the panel itself. Panels are
        // staggered by half a panelStep so they slide in as a cascade.
        g.fillRoundRect(panelX + shadowOffsetX, GameState.rowOffset2 + shadowOffsetY, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        g.setRgb(0, 0, 0);
        g.fillRoundRect(panelX, GameState.rowOffset2, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[6][GameState.languageIndex] + hitCount * bestCombo, panelX + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.resultBarHeight >> 1), 18, -1);
        g.setColor(14491647);
        g.fillRoundRect(panelX + (panelStep >> 1) + shadowOffsetX, GameState.rowOffset3 + shadowOffsetY, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        g.setRgb(0, 0, 0);
        g.fillRoundRect(panelX + (panelStep >> 1), GameState.rowOffset3, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[7][GameState.languageIndex] + sequenceScore * power(2, bestSequenceStreak), panelX + (panelStep >> 1) + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.resultBarHeight >> 1), 18, -1);
        g.setColor(14491647);
        g.fillRoundRect(panelX + panelStep + shadowOffsetX, GameState.rowOffset4 + shadowOffsetY, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        g.setRgb(0, 0, 0);
        g.fillRoundRect(panelX + panelStep, GameState.rowOffset4, GameState.screenWidth, GameState.resultBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[3][GameState.languageIndex] + totalScore, panelX + panelStep + GameLoop.widthTenth, GameState.rowOffset4 + (GameState.resultBarHeight >> 1), 18, -1);
    }

    private static int timeToWidth(int value) {
        if (value > timeLimit) {
            value = timeLimit;
        }
        if (value < 0) {
            value = 0;
        }
        // The value is clamped to 0..timeLimit first. For example, timeLimit 2500, timerBarWidth 150
        // and value 1000 give 60.
        return value * GameState.timerBarWidth / timeLimit;
    }

    // Slides the start lights in, then steps them red, yellow, green before the run starts.
    public static void updateLights() {
        ScreenAssets.mogulSprite.update();
        // The lights drop 2 pixels per frame until they are fully visible, and only then does the
        // countdown clock start.
        if (lightsY < ScreenAssets.lightRedImage.getHeight()) {
            lightsY += 2;
        }
        else {
            // On the first arrival the position is snapped and the start time is taken, once per
            // run.
            if (firstFrame) {
                lightsY = ScreenAssets.lightRedImage.getHeight();
                countdownStart = (int)System.currentTimeMillis();
                firstFrame = false;
            }
            // countdownStart holds the truncated start time, and both sides are truncated the same
            // way. The lights are red under 1 s, yellow under 2 s and green under 3 s. From 3 s
            // on the run becomes ready.
            if ((int)System.currentTimeMillis() - countdownStart < 1000L) {
                if (MusicPlayer.enabled) {
                    MusicPlayer.play(3, false);
                }
                lightStage = 1;
            }
            else if ((int)System.currentTimeMillis() - countdownStart < 2000L) {
                lightStage = 2;
            }
            else if ((int)System.currentTimeMillis() - countdownStart < 3000L) {
                lightStage = 3;
            }
            else {
                // Starting sprite sequence 1 begins the run. When that animation finishes,
                // updateState starts the first meter round.
                lightStage = 4;
                ScreenAssets.mogulSprite.setSequence(1);
                ready = true;
                MusicPlayer.stop();
                MusicPlayer.release();
            }
        }
    }

    /**
     * Runs each frame while settling. For example, a screen width of 240 with halfWidth 120 puts
     * the banner at 360 at the start, and slideSpeed 10 brings it to the centre in 24 frames.
     * Music resource 2 starts once per run, guarded by soundStarted, which initGame clears.
     */
    public static void updateBanner() {
        if (bannerShowing) {
            if (bannerX > GameLoop.halfWidth) {
                bannerX -= GameState.slideSpeed;
            }
        }
        else {
            slidePanels();
        }
        if (!soundStarted) {
            if (MusicPlayer.enabled) {
                MusicPlayer.stop();
                MusicPlayer.release();
                MusicPlayer.play(2, false);
            }
            soundStarted = true;
        }
    }

    /**
     * Stops once panelX is at or below a sixteenth of the screen width, the same test that enables
     * the result-screen actions. For example, a width of 240 gives 15.
     */
    public static void slidePanels() {
        if (panelX > GameState.screenWidth >> 4) {
            panelX -= GameState.slideSpeed;
        }
    }

    /**
     * The banner and panels start at screenWidth + halfWidth, past the right edge, so they slide
     * in from off-screen. panelStep of an eighth of the width staggers the three panels.
     */
    private static void initGame() {
        running = true;
        ready = false;
        settling = false;
        firstFrame = true;
        lightStage = 0;
        bannerShowing = true;
        bannerX = GameState.screenWidth + GameLoop.halfWidth;
        panelX = bannerX;
        shadowOffsetX = 3;
        shadowOffsetY = 6;
        panelStep = GameState.screenWidth >> 3;
        lightsY = 0;
        // Difficulty 1 to 4 sets meter speed, row time and zone width. Each step up is faster,
        // with less time and narrower zones. Other values keep the previous settings.
        switch (GameLoop.difficulty) {
            case 1: {
                speedStep = 2;
                timeLimit = 4000;
                zoneWidth = 3000;
                break;
            }
            case 2: {
                speedStep = 5;
                timeLimit = 3500;
                zoneWidth = 1500;
                break;
            }
            case 3: {
                speedStep = 7;
                timeLimit = 2500;
                zoneWidth = 1200;
                break;
            }
            case 4: {
                speedStep = 8;
                timeLimit = 1500;
                zoneWidth = 1000;
                break;
            }
        }
        direction = 1;
        extraLength = 0;
        attempts = 0;
        currentCombo = 0;
        bestCombo = 0;
        hitCount = 0;
        sequenceScore = 0;
        sequenceStreak = 0;
        bestSequenceStreak = 0;
        runScorePending = true;
        courseScrollY = 0;
        finishScrollY = 0;
        settleOffset = 0;
        // Phase 1 covers the countdown and the sprite's descent. updateState moves on to phase 2
        // when sprite sequence 1 finishes.
        phase = 1;
        ScreenAssets.mogulSprite.setPosY(GameState.mogulStartY);
        ScreenAssets.mogulSprite.setSequence(0);
        ScreenAssets.mogulSprite.play();
        soundStarted = false;
        if (MusicPlayer.enabled) {
            MusicPlayer.stop();
            MusicPlayer.release();
        }
    }

    /**
     * A press at or beyond 10000 - zoneWidth is a hit: the multiplier rises by one up to
     * maxMultiplier (1, 2, 3, 3), which speeds up the cursor, and zoneEntered stops this zone from
     * later counting as a miss. A press anywhere else is a miss charged to the high end.
     */
    private static void hitRightZone() {
        if (meter >= 10000 - zoneWidth) {
            multiplier = Math.min(multiplier + 1, maxMultiplier);
            zoneEntered = true;
            highEndTimer = 1000;
            highEndHit = true;
            recordHit();
        }
        else {
            multiplier = 1;
            highEndTimer = 1000;
            highEndHit = false;
            resetCombo();
        }
    }

    private static void hitLeftZone() {
        // This mirrors hitRightZone for the low end. Its feedback goes to lowEndTimer/lowEndHit,
        // which is drawn at the left end of the bar.
        if (meter <= zoneWidth) {
            multiplier = Math.min(multiplier + 1, maxMultiplier);
            zoneEntered = true;
            lowEndTimer = 1000;
            lowEndHit = true;
            recordHit();
        }
        else {
            multiplier = 1;
            lowEndTimer = 1000;
            lowEndHit = false;
            resetCombo();
        }
    }

    /**
     * For example, hit, hit, miss, hit leaves currentCombo at 1 and bestCombo at 2.
     */
    private static void recordHit() {
        ++hitCount;
        ++currentCombo;
        if (currentCombo > bestCombo) {
            bestCombo = currentCombo;
        }
    }

    private static void resetCombo() {
        currentCombo = 0;
    }

    /**
     * Scores 2000 for each arrow beyond the first. For example, a four-arrow row gives 6000.
     */
    private static void recordSequence() {
        sequenceScore += (sequence.length - 1) * 2000;
        ++sequenceStreak;
        if (sequenceStreak > bestSequenceStreak) {
            bestSequenceStreak = sequenceStreak;
        }
    }

    private static void resetSequence() {
        sequenceStreak = 0;
    }

    /**
     * The cursor restarts mid-bar at base speed, keeping the direction it last had, with both
     * feedback timers cleared.
     */
    private static void startRound() {
        phase = 2;
        bounceCount = 0;
        meter = 5000;
        zoneEntered = false;
        multiplier = 1;
        lowEndTimer = 0;
        highEndTimer = 0;
    }

    /**
     * The row has extraLength + 2 random arrows coded 0 to 3, so the first row has two arrows and
     * each success adds one.
     */
    private static void startSequence() {
        phase = 3;
        sequence = new byte[extraLength + 2];
        for (int i = 0; i < sequence.length; ++i) {
            sequence[i] = (byte)(Math.abs(random.nextInt()) % 4);
        }
        // timeLimit is the sequence time limit in milliseconds.
        timeLeft = timeLimit;
        matchIndex = 0;
        ++attempts;
    }

    /**
     * Offsets advance by density * 3 pixels per frame.
     */
    private static void updateScroll() {
        if (phase == 4) {
            // The finish line scrolls up until it reaches mogulRestY. After that, results are
            // shown and the sprite sinks by settleOffset.
            if (GameState.screenHeight - finishScrollY > GameState.mogulRestY) {
                finishScrollY += GameState.density * 3;
                courseScrollY += GameState.density * 3;
            }
            else {
                settling = true;
                settleOffset += GameState.density * 3;
            }
        }
        else if (ScreenAssets.mogulSprite.getPosY() == GameState.mogulRestY && ScreenAssets.mogulSprite.getSequence() != 4 && ScreenAssets.mogulSprite.getFrame() != ScreenAssets.mogulSprite.getPartSpan() - 1) {
            courseScrollY += GameState.density * 3;
        }
    }

    /**
     * The sprite's animation state drives the rounds. When sequence 1 (start), 7 (success) or 9
     * (after a failure) finishes, the next meter round starts until five rows have been started,
     * and then the finish begins.
     */
    private static void updateState() {
        ScreenAssets.mogulSprite.update();
        // The sprite glides down at density * 3 per frame and stops exactly at mogulRestY.
        if (ScreenAssets.mogulSprite.getPosY() < GameState.mogulRestY) {
            ScreenAssets.mogulSprite.setPosY(Math.min(ScreenAssets.mogulSprite.getPosY() + GameState.density * 3, GameState.mogulRestY));
        }
        if ((ScreenAssets.mogulSprite.getSequence() == 1 || ScreenAssets.mogulSprite.getSequence() == 9 || ScreenAssets.mogulSprite.getSequence() == 7) && ScreenAssets.mogulSprite.isFinished()) {
            if (attempts < 5) {
                ScreenAssets.mogulSprite.setSequence(2);
                startRound();
            }
            else {
                ScreenAssets.mogulSprite.setSequence(5);
                phase = 4;
            }
        }
        if (ScreenAssets.mogulSprite.getSequence() == 4 && ScreenAssets.mogulSprite.isFinished()) {
            ScreenAssets.mogulSprite.setSequence(9);
        }
        // A row is judged only when its timer runs out, even if every arrow was matched earlier.
        if (phase == 3 && timeLeft <= 0 && ScreenAssets.mogulSprite.getSequence() == 2) {
            ScreenAssets.mogulSprite.setSequence(3);
        }
        if (ScreenAssets.mogulSprite.getSequence() == 3 && ScreenAssets.mogulSprite.isFinished()) {
            // A full match lengthens the next row and scores this one. Otherwise the next row is
            // one shorter, but never below two arrows, and the streak resets.
            if (matchIndex == sequence.length) {
                ScreenAssets.mogulSprite.setSequence(7);
                ++extraLength;
                recordSequence();
            }
            else {
                ScreenAssets.mogulSprite.setSequence(4);
                extraLength = Math.max(0, extraLength - 1);
                resetSequence();
            }
        }
        // During the finish the sprite is pinned to mogulRestY + settleOffset, so it sinks once
        // settling starts.
        if (phase == 4) {
            ScreenAssets.mogulSprite.setPosY(GameState.mogulRestY + settleOffset);
        }
    }

    static {
        MiniGame.zoneWidth = 1000;
        // maxMultiplier is set only here, which caps the speed factor at 3 on every difficulty.
        MiniGame.maxMultiplier = 3;
        MiniGame.soundStarted = false;
        MiniGame.countdownStart = 0L;
        MiniGame.retryCount = 1;
        MiniGame.random = new Random();
    }
}
