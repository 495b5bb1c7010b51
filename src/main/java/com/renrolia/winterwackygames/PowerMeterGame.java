/*
 * Runs a timed two-phase mini-game from static state that the host loop drives: updateAndDraw runs
 * once per frame, handleKeys or handleTouch turn input into flags, and pause and resume bracket a
 * pause. Each round begins with a traffic-light countdown. The player then taps for five seconds
 * to pump a draining gauge toward 8000, and then holds up or down for ten seconds to keep a
 * swaying needle within 2000 of 5000. The pump result becomes a bonus scaled by the tap count, and
 * the share of steering time spent on target multiplies it into a running total. The byte state
 * moves forward when the shared jump sprite finishes an animation or when a wall-clock window has
 * passed; after the result rows slide in, the first confirm starts a second round that keeps the
 * total, and the next confirm leaves.
 */
package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import java.util.Random;

public class PowerMeterGame {

    /**
     * Set by countdown once the lights reach green; until then update is not called and the light
     * HUD is drawn.
     */
    private static boolean started;
    /**
     * Set in states 5 and 6 once the landing animation ends; it stops the looping music request,
     * blocks pausing and enables the result overlay and its input.
     */
    private static boolean finished;
    /**
     * True from startRound until countdown stamps countdownStart, which happens once, after the
     * lights have finished dropping in.
     */
    private static boolean timerPending;

    /**
     * While false, the next updateAndDraw calls startRound; reset and the first result confirm
     * both clear it.
     */
    public static boolean initialized;
    /**
     * True while the result banner is on screen; the result rows only slide after an input clears
     * it.
     */
    private static boolean bannerShowing;

    /**
     * Grows by 2 per countdown call from 0 up to the red light image height.
     */
    private static int lightsY;
    /**
     * 0 shows the unlit lights, 1 red, 2 yellow, and 3 and 4 green.
     */
    private static int lightStage;

    private static int bannerX;
    private static int panelX;
    private static int shadowOffsetX;

    private static int shadowOffsetY;
    private static int panelStep;

    /**
     * Holds System.currentTimeMillis truncated to int, and countdown truncates the current time
     * the same way before subtracting.
     */
    private static long countdownStart = 0;
    private static long lastFrameTime;

    /**
     * Milliseconds along the 0 to 16220 cue timeline: 650 marks the start of pumping, 5650 its
     * end, 6220 the start of steering and 16220 the end of steering.
     */
    private static int cueTime;

    /**
     * 1 run-up, 2 pumping, 3 take-off, 4 steering, 5 landing, 6 failed jump after a zero bonus.
     */
    private static byte state = 0;

    /**
     * Half-width of the scoring band around a gauge value of 8000.
     */
    private static int sweetWidth = 1000;
    /**
     * The needle counts as on target while it is strictly closer than targetTolerance to
     * targetCenter.
     */
    private static int targetCenter = 5000;
    private static int targetTolerance = 2000;

    private static boolean movingUp;
    private static boolean movingDown;
    /**
     * swayStep is a drift speed in needle units per second; swayTimer counts milliseconds down to
     * the next random pick.
     */
    private static int swayStep = 0;
    private static int swayTimer = 0;
    private static int swayRange;
    /**
     * Needle position, kept in the range 0 to 10000 by both sway and steerNeedle.
     */
    private static int needle;

    /**
     * Set by computeBonus at the end of pumping; zero sends the round to the failed branch.
     */
    private static int roundBonus;
    private static int tapCount;
    private static int pressPower;
    private static int decayRate;
    /**
     * Pump gauge, kept in the range 0 to 10000 by pump and decayGauge.
     */
    private static int gauge;
    /**
     * Milliseconds of the steering window spent on target; shown and scored as a percentage of
     * 10000.
     */
    private static int onTargetTime;
    /**
     * Not cleared by startRound, so it sums both attempts; only reset clears it.
     */
    private static int totalScore;
    /**
     * Counts completed attempts since reset; 0 means the next result confirm starts a second
     * round.
     */
    private static int tries;

    /**
     * Wall-clock starts of the steering window, the pause and the pumping window; resume shifts
     * the two window starts by the paused time.
     */
    private static long steerStart;
    private static long pauseStart;
    private static long pumpStart;

    private static Random random = new Random();

    /**
     * Extra vertical offset for the down arrow; nothing in this class changes it from 0.
     */
    private static int textOffset = 0;
    /**
     * Makes slideIn start the result music only once per round; startRound clears it.
     */
    private static boolean soundPlayed = false;

