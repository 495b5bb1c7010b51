/*
 * Runs one race screen as static state, advanced one frame at a time through runFrame. A
 * traffic-light countdown comes first, then physics in which the player's tilt moves a balance
 * value that must stay near the track's curve offset, then a sliding results banner and panels.
 * Each frame advances the track position, takes the curve offset there as the target balance, and
 * updates balance, speed and progress. It then draws the track rows, the sled, the balance bar and
 * a mini map. handleInput and checkTouch adjust the tilt or leave the screen, and initRace
 * rebuilds all race state whenever initialized is false.
 */
package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import com.renrolia.winterwackygames.curve.Point;

import java.util.Random;

public class SkiRaceScreen {
    /**
     * Vertical position of the countdown lights; grows 2 px per frame until it reaches the red
     * light image height.
     */
    public static int lightsY = 0;
    public static boolean finished = false;
    /**
     * Progress units added only after finished is set, at the decaying speed.
     */
    private static int coastDistance = 0;
    /**
     * 0 shows the unlit lights, 1 red, 2 yellow, 3 and 4 green; stage 4 is reached in the same
     * call that starts the race.
     */
    public static int countdownStage = 0;
    /**
     * Ten spline control points from buildTrack: x is the curve offset on the balance scale, y the
     * distance along the track.
     */
    private static Point[] trackPoints = null;
    private static int retryStage = 1;
    public static boolean bannerShowing = false;
    public static int bannerX = 0;
    /**
     * Row offset into the circular list of track rows, kept in 0..spriteIndices.length - 1.
     */
    public static int scrollIndex = 0;
    /**
     * Sized once at class load from the screen height: one row per trackRowHeight pixels plus one spare
     * row.
     */
    public static int[] spriteIndices = new int[(GameState.screenHeight / GameState.trackRowHeight) + 1];
    public static boolean startPending = false;
    public static boolean raceStarted = false;
    public static int panelX = 0;
    public static int panelStep = 0;
    private static boolean initialized = false;
    private static Random random = null;
    /**
     * Curve offset at the current track position, copied into targetBalance each frame.
     */
    private static int curveX = 0;
    /**
     * Player balance, clamped to -100..100; a gap of more than 60 from targetBalance is a crash.
     */
    private static int balance = 0;
    /**
     * Distance travelled in progress units; the race finishes at 1200000.
     */
    private static int progress = 0;
    /**
     * Follows progress until the finish, then stays fixed so the track stops scrolling.
     */
    private static int distanceAlong = 0;
    /**
     * Index of the control point that starts the current spline segment; starts at 1 so index - 1
     * is valid.
     */
    private static int segmentIndex = 0;
    /**
     * Progress units per second, capped at 42000 while racing.
     */
    private static int speed = 0;
    /**
     * Balance units per second, changed in steps of 15 by leaning and capped at -90..90.
     */
    private static int tiltVelocity = 0;
    private static boolean crashed = false;
    /**
     * Clock time of the last crash; both physics and the sprite wait 3000 ms from it.
     */
    private static long crashTime = 0;
    /**
     * Screen x of the track centre line for the current curve offset, from anchorX.
     */
    private static int screenOffsetX = 0;
    private static boolean sfxPlayed = false;
    private static int maxSpeed = 0;
    /**
     * totalTime and timeInZone are milliseconds of race time and of time within 30 of the target;
     * their ratio feeds the score.
     */
    private static int totalTime = 0;
    private static int timeInZone = 0;
    private static int targetBalance = 0;

    // Linear interpolation between start and end by a percentage clamped to 0..100.
    private static int lerpPercent(int start, int end, int percent) {
        if (percent < 0) {
            return start;
        }
        if (percent > 100) {
            return end;
        }
        // Example: start 10, end 30, percent 25 gives (30 * 25 + 10 * 75) / 100 = 15.
        return (((end * percent) + (start * (100 - percent))) / 100);
    }

    /**
     * Forces a fresh race on the next runFrame and zeroes the score and retryStage.
     */
    public static void reset() {
        initialized = false;
        retryStage = 1;
        score = 0;
    }

    /**
     * Moves balance by tiltVelocity scaled to elapsed milliseconds. It then advances speed and
     * progress while balance is within 60 of the target, and otherwise starts a crash. Integer
     * division drops fractions each frame: tiltVelocity 15 over a 30 ms frame adds 450 / 1000 = 0.
     */
    private static void updatePhysics(int elapsed) {
        if (!finished) {
            // Crash time counts here too, which lowers the in-zone share used by the score.
            totalTime += elapsed;
        }
        if (!crashed) {
            balance += (tiltVelocity * elapsed) / 1000;
            if (balance < -100) {
                balance = -100;
            }
            if (balance > 100) {
                balance = 100;
            }
            // Within 60 is the yellow band drawn on the balance bar; within 30 is the green one.
            if (Math.abs(balance - targetBalance) <= 60) {
                if (!finished && Math.abs(balance - targetBalance) <= 30) {
                    timeInZone += elapsed;
                }
                updateSpeed(elapsed);
                if (finished) {
                    coastDistance += (speed * elapsed) / 1000;
                }
                progress += (speed * elapsed) / 1000;
                // The finish check follows the progress update so the crossing frame keeps its
                // distance; once finished, totalTime and timeInZone stop growing.
                if (progress >= 1200000 && !finished) {
                    finished = true;
                    tiltVelocity = 0;
                    finishRace();
                    return;
                }
                return;
            }
            // More than 60 off the target is a crash: speed and tilt drop to zero and balance
            // stays where it was until recovery.
            crashed = true;
            crashTime = System.currentTimeMillis();
            speed = 0;
            tiltVelocity = 0;
            return;
        }
        // Recovery puts the balance exactly on the target, so the sled does not crash again at
        // once.
        if (System.currentTimeMillis() - crashTime > 3000L) {
            balance = targetBalance;
            crashed = false;
        }
    }

    // Accelerates while the balance stays in the green zone, slows down otherwise.
    private static void updateSpeed(int elapsed) {
        if (!finished) {
            if (Math.abs(balance - targetBalance) < 30) {
                // Speed changes by 7 per ms, so from the 15000 start speed the 42000 cap takes
                // about 3860 ms in the green zone.
                speed = Math.min(speed + elapsed * 7, 42000);
            } else {
                speed = Math.max(0, speed - elapsed * 7);
            }
            maxSpeed = Math.max(speed, maxSpeed);
        } else {
            // After the finish the sled slows by 15 per ms, so from 42000 it stops in 2800 ms.
            speed = Math.max(0, speed - elapsed * 15);
        }
    }

    /**
     * Order matters: advanceTrack sets curveX from distanceAlong, which still holds last frame's
     * progress, and physics then measures balance against that target.
     */
    private static void updateFrame(long elapsedMs) {
        advanceTrack();
        targetBalance = curveX;
        updatePhysics((int) elapsedMs);
    }

    /**
     * One frame: builds the race if needed, runs the countdown or the race update, slides the
     * result panels once finished, animates the sled, then draws. lastTick is stamped just before
     * drawing, so the next elapsed time includes the draw.
     */
    public static void runFrame(CanvasPainter g) {
        // initialized is true once initRace has run; reset() clears it so the next frame builds a
        // fresh race.
        if (!initialized) {
            initRace();
            lastTick = System.currentTimeMillis();
        }
        if (!raceStarted) {
            updateCountdown();
        }
        if (raceStarted) {
            updateFrame(System.currentTimeMillis() - lastTick);
            if (!finished) {
                MusicPlayer.play(1, true);
            }
        }
        if (finished) {
            updatePanel();
        }
        updateSkier();
        lastTick = System.currentTimeMillis();
        render(g);
    }

    /**
     * The background is drawn outside the try block. Any exception from the three guarded draws
     * skips the rest of them for that frame and is discarded, while drawCrashMarker still runs.
     */
    private static void render(CanvasPainter g) {
        drawBackground(g);
        try {
            drawSprites(g);
            drawCharacter(g);
            drawOverlay(g);
        } catch (Exception e) {
        }
        drawCrashMarker(g);
    }