    // notify the class to (re)initialize on the next render pass
    public static void reset() {
        // Only the score and the attempt count are cleared here; every other round field is reset
        // by startRound.
        initialized = false;
        totalScore = 0;
        tries = 0;
    }

    // advances the jump phases by the elapsed milliseconds
    private static void update(int elapsed) {
        // cueTime advances on every update, and each transition below overwrites it with a fixed
        // mark, so the cue icon jumps onto the timeline mark however long the animation really
        // took.
        cueTime += elapsed;

        // The sprite is advanced before the switch, so isFinished reflects this frame.
        ScreenAssets.jumpSprite.update();

        switch (state) {
            case 1:
                // State 1 waits for the run-up sequence 1, which countdown sets when the round
                // starts.
                if (ScreenAssets.jumpSprite.isFinished()) {
                    state = 2;
                    cueTime = 650;
                    pumpStart = System.currentTimeMillis();
                    ScreenAssets.jumpSprite.setSequence(2);
                }
                break;

            case 2:
                decayGauge(elapsed);

                long now = System.currentTimeMillis();
                // The 5000 ms window is measured on the wall clock from pumpStart, which resume
                // shifts; at this point cueTime would be 650 + 5000 = 5650.
                if (now - pumpStart > 5000L) {
                    state = 3;
                    cueTime = 5650;
                    // The bonus is computed once, from the gauge and tap count as they stand when
                    // the window closes.
                    computeBonus();
                    ScreenAssets.jumpSprite.setSequence(3);
                }
                break;

            case 3:
                if (ScreenAssets.jumpSprite.isFinished()) {
                    state = 4;
                    steerStart = System.currentTimeMillis();
                    // 6220 is 5650 plus a fixed 570 for the take-off, whatever the take-off
                    // animation actually lasted.
                    cueTime = 6220;
                    // A zero bonus skips steering entirely and plays failed sequence 9 in state 6.
                    if (roundBonus == 0) {
                        state = 6;
                        ScreenAssets.jumpSprite.setSequence(9);
                    } else {
                        ScreenAssets.jumpSprite.setSequence(4);
                    }
                }
                break;

            case 4:
                sway(elapsed);

                steerNeedle(elapsed);

                now = System.currentTimeMillis();
                // Steering lasts 10000 ms from steerStart, so the cue timeline ends at 6220 +
                // 10000 = 16220, the clamp in scaleCue.
                if (now - steerStart > 10000L) {
                    // Scores before the state changes, using onTargetTime including this frame's
                    // steerNeedle call.
                    accumulateScore();
                    state = 5;
                    ScreenAssets.jumpSprite.play();
                    // The needle's final position picks the landing: sequence 8 within tolerance,
                    // otherwise 6; setSequence(8) is called only if 8 is not already showing.
                    if (Math.abs(needle - targetCenter) < targetTolerance) {
                        if (ScreenAssets.jumpSprite.getSequence() != 8) {
                            ScreenAssets.jumpSprite.setSequence(8);
                        }
                    } else {
                        ScreenAssets.jumpSprite.setSequence(6);
                    }
                }
                break;

            case 5:
                if (ScreenAssets.jumpSprite.isFinished()) {
                    // A good landing is held on frame 13 and stopped; a bad landing chains into
                    // sequence 7. In both cases the result overlay begins on this frame.
                    if (ScreenAssets.jumpSprite.getSequence() == 8) {
                        ScreenAssets.jumpSprite.setFrame(13);
                        ScreenAssets.jumpSprite.stop();
                    }

                    if (ScreenAssets.jumpSprite.getSequence() == 6) {
                        ScreenAssets.jumpSprite.setSequence(7);
                    }

                    finished = true;
                }
                break;

            case 6:
                // The failed jump chains into sequence 7 and goes straight to the results.
                if (ScreenAssets.jumpSprite.isFinished()) {
                    ScreenAssets.jumpSprite.setSequence(7);
                    finished = true;
                }
        }
    }

    public static void updateAndDraw(CanvasPainter renderCanvas) {
        // Runs on the first frame and again after reset or a restart; setting lastFrameTime here
        // keeps the first elapsed value near zero.
        if (!initialized) {
            startRound();
            lastFrameTime = System.currentTimeMillis();
        }
        if (!started) {
            // When countdown sets started, the block below runs in the same frame.
            countdown();
        }
        if (started) {
            update((int) (System.currentTimeMillis() - lastFrameTime));
            if (!finished) {
                // Looping music 1 is requested on every frame until the round finishes.
                MusicPlayer.play(1, true);
            }
        }
        if (finished) {
            slideIn();
        }
        // Stamped after update, so the next frame measures its elapsed time from here.
        lastFrameTime = System.currentTimeMillis();
        draw(renderCanvas);
    }

    // monitor key input for actions
    public static void handleKeys() {
        // first phase - pump the gauge
        if (state == 2 && GameLoop.keyFire) {
            // The fire flag is cleared so that a single press adds only one pump.
            pump();
            GameLoop.keyFire = false;
        }

        // second phase - move the needle up/down
        if (state == 4) {
            // The flags mirror the held keys; holding both moves the needle up and down by the
            // same amount, so it does not move.
            movingUp = GameLoop.keyUp;
            movingDown = GameLoop.keyDown;
        }

        // left softkey opens the pause screen
        if (GameLoop.keySoftLeft && !finished) {
            // Cleared before pausing, so the same press is not seen again after resume.
            GameLoop.keySoftLeft = false;
            pause();
        }

        // score reveal at end - input returns to menu/selection
        if (finished && (GameLoop.keyFire || GameLoop.keySoftRight)) {
            // Both flags are cleared so that one press cannot act on two frames.
            GameLoop.keySoftRight = false;
            GameLoop.keyFire = false;
            // While the banner shows, a press does nothing until the banner has reached the
            // centre; it then only hides the banner and lets the rows slide in.
            if (bannerShowing) {
                if (bannerX <= GameLoop.halfWidth) {
                    bannerShowing = false;
                }
            } else if (panelX <= GameState.screenWidth >> 4) {
                // First confirm: tries goes from 0 to 1 and initialized is cleared, so the next
                // updateAndDraw starts a second round while totalScore is kept.
                if (tries == 0) {
                    tries++;
                    initialized = false;
                } else {
                    // Second confirm: returnState 26 leads to screen 36; 27 leads to screen 37
                    // with the menu state at 1 when more than one level is unlocked, otherwise to
                    // screen 45.
                    switch (GameLoop.returnState) {
                        case 26:
                            GameLoop.screenState = 36;
                            MusicPlayer.stop();
                            MusicPlayer.release();
                            break;
                        case 27:
                            if (TournamentStore.readUnlockedLevels().length > 1) {
                                GameLoop.screenState = 37;
                                MenuScreens.state = 1;
                            } else {
                                GameLoop.screenState = 45;
                            }
                            MusicPlayer.stop();
                            MusicPlayer.release();
                            break;
                    }

                    // The game's images are released on leaving, whichever returnState branch ran.
                    ScreenAssets.unloadSkiJumping();
                    ScreenAssets.clearAllImages();
                }
            }
        }
    }

    // gauge drains over time
    private static void decayGauge(int elapsed) {
        // Drains decayRate × elapsed / 100 with integer division: decayRate 150 over 40 ms removes
        // 60, so decayRate 100 drains 1000 per second.
        gauge = Math.max(0, gauge - decayRate * elapsed / 100);
    }

    private static void draw(CanvasPainter renderCanvas) {
        // The order layers the HUD over the sprite and the sprite over the background.
        drawBackground(renderCanvas);
        drawJumper(renderCanvas);
        drawHud(renderCanvas);
    }

    // monitor touch input for actions
    public static void handleTouch() {
        // Nothing here reacts until ScreenAssets reports its assets as loaded.
        if (ScreenAssets.assetsLoaded) {
            // first phase - pump the gauge
            if (state == 2 && GameLoop.pointerState == 1) {
                // Each frame with pointerState 1 adds one pump.
                pump();
            }

            // second phase - touching the upper half moves the needle up, the lower half down
            if (state == 4 && GameLoop.pointerDown) {
                // Both flags are recomputed from the pointer while it is down.
                movingUp = GameLoop.pointerY <= GameState.screenHeight >> 1;
                movingDown = GameLoop.pointerY > GameState.screenHeight >> 1;
            }

            // touching the softkey corner requests the pause screen
            if (!finished && GameLoop.pointerState == 1
                    && GameLoop.pressedX > GameState.screenWidth - ScreenAssets.pauseIcon.getWidth()
                    && GameLoop.pressedY > GameState.screenHeight - ScreenAssets.pauseIcon.getHeight()) {
                // Only the flag is set here; the pause itself happens where handleKeys sees
                // keySoftLeft. The hit area is a pause-icon-sized box in the bottom-right corner.
                GameLoop.keySoftLeft = true;
            }

            // score reveal at end - input returns to menu/selection
            if (finished && GameLoop.pointerState == 1) {
                // The same two-stage result flow as in handleKeys: dismiss the banner, then
                // restart or leave once the rows have settled.
                if (bannerShowing) {
                    if (bannerX <= GameLoop.halfWidth) {
                        bannerShowing = false;
                    }
                } else if (panelX <= GameState.screenWidth >> 4) {
                    if (tries == 0) {
                        tries++;
                        initialized = false;
                    } else {
                        switch (GameLoop.returnState) {
                            case 26:
                                GameLoop.screenState = 36;
                                MusicPlayer.stop();
                                MusicPlayer.release();
                                break;
                            case 27:
                                if (TournamentStore.readUnlockedLevels().length > 1) {
                                    GameLoop.screenState = 37;
                                    MenuScreens.state = 1;
                                } else {
                                    GameLoop.screenState = 45;
                                }
                                MusicPlayer.stop();
                                MusicPlayer.release();
                                break;
                        }

                        ScreenAssets.unloadSkiJumping();
                        ScreenAssets.clearAllImages();
                    }

                }
            }
        }
    }