    private static void drawBackground(CanvasPainter g) {
        g.setRgb(255, 255, 255);
        g.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Maps a curve offset of -100..100 onto 0..100 percent, then to a point between half a track
     * image width from each screen edge. Example: screen 240, image 80 wide, offset 0 gives
     * percent 50 and lerp of 40 and 200, which is 120.
     */
    private static int anchorX(int curveOffset) {
        int left = ScreenAssets.trackImages[0].getWidth() >> 1;
        int right = GameState.screenWidth - (ScreenAssets.trackImages[0].getWidth() >> 1);
        return lerpPercent(left, right, (curveOffset + 100) / 2);
    }

    /**
     * Row slot s = (scrollIndex + i) % length sits at y = s * trackRowHeight and samples the track
     * (length - s) * 1000 / lugeDistanceScale units ahead of distanceAlong, so rows nearer the top
     * of the screen show track further on.
     */
    private static void drawSprites(CanvasPainter g) {
        boolean finishFound = false;
        int finishX = 0;
        int finishRow = 0;
        // Segment tracking here is local: it starts at the sled's segment and moves forward at
        // most one segment per row.
        int previousSegment = segmentIndex;
        for (int i = spriteIndices.length - 1; i >= 0; i--) {
            int distance = distanceAlong + ((spriteIndices.length - ((scrollIndex + i) % spriteIndices.length)) * 1000 / GameState.lugeDistanceScale);
            int t = (distance - trackPoints[previousSegment].y) * 100 / (trackPoints[previousSegment + 1].y - trackPoints[previousSegment].y);
            if (t >= 100) {
                t = 0;
                previousSegment++;
            }
            Point p = Point.interpolateSpline(trackPoints[previousSegment - 1], trackPoints[previousSegment], trackPoints[previousSegment + 1], trackPoints[previousSegment + 2], t);
            // Each row is shifted by its own curve offset minus the sled's curveX, so the row at
            // the sled's distance lines up with screenOffsetX.
            g.drawImage(ScreenAssets.trackImages[spriteIndices[i]], screenOffsetX + p.x - curveX, ((scrollIndex + i) * GameState.trackRowHeight) % (spriteIndices.length * GameState.trackRowHeight), 17);
            g.drawImage(ScreenAssets.lugeShadow, (screenOffsetX + p.x) - curveX + halfTrackWidth, ((scrollIndex + i) * GameState.trackRowHeight) % (spriteIndices.length * GameState.trackRowHeight), 20);
            // Marks the first row, in loop order, whose sampled point lies exactly on the finish
            // distance; the finish line is drawn once, at that row.
            if (p.y == 1200000 && !finishFound) {
                finishFound = true;
                finishX = (screenOffsetX + p.x) - curveX;
                finishRow = (scrollIndex + i) % spriteIndices.length;
            }
        }
        if (finishFound) {
            g.drawImage(ScreenAssets.finishLine, finishX, finishRow * GameState.trackRowHeight, 3);
        }
    }

    /**
     * Slides the lights down 2 px per frame. On the first frame they are in place it stamps
     * countdownStart, then it steps through the stages by elapsed seconds. Example: 1500 ms after
     * the stamp gives stage 2; from 3000 ms the race starts at speed 15000 and the sound is
     * stopped.
     */
    public static void updateCountdown() {
        if (lightsY < ScreenAssets.lightRedImage.getHeight()) {
            lightsY += 2;
        } else {
            if (startPending) {
                lightsY = ScreenAssets.lightRedImage.getHeight();
                countdownStart = (int) System.currentTimeMillis();
                startPending = false;
            }
            if ((int) System.currentTimeMillis() - countdownStart < 1000L) {
                // Reached on every frame of the first second.
                MusicPlayer.play(3, false);
                countdownStage = 1;
            } else if ((int) System.currentTimeMillis() - countdownStart < 2000L) {
                countdownStage = 2;
            } else if ((int) System.currentTimeMillis() - countdownStart < 3000L) {
                countdownStage = 3;
            } else {
                countdownStage = 4;
                raceStarted = true;
                speed = 15000;
                MusicPlayer.stop();
                MusicPlayer.release();
            }
        }
    }

    /**
     * While racing, a balance gap of 60 gives leanOffset (2000 - fontSize * 1000 /
     * lugeDistanceScale) / 2, which is then scaled by lugeDistanceScale / 1000 into pixels. After
     * the finish the sled sits on screenOffsetX with no lean.
     */
    private static void drawCharacter(CanvasPainter g) {
        if (!finished) {
            int leanOffset = ((balance - targetBalance) * ((2000 - ((GameState.fontSize * 1000) / GameState.lugeDistanceScale)) >> 1)) / 60;
            // The vertical position rises with coastDistance, the distance covered after the
            // finish, so the sled moves up the screen while coasting.
            ScreenAssets.lugeSprite.setPosition((leanOffset * GameState.lugeDistanceScale) / 1000 + screenOffsetX, (GameState.screenHeight - GameState.lugeBottomOffset) - ((coastDistance / 1000) * GameState.lugeDistanceScale));
            // The crank images move down lugeDistanceScale pixels per 1000 units of distanceAlong,
            // so they leave the screen soon after the start.
            g.drawImage(ScreenAssets.crankImage, (GameState.screenWidth >> 1) + GameState.crankOffsetX, (GameState.screenHeight - GameState.lugeBottomOffset) + GameState.crankOffsetY + ((distanceAlong / 1000) * GameState.lugeDistanceScale), 20);
            g.drawImage(ScreenAssets.crankImage2, (GameState.screenWidth >> 1) + GameState.crank2OffsetX, (GameState.screenHeight - GameState.lugeBottomOffset) + GameState.crankOffsetY + ((distanceAlong / 1000) * GameState.lugeDistanceScale), 20);
        } else {
            ScreenAssets.lugeSprite.setPosition(screenOffsetX, (GameState.screenHeight - GameState.lugeBottomOffset) - ((coastDistance / 1000) * GameState.lugeDistanceScale));
        }
        ScreenAssets.lugeSprite.draw(g);
    }

    /**
     * Runs each frame after the finish. It slides the banner while it shows and the result panels
     * otherwise, and plays sound 2 once per race. sfxPlayed is set even when music is off, and
     * initRace clears it.
     */
    public static void updatePanel() {
        if (bannerShowing) {
            // Slides left by resultBarHeight per frame until it reaches halfWidth.
            if (bannerX > GameLoop.halfWidth) {
                bannerX -= GameState.resultBarHeight;
            }
        } else {
            slidePanels();
        }
        if (!sfxPlayed) {
            if (MusicPlayer.enabled) {
                MusicPlayer.stop();
                MusicPlayer.release();
                MusicPlayer.play(2, false);
            }
            sfxPlayed = true;
        }
    }

    public static void slidePanels() {
        // Slides left by twice resultBarHeight per frame until at or left of screenWidth / 16.
        if (panelX > GameState.screenWidth >> 4) {
            // The step is fixed, so panelX can end below screenWidth / 16; the input handlers
            // therefore test with <=.
            panelX -= GameState.resultBarHeight << 1;
        }
    }

    /**
     * Draws the countdown lights until the race starts and the speed readout always. While racing
     * it adds the balance bar, mini map, pause icon and touch arrows; once finished it adds the
     * result banner or panels.
     */
    private static void drawOverlay(CanvasPainter g) {
        if (!raceStarted) {
            if (countdownStage == 0) {
                g.drawImage(ScreenAssets.lightOffImage, GameLoop.halfWidth, lightsY, 33);
            } else if (countdownStage == 1) {
                g.drawImage(ScreenAssets.lightRedImage, GameLoop.halfWidth, lightsY, 33);
            } else if (countdownStage == 2) {
                g.drawImage(ScreenAssets.lightYellowImage, GameLoop.halfWidth, lightsY, 33);
            } else if (countdownStage == 3) {
                g.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
            } else if (countdownStage == 4) {
                g.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
            }
        }
        // Speed readout is speed * 3600 / 1000000, so the 42000 cap shows as 151 and the 15000
        // start as 54.
        TextRenderer.drawText(g, 0, ((speed * 3600) / 1000000) + LocalizedStrings.speedUnits[GameState.languageIndex], GameState.rightEdge, GameState.speedTextY, 24, -1);
        if (!finished) {
            if (raceStarted) {
                // The clip keeps the yellow and green bands inside the bar when the target is near
                // an end; with target 80 the yellow band spans 20..140 and is cut at 100.
                g.setClip(GameState.balanceBarX, GameState.barTop, GameState.balanceBarWidth + 1, GameState.balanceBarHeight + 1);
                g.setRgb(255, 0, 0);
                g.fillRect(GameState.balanceBarX, GameState.barTop, GameState.balanceBarWidth, GameState.balanceBarHeight);
                g.setRgb(255, 255, 0);
                g.fillRect(balanceToX(targetBalance - 60), GameState.barTop, widthOf(120), GameState.balanceBarHeight);
                g.setRgb(0, 255, 0);
                g.fillRect(balanceToX(targetBalance - 30), GameState.barTop, widthOf(60), GameState.balanceBarHeight);
                g.setRgb(0, 0, 0);
                g.strokeRect(GameState.balanceBarX, GameState.barTop, GameState.balanceBarWidth, GameState.balanceBarHeight);
                g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                g.drawImage(ScreenAssets.lugeBar, GameState.balanceBarX, GameState.barTop, 20);
                g.drawImage(ScreenAssets.lugePositionIcon, balanceToX(balance), GameState.barTop, 33);
            }
            g.setRgb(0, 0, 255);
            // Small caps at the bottom (start) and top (finish) of the mini map.
            g.fillRect(GameState.trackMapX - 3, GameState.trackMapTopY - 3, 7, 3);
            g.fillRect(GameState.trackMapX - 3, GameState.trackMapTopY + GameState.trackMapHeight, 7, 3);
            // Mini map of the whole track, drawn bottom to top.
            for (int row = 0; row <= GameState.trackMapHeight; row++) {
                // Each map row takes an even share of 0..1200000; row trackMapHeight reaches the
                // finish.
                int targetY = lerpPercent(0, 1200000, (row * 100) / GameState.trackMapHeight);
                int segment = 0;
                // pts[1].y is 0, so segment is at least 1 and segment - 1 is valid; at the finish
                // segment stops at 7, keeping segment + 2 inside the array.
                for (int j = 1; j < trackPoints.length - 1 && targetY >= trackPoints[j].y; j++) {
                    segment = j;
                }
                int percent = (targetY - trackPoints[segment].y) * 100 / (trackPoints[segment + 1].y - trackPoints[segment].y);
                // The spline x of -100..100 is divided by 10, so the map line wanders about 10
                // pixels either side of trackMapX.
                g.fillRect(((Point.interpolateSpline(trackPoints[segment - 1], trackPoints[segment], trackPoints[segment + 1], trackPoints[segment + 2], percent).x) / 10) + (GameState.trackMapX - 1), (GameState.trackMapTopY + GameState.trackMapHeight) - row, 3, 1);
            }
            g.setRgb(255, 0, 0);
            // Red dot for the sled: x comes from the current segment's spline at progress, and y
            // moves from the map bottom to its top by progress as a percentage of 1200000.
            int markerX = Point.interpolateSpline(trackPoints[segmentIndex - 1], trackPoints[segmentIndex], trackPoints[segmentIndex + 1], trackPoints[segmentIndex + 2], (progress - trackPoints[segmentIndex].y) * 100 / (trackPoints[segmentIndex + 1].y - trackPoints[segmentIndex].y)).x;
            g.fillArc((GameState.trackMapX - 4) + (markerX / 10), lerpPercent(GameState.trackMapTopY + GameState.trackMapHeight, GameState.trackMapTopY, (progress * 100) / 1200000) - 4, 8, 8, 0, 360);
            g.drawImage(ScreenAssets.pauseIcon, GameState.screenWidth, GameState.screenHeight, 40);
            // Arrows are drawn only when the loop reports pointer events.
            if (GameLoop.hasPointerEvents) {
                g.drawImage(ScreenAssets.leftArrow, 0, GameLoop.halfHeight, 6);
                g.drawImage(ScreenAssets.rightArrow, GameState.screenWidth, GameLoop.halfHeight, 10);
            }
        }
        if (finished) {
            ParticleSystem.drawTiledBackground(g, ScreenAssets.veilTile);
            g.drawImage(ScreenAssets.okSoftKeyIcon, 0, GameState.screenHeight, 36);
            if (bannerShowing) {
                g.setColor(9502464);
                g.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight, GameState.screenWidth, GameState.bannerHalfHeight << 1);
                g.setColor(14221221);
                g.fillRect(0, GameState.rowOffset3 - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2)), GameState.screenWidth, (GameState.bannerHalfHeight << 1) - (GameState.bannerHalfHeight >> 1));
                TextRenderer.drawText(g, 1, LocalizedStrings.resultLabels[0][GameState.languageIndex], bannerX, GameState.rowOffset3, 3, -1);
            } else {
                drawResults(g);
            }
        }
    }

    /**
     * Converts a span of balance units to pixels: the full 200-unit range is balanceBarWidth, so
     * 60 units are 30% of it.
     */
    private static int widthOf(int units) {
        return (GameState.balanceBarWidth * units) / 200;
    }

    /**
     * Example: balanceBarX 10, width 100, value -30 gives 70 * 100 / 200 + 10 = 45.
     */
    private static int balanceToX(int value) {
        // Maps balance -100..100 across the bar: 0 lands at balanceBarX + balanceBarWidth / 2.
        return (((100 + value) * GameState.balanceBarWidth) / 200) + GameState.balanceBarX;
    }

    /**
     * Adds up across races: initRace keeps it and only reset() zeroes it.
     */
    private static int score = 0;

    /**
     * Draws two rounded panels, each over an offset shadow: top speed, converted like the speed
     * readout, and the score. The second panel sits panelStep / 2 further right, so it trails the
     * first while both slide in.
     */
    public static void drawResults(CanvasPainter g) {
        g.setColor(14491647);
        g.fillRoundRect(panelX + GameState.menuBarShadowX, GameState.rowOffset2 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        g.setRgb(0, 0, 0);
        g.fillRoundRect(panelX, GameState.rowOffset2, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[10][GameState.languageIndex] + (maxSpeed * 3600) / 1000000, panelX + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.menuBarHeight >> 1), 18, -1);
        g.setColor(14491647);
        g.fillRoundRect(panelX + (panelStep >> 1) + GameState.menuBarShadowX, GameState.rowOffset3 + GameState.menuBarShadowY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        g.setRgb(0, 0, 0);
        g.fillRoundRect(panelX + (panelStep >> 1), GameState.rowOffset3, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(g, 0, LocalizedStrings.resultLabels[3][GameState.languageIndex] + score, panelX + (panelStep >> 1) + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.menuBarHeight >> 1), 18, -1);
    }

    private static void drawCrashMarker(CanvasPainter g) {
        g.setRgb(255, 0, 0);
    }

    /**
     * Resets every per-race field, builds the track for the current difficulty and picks a random
     * image for each track row. The banner and panels start at screenWidth + halfWidth, off the
     * right edge, and slide in after the finish.
     */
    private static void initRace() {
        initialized = true;
        raceStarted = false;
        finished = false;
        startPending = true;
        countdownStage = 0;
        bannerShowing = true;
        bannerX = GameState.screenWidth + GameLoop.halfWidth;
        panelX = bannerX;
        panelStep = GameState.screenWidth >> 3;
        lightsY = 0;
        targetBalance = 0;
        balance = 0;
        progress = 0;
        distanceAlong = 0;
        random = new Random(System.currentTimeMillis());
        trackPoints = buildTrack();
        segmentIndex = 1;
        tiltVelocity = 0;
        speed = 0;
        crashed = false;
        for (int i = 0; i < spriteIndices.length; i++) {
            spriteIndices[i] = Math.abs(random.nextInt()) % ScreenAssets.trackImages.length;
        }
        scrollIndex = 0;
        screenOffsetX = GameState.screenWidth >> 1;
        curveX = 0;
        coastDistance = 0;
        maxSpeed = 0;
        totalTime = 0;
        timeInZone = 0;
        ScreenAssets.lugeSprite.setSequence(0);
        if (MusicPlayer.enabled) {
            MusicPlayer.stop();
            MusicPlayer.release();
        }
        // Half the track image width; drawSprites uses it to offset the shadow from each row.
        halfTrackWidth = ScreenAssets.trackImages[0].getWidth() >> 1;
        sfxPlayed = false;
    }

    /**
     * While racing, a held pointer leans toward the half of the screen it is on, once per call. A
     * press in the bottom-right area the size of the pause icon raises keySoftLeft, which
     * handleInput turns into a pause. After the finish, a press first dismisses the banner once it
     * has slid in, then leaves to the screen chosen by returnState once the panels are in.
     */
    public static void checkTouch() {
        if (ScreenAssets.assetsLoaded) {
            if (raceStarted && !finished && GameLoop.pointerDown) {
                if (GameLoop.pointerX < (GameState.screenWidth >> 1)) {
                    leanLeft();
                } else {
                    leanRight();
                }
            }
            if (GameLoop.pointerState == 1 && GameLoop.pressedX > GameState.screenWidth - ScreenAssets.pauseIcon.getWidth() && GameLoop.pressedY > GameState.screenHeight - ScreenAssets.pauseIcon.getHeight()) {
                GameLoop.keySoftLeft = true;
            }
            if (finished && GameLoop.pointerState == 1) {
                if (bannerShowing) {
                    if (bannerX <= GameLoop.halfWidth) {
                        bannerShowing = false;
                    }
                } else if (panelX <= GameState.screenWidth >> 4) {
                    if (GameLoop.returnState == 26) {
                        ScreenAssets.unloadLuge();
                        ScreenAssets.clearAllImages();
                        GameLoop.screenState = 36;
                        MusicPlayer.stop();
                        MusicPlayer.release();
                    } else if (GameLoop.returnState == 27) {
                        // retryStage 0 rebuilds the race by clearing initialized; otherwise the
                        // screen is left.
                        if (retryStage == 0) {
                            initialized = false;
                            retryStage++;
                        } else {
                            if (TournamentStore.readUnlockedLevels().length > 1) {
                                GameLoop.screenState = 37;
                                MenuScreens.state = 1;
                            } else {
                                GameLoop.screenState = 45;
                            }
                            ScreenAssets.unloadLuge();
                            ScreenAssets.clearAllImages();
                            MusicPlayer.stop();
                            MusicPlayer.release();
                        }
                    }
                }
            }
        }
    }

    /**
     * Key handling mirrors checkTouch: left and right keys lean while racing, and the left soft
     * key pauses before the finish. After the finish, fire or the right soft key dismisses the
     * banner and then leaves the screen. The soft key and fire flags are cleared so one press acts
     * once.
     */
    public static void handleInput() {
        if (raceStarted && !finished) {
            if (GameLoop.keyLeft) {
                leanLeft();
            }
            if (GameLoop.keyRight) {
                leanRight();
            }
        }
        if (GameLoop.keySoftLeft && !finished) {
            GameLoop.keySoftLeft = false;
            pauseGame();
        }
        if (finished && (GameLoop.keyFire || GameLoop.keySoftRight)) {
            GameLoop.keySoftRight = false;
            GameLoop.keyFire = false;
            if (bannerShowing) {
                if (bannerX <= GameLoop.halfWidth) {
                    bannerShowing = false;
                }
            } else if (panelX <= GameState.screenWidth >> 4) {
                if (retryStage == 0) {
                    retryStage++;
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
                    ScreenAssets.unloadLuge();
                    ScreenAssets.clearAllImages();
                }
            }
        }
    }

    /**
     * Each call adds 15 units per second of leftward tilt, down to -90. Tilt persists until
     * countered or zeroed by a crash, the finish or resumeGame. At -90 the balance covers the
     * 60-unit crash margin in about 667 ms.
     */
    private static void leanLeft() {
        tiltVelocity -= 15;
        if (tiltVelocity < -90) {
            tiltVelocity = -90;
        }
    }

    /**
     * Mirror of leanLeft, up to +90.
     */
    private static void leanRight() {
        tiltVelocity += 15;
        if (tiltVelocity > 90) {
            tiltVelocity = 90;
        }
    }

    /**
     * Sequence 0 plays until the race starts and the animation ends, and 1 plays through to the
     * steady sequence 2, whose frame follows the lean. Sequence 3 is the crash animation, held on
     * frame 6 until 3000 ms after crashTime. A crash switches to 3 at the end of the call.
     */
    private static void updateSkier() {
        switch (ScreenAssets.lugeSprite.getSequence()) {
            case 0:
                ScreenAssets.lugeSprite.update();
                if (raceStarted && ScreenAssets.lugeSprite.isFinished()) {
                    ScreenAssets.lugeSprite.setSequence(1);
                }
                break;
            case 1:
                ScreenAssets.lugeSprite.update();
                if (ScreenAssets.lugeSprite.isFinished()) {
                    ScreenAssets.lugeSprite.setSequence(2);
                    ScreenAssets.lugeSprite.setFrame(2);
                }
                break;
            case 2:
                ScreenAssets.lugeSprite.setFrame(leanFrame());
                break;
            case 3:
                ScreenAssets.lugeSprite.update();
                if (ScreenAssets.lugeSprite.isFinished()) {
                    ScreenAssets.lugeSprite.setFrame(6);
                }
                if (System.currentTimeMillis() - crashTime > 3000L) {
                    ScreenAssets.lugeSprite.setSequence(2);
                }
                break;
        }
        if (crashed && ScreenAssets.lugeSprite.getSequence() != 3) {
            ScreenAssets.lugeSprite.setSequence(3);
        }
    }

    // Lean frame derived from the balance relative to the track's target.
    private static int leanFrame() {
        // Example with targetBalance 0: balance -60 gives 70 * 5 / 190 - 1 = 0, balance 0 gives
        // 650 / 190 - 1 = 2, and balance 60 gives 950 / 190 - 1 = 4.
        return (((balance + 100) + 30) * 5) / ((targetBalance + 100) + 30 + 60) - 1;
    }

    /**
     * Moves the scroll position by the rows covered since the last frame and finds the percent t
     * through the current segment, stepping to the next segment when t reaches 100. It then sets
     * curveX and screenOffsetX from the spline there. segmentIndex advances at most one per frame,
     * so a frame must cover less than one segment.
     */
    private static void advanceTrack() {
        int prev = distanceAlong;
        if (!finished) {
            distanceAlong = progress;
        }
        // Only whole rows are added; any remainder below lugeDistanceScale is dropped each frame.
        scrollIndex = (scrollIndex + ((distanceAlong - prev) / GameState.lugeDistanceScale)) % spriteIndices.length;
        int t = ((distanceAlong - trackPoints[segmentIndex].y) * 100) / (trackPoints[segmentIndex + 1].y - trackPoints[segmentIndex].y);
        if (t >= 100) {
            t = 0;
            segmentIndex++;
        }
        curveX = Point.interpolateSpline(trackPoints[segmentIndex - 1], trackPoints[segmentIndex], trackPoints[segmentIndex + 1], trackPoints[segmentIndex + 2], t).x;
        screenOffsetX = anchorX(curveX);
    }

    // Score: top speed in km/h times twice the percentage of time spent in the green zone.
    private static void finishRace() {
        // Example: maxSpeed 42000 gives 151, and timeInZone 20000 of totalTime 40000 gives 50, so
        // 151 * 50 << 1 = 15100. totalTime is above zero here, since reaching 1200000 at 42000 per
        // second takes over 28 s.
        score += (((maxSpeed * 3600) / 1000000) * ((timeInZone * 100) / totalTime)) << 1;
    }

    /**
     * Returns ten control points for GameLoop.difficulty 1 to 4, with larger curve swings at
     * higher levels; any other value leaves all ten null. The first two and last two points repeat
     * so lookups at segment - 1 and segment + 2 stay in range, and pts[7].y is the 1200000 finish
     * distance used elsewhere.
     */
    private static Point[] buildTrack() {
        Point[] pts = new Point[10];
        switch (GameLoop.difficulty) {
            case 1:
                pts[0] = new Point(0, 0);
                pts[1] = new Point(0, 0);
                pts[2] = new Point(0, 200000);
                pts[3] = new Point(50, 350000);
                pts[4] = new Point(-50, 450000);
                pts[5] = new Point(0, 800000);
                pts[6] = new Point(80, 900000);
                pts[7] = new Point(0, 1200000);
                pts[8] = new Point(0, 1500000);
                pts[9] = new Point(0, 1500000);
                break;
            case 2:
                pts[0] = new Point(0, 0);
                pts[1] = new Point(0, 0);
                pts[2] = new Point(-80, 200000);
                pts[3] = new Point(80, 350000);
                pts[4] = new Point(0, 450000);
                pts[5] = new Point(100, 800000);
                pts[6] = new Point(-30, 900000);
                pts[7] = new Point(0, 1200000);
                pts[8] = new Point(0, 1500000);
                pts[9] = new Point(0, 1500000);
                break;
            case 3:
                pts[0] = new Point(0, 0);
                pts[1] = new Point(0, 0);
                pts[2] = new Point(-90, 200000);
                pts[3] = new Point(90, 350000);
                pts[4] = new Point(0, 450000);
                pts[5] = new Point(-100, 800000);
                pts[6] = new Point(80, 900000);
                pts[7] = new Point(0, 1200000);
                pts[8] = new Point(0, 1500000);
                pts[9] = new Point(0, 1500000);
                break;
            case 4:
                pts[0] = new Point(0, 0);
                pts[1] = new Point(0, 0);
                pts[2] = new Point(100, 200000);
                pts[3] = new Point(-80, 350000);
                pts[4] = new Point(80, 450000);
                pts[5] = new Point(-100, 800000);
                pts[6] = new Point(100, 900000);
                pts[7] = new Point(0, 1200000);
                pts[8] = new Point(0, 1500000);
                pts[9] = new Point(0, 1500000);
                break;
        }
        return pts;
    }

    /**
     * Switches to screen state 40, suspends events and drops images, stamping the time so
     * resumeGame can shift the timers.
     */
    public static void pauseGame() {
        GameLoop.screenState = 40;
        GameLoop.eventSuspended = true;
        ScreenAssets.unloadLuge();
        ScreenAssets.clearAllImages();
        pauseStartTime = System.currentTimeMillis();
    }

    public static void resumeGame() {
        GameLoop.eventSuspended = false;
        // pauseStartTime now holds the pause length; adding it to countdownStart and crashTime keeps
        // the countdown and crash recovery from counting paused time.
        pauseStartTime = System.currentTimeMillis() - pauseStartTime;
        countdownStart += pauseStartTime;
        crashTime += pauseStartTime;
        // Tilt is cleared so the sled does not keep drifting, and lastTick is restamped so the
        // first frame after the pause does not count the pause as elapsed time.
        tiltVelocity = 0;
        lastTick = System.currentTimeMillis();
    }

    /**
     * Holds the pause start until resumeGame turns it into the pause length.
     */
    private static long pauseStartTime = 0;
    private static long countdownStart = 0;
    private static int halfTrackWidth = 0;
    /**
     * Clock time of the previous frame; runFrame measures elapsed time from it.
     */
    static long lastTick = 0;
}