    // random drift of the needle
    private static void sway(int elapsed) {
        // A new drift speed is picked whenever the 1000 ms timer runs out, so the direction
        // changes about once a second.
        swayTimer -= elapsed;
        if (swayTimer <= 0) {
            // % binds tighter than <<, so (nextInt % swayRange) << 1 lies strictly between -2 ×
            // swayRange and 2 × swayRange; taking abs and subtracting swayRange gives -swayRange
            // to swayRange - 1, for example -2000 to 1999 at difficulty 2.
            swayStep = Math.abs(random.nextInt() % swayRange << 1) - swayRange;
            swayTimer = 1000;
        }

        // Scaled from per-second to per-frame: a step of 1500 over 40 ms moves the needle 60
        // units, after which it is clamped to 0 to 10000.
        needle += swayStep * elapsed / 1000;
        if (needle < 0) {
            needle = 0;
        }

        if (needle > 10000) {
            needle = 10000;
        }
    }

    private static void drawBackground(CanvasPainter renderCanvas) {
        // The whole screen is cleared to white on every frame before anything else is drawn.
        renderCanvas.setColor(0xFFFFFF);
        renderCanvas.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);

        // sky band during the first animations
        if (ScreenAssets.jumpSprite.getSequence() == 0
                || ScreenAssets.jumpSprite.getSequence() == 1
                || ScreenAssets.jumpSprite.getSequence() == 2) {
            renderCanvas.setRgb(93, 93, 217);
            renderCanvas.fillRect(0, GameLoop.halfHeight, GameLoop.halfWidth,
                    GameLoop.halfHeight);
        }
    }

    // pause the round and open the pause screen
    public static void pause() {
        // The game's images are unloaded while paused, and pauseStart is stamped so that resume
        // can compute the paused duration.
        GameLoop.screenState = 40;
        GameLoop.eventSuspended = true;
        ScreenAssets.unloadSkiJumping();
        ScreenAssets.clearAllImages();
        pauseStart = System.currentTimeMillis();
    }

    private static void steerNeedle(int elapsed) {
        if (movingUp) {
            // Moves 5000 units per second, for example 200 over 40 ms, so the full 0 to 10000
            // range takes two seconds.
            needle = Math.min(10000, needle + (elapsed * 5000 / 1000));
        }
        if (movingDown) {
            needle = Math.max(0, needle - (elapsed * 5000 / 1000));
        }

        // With center 5000 and tolerance 2000 the needle is on target from 3001 to 6999; sprite
        // sequence 4 shows on target and 5 off target, and each is set only when it is not already
        // showing.
        if (Math.abs(needle - targetCenter) < targetTolerance) {
            onTargetTime += elapsed;
            if (ScreenAssets.jumpSprite.getSequence() != 4) {
                ScreenAssets.jumpSprite.setSequence(4);
            }
        } else if (ScreenAssets.jumpSprite.getSequence() != 5) {
            ScreenAssets.jumpSprite.setSequence(5);
        }
    }

    private static void drawJumper(CanvasPainter renderCanvas) {
        ScreenAssets.jumpSprite.draw(renderCanvas);
    }

    /**
     * Maps the clamped 0..10000 gauge to 0..gaugeHeight pixels; with gaugeHeight 120, 8000
     * maps to 96.
     */
    private static int scaleGauge(int value) {
        if (value > 10000) {
            value = 10000;
        }

        if (value < 0) {
            value = 0;
        }

        return value * GameState.gaugeHeight / 10000;
    }

    // resume after the pause, shifting the timers by the paused time
    public static void resume() {
        GameLoop.eventSuspended = false;
        // pauseStart is reused to hold the paused duration. Example: a 4000 ms pause taken 2000 ms
        // into pumping moves pumpStart 4000 ms later, so 3000 ms of pumping remain.
        pauseStart = System.currentTimeMillis() - pauseStart;
        countdownStart += pauseStart;
        pumpStart += pauseStart;
        steerStart += pauseStart;
        // Resetting this stops the next update from receiving the whole paused span as one elapsed
        // step.
        lastFrameTime = System.currentTimeMillis();
    }

    private static void drawHud(CanvasPainter renderCanvas) {
        // pre-start state
        if (!started) {
            // The light image follows lightStage and is drawn at y lightsY, so it drops in as
            // countdown raises lightsY.
            if (lightStage == 0) {
                renderCanvas.drawImage(ScreenAssets.lightOffImage,
                        GameLoop.halfWidth,
                        lightsY,
                        33);
            } else if (lightStage == 1) {
                renderCanvas.drawImage(ScreenAssets.lightRedImage,
                        GameLoop.halfWidth,
                        lightsY,
                        33);
            } else if (lightStage == 2) {
                renderCanvas.drawImage(ScreenAssets.lightYellowImage,
                        GameLoop.halfWidth,
                        lightsY,
                        33);
            } else if (lightStage == 3) {
                renderCanvas.drawImage(ScreenAssets.lightGreenImage,
                        GameLoop.halfWidth,
                        lightsY,
                        33);
            } else if (lightStage == 4) {
                renderCanvas.drawImage(ScreenAssets.lightGreenImage,
                        GameLoop.halfWidth,
                        lightsY,
                        33);
            }
        }

        // first phase
        if (state == 2) {
            // The gauge bar is vertical and fills upward from its bottom at gaugeTopY +
            // gaugeHeight; the clip keeps the band and fill inside it.
            renderCanvas.setClip(GameState.rightPanelX, GameState.gaugeTopY,
                    GameState.gaugeWidth + 1,
                    GameState.gaugeHeight + 1);
            renderCanvas.setColor(0x888888);
            renderCanvas.fillRect(GameState.rightPanelX, GameState.gaugeTopY,
                    GameState.gaugeWidth, GameState.gaugeHeight);
            // The sweet band spans 8000 ± sweetWidth; with gaugeHeight 120 it runs from 108 to 84
            // pixels above the bar bottom, 24 pixels tall.
            renderCanvas.setColor(16776960);
            renderCanvas.fillRect(GameState.rightPanelX, GameState.gaugeTopY + GameState.gaugeHeight - scaleGauge(8000)
                            - scaleGauge(sweetWidth),
                    GameState.gaugeWidth, scaleGauge(sweetWidth) << 1);
            // The fill is orange when the gauge is more than sweetWidth from 8000 and green
            // otherwise.
            if (Math.abs(gauge - 8000) > sweetWidth) {
                renderCanvas.setColor(0xFF8800);
            } else {
                renderCanvas.setColor(0x00FF00);
            }
            // The fill rises from the bar bottom by the scaled gauge value.
            renderCanvas.fillRect(GameState.rightPanelX, GameState.gaugeTopY + GameState.gaugeHeight - scaleGauge(gauge),
                    GameState.gaugeWidth,
                    scaleGauge(gauge));
            // restore clip
            renderCanvas.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            renderCanvas.drawImage(ScreenAssets.jumpBar, GameState.rightPanelX - GameState.jumpBarInset,
                    GameState.gaugeTopY - GameState.jumpBarInset,
                    20);
        }

        // second phase
        if (state == 4) {
            renderCanvas.setColor(0x888888);
            renderCanvas.fillRect(GameState.rightSideX, GameState.sliderTopY, GameState.sliderThickness,
                    GameState.sliderLength);
            renderCanvas.setColor(0xFF9900);
            // The orange band covers targetCenter ± targetTolerance and the green band half of
            // that; with sliderLength 100 they span 30 to 70 and 40 to 60 pixels above the bottom.
            // The on-target test uses the full orange band.
            renderCanvas.fillRect(GameState.rightSideX, GameState.sliderTopY + GameState.sliderLength
                            - scaleSlider(targetCenter)
                            - scaleSlider(targetTolerance),
                    GameState.sliderThickness,
                    scaleSlider(targetTolerance) << 1);
            renderCanvas.setColor(0x00FF00);
            renderCanvas.fillRect(GameState.rightSideX, GameState.sliderTopY + GameState.sliderLength
                            - scaleSlider(targetCenter)
                            - (scaleSlider(targetTolerance) >> 1),
                    GameState.sliderThickness,
                    scaleSlider(targetTolerance));

            renderCanvas.drawImage(ScreenAssets.jumpBar, GameState.rightSideX - GameState.jumpBarInset,
                    GameState.sliderTopY - GameState.jumpBarInset,
                    20);

            // The same test as in steerNeedle picks the needle colour.
            if (Math.abs(needle - targetCenter) < targetTolerance) {
                renderCanvas.setColor(65280);
            } else {
                renderCanvas.setColor(16711680);
            }
            // Two triangles sit on either side of the slider at the needle height, pointing at it,
            // each 10 pixels wide and 14 pixels tall.
            int needleY = GameState.sliderTopY + GameState.sliderLength - scaleSlider(needle);
            renderCanvas.fillTriangle(GameState.rightSideX, needleY,
                    GameState.rightSideX - 10, needleY - 7,
                    GameState.rightSideX - 10, needleY + 7);
            renderCanvas.fillTriangle(GameState.sliderThickness + GameState.rightSideX, needleY,
                    GameState.rightSideX + GameState.sliderThickness + 10, needleY - 7,
                    GameState.rightSideX + GameState.sliderThickness
                            + 10, needleY + 7);
        }

        // draw take-off cue icons
        if (started && !finished) {
            // The cue track is a line across innerWidth with end squares; the tick at
            // scaleCue(5650) marks the end of pumping, for example 55 pixels in when innerWidth is
            // 160.
            renderCanvas.setColor(255);
            renderCanvas.fillRect(GameState.sideMargin - 4, GameState.lowerY - 4,
                    9, 9);
            renderCanvas.fillRect(GameState.sideMargin + GameState.innerWidth - 4, GameState.lowerY - 4,
                    9, 9);
            renderCanvas.fillRect(GameState.sideMargin, GameState.lowerY - 1,
                    GameState.innerWidth, 3);
            renderCanvas.setColor(65280);
            renderCanvas.fillRect(GameState.sideMargin - 2 + scaleCue(5650), GameState.lowerY - 4,
                    5, 9);
            // The jumper icon moves along the track with cueTime.
            renderCanvas.drawImage(
                    ScreenAssets.jumpPositionIcon,
                    GameState.sideMargin + scaleCue(cueTime),
                    (GameState.lowerY),
                    33);
        }

        // control hints - softkey panel or mobile button prompts
        if (!finished) {
            // The pause icon sits at the bottom-right corner point, matching the touch box that
            // handleTouch tests.
            renderCanvas.drawImage(ScreenAssets.pauseIcon, GameState.screenWidth,
                    GameState.screenHeight,
                    40);
            // The hint text shows during pumping and the arrows during steering, matching the top
            // and bottom touch halves.
            if (state == 2) {
                TextRenderer.drawText(renderCanvas,
                        1,
                        LocalizedStrings.avatarLabels[5][GameState.languageIndex],
                        GameLoop.halfWidth,
                        GameLoop.hintY, 17, -1);
            }
            if (state == 4) {
                renderCanvas.drawImage(ScreenAssets.upArrow,
                        GameLoop.halfWidth,
                        0, 17);
                renderCanvas.drawImage(ScreenAssets.downArrow,
                        GameLoop.halfWidth,
                        GameLoop.halfHeight + GameLoop.heightQuarter + textOffset,
                        33);
            }
        }

        // result summary overlay after completing both phases
        if (finished) {
            // Veils the scene, then draws either the banner or the result rows.
            ParticleSystem.drawTiledBackground(renderCanvas, ScreenAssets.veilTile);
            renderCanvas.drawImage(ScreenAssets.okSoftKeyIcon, 0, GameState.screenHeight, 36);
            if (bannerShowing) {
                // The outer strip is 2 × bannerHalfHeight tall and centred on rowOffset3; the
                // lighter inner strip is inset by a quarter of bannerHalfHeight at the top and
                // bottom, so a half-height of 20 gives strips 40 and 30 pixels tall.
                renderCanvas.setColor(0x90FF00);
                renderCanvas.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight,
                        GameState.screenWidth,
                        GameState.bannerHalfHeight << 1);
                renderCanvas.setColor(0xD8FFA5);
                renderCanvas.fillRect(0, (GameState.rowOffset3
                                - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2))),
                        GameState.screenWidth,
                        (GameState.bannerHalfHeight << 1)
                                - (GameState.bannerHalfHeight >> 1));
                // The banner text moves with bannerX while slideIn slides it toward the centre.
                TextRenderer.drawText(renderCanvas,
                        1,
                        LocalizedStrings.resultLabels[0][GameState.languageIndex],
                        bannerX,
                        GameState.rowOffset3, 3, -1);
            } else {
                drawResults(renderCanvas);
            }
        }
    }

    private static int scaleSlider(int value) {
        if (value > 10000) {
            value = 10000;
        }

        if (value < 0) {
            value = 0;
        }

        // Maps the clamped 0..10000 value to 0..sliderLength pixels; with sliderLength 100,
        // targetCenter 5000 maps to 50.
        return value * GameState.sliderLength / 10000;
    }

    // advance the countdown and start phases
    public static void countdown() {
        // The sprite is advanced here because update is not called before started, so sequence 0
        // from startRound plays during the countdown.
        ScreenAssets.jumpSprite.update();

        if (lightsY < ScreenAssets.lightRedImage.getHeight()) {
            lightsY += 2;
        } else {
            // The countdown clock starts only once the lights have finished dropping, and it is
            // stamped only once per round.
            if (timerPending) {
                lightsY = ScreenAssets.lightRedImage.getHeight();
                countdownStart = (int) System.currentTimeMillis();
                timerPending = false;
            }

            // Stages by time since countdownStart: red with the start sound under 1 s, yellow
            // under 2 s, green under 3 s; the round starts on the first frame from 3000 ms on.
            if ((int) System.currentTimeMillis() - countdownStart < 1000L) {
                if (MusicPlayer.enabled) {
                    MusicPlayer.play(3, false);
                }
                lightStage = 1;
            } else if ((int) System.currentTimeMillis() - countdownStart < 2000L) {
                lightStage = 2;
            } else if ((int) System.currentTimeMillis() - countdownStart < 3000L) {
                lightStage = 3;
            } else {
                lightStage = 4;
                started = true;
                // Sequence 1 is the run-up that state 1 waits on, and the countdown music is
                // stopped and released.
                ScreenAssets.jumpSprite.setSequence(1);
                MusicPlayer.stop();
                MusicPlayer.release();
            }
        }
    }

    private static void drawResults(CanvasPainter renderCanvas) {
        // bonus row with shadow
        renderCanvas.setColor(14491647);
        // The shadow is drawn first, offset by shadowOffsetX and shadowOffsetY, so the black row
        // covers all but its edge.
        renderCanvas.fillRoundRect(panelX + shadowOffsetX, shadowOffsetY
                        + GameState.rowOffset2,
                GameState.screenWidth,
                GameState.resultBarHeight,
                GameState.cornerRadius,
                GameState.cornerRadius);
        renderCanvas.setRgb(0, 0, 0);
        renderCanvas.fillRoundRect(panelX, GameState.rowOffset2,
                GameState.screenWidth,
                GameState.resultBarHeight,
                GameState.cornerRadius,
                GameState.cornerRadius);
        // The first row shows the bonus from the last pumping phase.
        TextRenderer.drawText(
                renderCanvas,
                0,
                LocalizedStrings.resultLabels[8][GameState.languageIndex] + roundBonus,
                panelX + GameLoop.widthTenth,
                GameState.rowOffset2 + (GameState.resultBarHeight >> 1), 18, -1);

        // on-target percentage row with shadow
        renderCanvas.setColor(14491647);
        renderCanvas.fillRoundRect(panelX + (panelStep >> 1) + shadowOffsetX, shadowOffsetY
                        + GameState.rowOffset3,
                GameState.screenWidth,
                GameState.resultBarHeight,
                GameState.cornerRadius,
                GameState.cornerRadius);
        renderCanvas.setRgb(0, 0, 0);
        renderCanvas.fillRoundRect((panelStep >> 1) + panelX, GameState.rowOffset3,
                GameState.screenWidth,
                GameState.resultBarHeight,
                GameState.cornerRadius,
                GameState.cornerRadius);
        // The on-target percentage uses integer division: 7350 ms gives 73.
        TextRenderer.drawText(
                renderCanvas,
                0,
                LocalizedStrings.resultLabels[9][GameState.languageIndex] + (onTargetTime * 100 / 10000),
                panelX + (panelStep >> 1) + GameLoop.widthTenth,
                GameState.rowOffset3 + (GameState.resultBarHeight >> 1), 18, -1);

        // total score row with shadow
        renderCanvas.setColor(14491647);
        renderCanvas.fillRoundRect(panelX + panelStep + shadowOffsetX,
                shadowOffsetY + GameState.rowOffset4,
                GameState.screenWidth, GameState.resultBarHeight,
                GameState.cornerRadius, GameState.cornerRadius);
        renderCanvas.setRgb(0, 0, 0);
        renderCanvas.fillRoundRect(panelStep + panelX, GameState.rowOffset4,
                GameState.screenWidth, GameState.resultBarHeight, GameState.cornerRadius,
                GameState.cornerRadius);
        // The total includes the earlier attempt since reset.
        TextRenderer.drawText(
                renderCanvas,
                0,
                LocalizedStrings.resultLabels[3][GameState.languageIndex] + totalScore,
                panelX + panelStep + GameLoop.widthTenth,
                GameState.rowOffset4 + (GameState.resultBarHeight >> 1), 18, -1);
    }

    private static int scaleCue(int value) {
        // 16220 is the end of the cue timeline; with innerWidth 160, cueTime 6220 maps to 61
        // pixels.
        if (value > 16220) {
            value = 16220;
        }

        if (value < 0) {
            value = 0;
        }
        return value * GameState.innerWidth / 16220;
    }

    // advance the result card animation
    public static void slideIn() {
        // The banner moves left by slideStep each frame until it reaches halfWidth or passes it by
        // less than one step; the rows start moving only after an input hides the banner.
        if (bannerShowing) {
            if (bannerX > GameLoop.halfWidth) {
                bannerX -= GameState.slideStep;
            }
        } else {
            slidePanels();
        }

        // The result music plays once per round; soundPlayed is set even when music is disabled.
        if (!soundPlayed) {
            if (MusicPlayer.enabled) {
                MusicPlayer.stop();
                MusicPlayer.release();
                MusicPlayer.play(2, false);
            }
            soundPlayed = true;
        }
    }

    // animate the result rows slide-in
    public static void slidePanels() {
        // The rows stop at the first x at or below screenWidth >> 4, which is the threshold that
        // result input waits for.
        if (panelX > GameState.screenWidth >> 4) {
            panelX -= GameState.slideStep;
        }
    }

    // reset state for a new round and apply the difficulty settings
    private static void startRound() {
        // Set first so that the next frame does not start another round.
        initialized = true;
        started = false;
        finished = false;
        timerPending = true;
        lightStage = 0;
        bannerShowing = true;
        // The banner and rows start halfWidth past the right edge, for example at 360 when the
        // width is 240 and halfWidth is 120.
        bannerX = GameState.screenWidth + GameLoop.halfWidth;
        panelX = bannerX;
        shadowOffsetX = 3;
        shadowOffsetY = 6;
        // The second and third rows sit panelStep / 2 and panelStep further right, so they arrive
        // after the first.
        panelStep = GameState.screenWidth >> 3;
        lightsY = 0;
        // Difficulty sets the gauge added per tap, the drain rate and the sway range. At
        // difficulty 1, 800 per tap against a drain of 1000 per second means about 1.25 taps per
        // second to hold the gauge steady.
        switch (GameLoop.difficulty) {
            case 1:
                pressPower = 800;
                decayRate = 100;
                swayRange = 1000;
                break;
            case 2:
                pressPower = 600;
                decayRate = 100;
                swayRange = 2000;
                break;
            case 3:
                pressPower = 600;
                decayRate = 150;
                swayRange = 3000;
                break;
            case 4:
                pressPower = 600;
                decayRate = 200;
                swayRange = 4000;
                break;
        }
        // Only per-round values are cleared here; totalScore and tries carry over, so the second
        // attempt adds to the first.
        cueTime = 0;
        needle = 5000;
        movingUp = false;
        movingDown = false;
        gauge = 0;
        roundBonus = 0;
        tapCount = 0;
        onTargetTime = 0;
        ScreenAssets.jumpSprite.setSequence(0);
        ScreenAssets.jumpSprite.play();
        // State 1 is set now, but update does not run until countdown sets started.
        state = 1;
        if (MusicPlayer.enabled) {
            MusicPlayer.stop();
            MusicPlayer.release();
        }
        soundPlayed = false;
    }

    private static void pump() {
        // The gauge is capped at 10000, while tapCount still counts taps made at the cap.
        gauge = Math.min(gauge + pressPower, 10000);
        tapCount++;
    }

    private static void computeBonus() {
        // Example: a gauge of 8400 is 400 off, giving 100 - 40 = 60; with 15 taps the bonus is
        // 900. Being 1000 or more away gives 0.
        roundBonus = Math.abs(gauge - 8000) < sweetWidth
                ? 100 - Math.abs(gauge - 8000) / 10
                : 0;
        roundBonus *= tapCount;
    }

    private static void accumulateScore() {
        // The percentage is truncated before multiplying: a bonus of 900 with 7500 ms on target
        // adds 900 × 75 = 67500.
        totalScore += roundBonus * (onTargetTime * 100 / 10000);
    }
}
