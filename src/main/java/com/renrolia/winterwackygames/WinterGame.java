package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;

public class WinterGame 
{
    private static long pauseStart;
    private static int countdownStart;
    public static int barWidth;
    public static int markerWidth;
    public static int flagWidth;
    public static int lastHitTime;
    public static int barY;
    public static int standsWidth;
    public static int speed;
    public static byte lastKey;
    public static int barFill = 0;
    public static int pauseIconHeight = 0;
    public static int pauseIconWidth = 0;
    /**
     * Computed once when the class loads, so GameState.screenWidth must already be set by then;
     * initRace does not recompute it. A 240 px screen gives 64 × 240 = 15360.
     */
    public static int goalMetres = GameState.screenWidth << 6;
    public static int courseDist = 0;
    public static int skaterDist = 0;
    public static int minSpeed = 0;
    public static int speedStep = 0;
    public static int topSpeed = 0;
    public static int arcAngle = 0;
    public static byte arcStep = 10;
    public static byte arcBorder = 2;
    public static int zoneStart = 0;
    public static int zoneSweep = 90;
    public static int pendingKey = 0;
    public static int arcX = 0;
    public static byte popupFrame = 0;
    public static byte lastSide = 0;
    public static byte leftSide = 1;
    public static byte rightSide = 2;
    public static byte hitCount = 0;
    public static byte bestCombo = 0;
    public static byte combo = 0;
    public static int finalScore = 0;
    public static boolean scorePending = true;
    public static boolean arcShowing = false;
    public static boolean showMiss = true;
    public static boolean popupShowing = false;
    public static boolean inited = false;
    public static boolean leftReady = true;
    public static boolean showHint = false;
    public static boolean raceFinished = false;
    public static boolean holdSpeed = true;
    public static boolean introRunning = true;
    public static boolean extraFlag = false;
    public static int arcY = GameLoop.heightQuarter;
    public static boolean pointerHeld = false;
    private static int lightsY = 0;
    private static byte lightsStep = 2;
    private static boolean lightsPending = true;
    private static boolean raceStarted = false;
    public static int bannerX = GameState.screenWidth + GameLoop.halfWidth;
    public static boolean bannerSliding = true;
    private static boolean fanfarePlayed = false;
    /**
     * Static fields initialise in textual order, so this copies bannerX only because bannerX is
     * declared above it.
     */
    public static int panelX = WinterGame.bannerX;
    public static int panelStep = GameState.screenWidth / 8;

    public static void handleKeys()
    {
        if (raceStarted && !raceFinished && !introRunning) {
            if (GameLoop.keyLeft) {
                arcX = 0;
                popupShowing = false;
                popupFrame = 0;
                // lastKey keeps the last key (4 or 6), and updateHud points the hint at the
                // opposite side.
                lastKey = 4;
                showHint = false;
                // lastSide holds the side of the last finished stroke, or 0 before the first one.
                // This branch is therefore reached only when that stroke was also on the left.
                if (lastSide != 0 && lastSide != rightSide) {
                    // same side pressed twice in a row: miss
                    arcShowing = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = leftSide;
                    combo = 0;
                    showHint = true;
                    holdSpeed = false;
                    // Kept as a truncated int. The 3000 ms test in updateSpeed still works
                    // because int subtraction wraps.
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 0 && leftReady) {
                    // First press of a stroke: starts the arc and records the key (4 for left, 6
                    // for right) that has to come again.
                    arcShowing = true;
                    pendingKey = 4;
                    leftReady = false;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 4 && arcAngle > 360 - zoneSweep && arcAngle < 360) {
                    // second press inside the green zone: hit
                    arcShowing = false;
                    // The window is open at both ends, so with zoneSweep 90 an arcAngle of exactly
                    // 270 is still a miss.
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = false;
                    leftReady = true;
                    lastSide = leftSide;
                    // hitCount and combo are bytes, so after 127 they wrap to -128, and that
                    // value also reaches calculateFinalScore.
                    hitCount++;
                    combo++;
                    showHint = true;
                    if (bestCombo < combo) {
                        bestCombo = combo;
                    }
                    // The test comes before the step, so speed can end up to speedStep - 1 above
                    // topSpeed. For example, topSpeed 10 with step 4 takes 8 to 12.
                    if (speed < topSpeed) {
                        speed += speedStep;
                    }
                    holdSpeed = true;
                    lastHitTime = (int) System.currentTimeMillis();
                } else {
                    // Any other press is a miss: one that comes too early in the arc, or one on
                    // the other side while a stroke is pending.
                    arcShowing = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = leftSide;
                    combo = 0;
                    showHint = true;
                    holdSpeed = false;
                    lastHitTime = (int) System.currentTimeMillis();
                }
                // Clearing the flag consumes the press, so the next frame does not handle it
                // again.
                GameLoop.keyLeft = false;
            }
            if (GameLoop.keyRight) {
                arcX = GameState.screenWidth - GameState.strokeDialSize;
                popupShowing = false;
                popupFrame = 0;
                lastKey = 6;
                showHint = false;
                if (lastSide != 0 && lastSide != leftSide) {
                    // same side pressed twice in a row: miss
                    arcShowing = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = rightSide;
                    combo = 0;
                    showHint = true;
                    holdSpeed = false;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 0) {
                    arcShowing = true;
                    pendingKey = 6;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 6 && arcAngle > 360 - zoneSweep && arcAngle < 360) {
                    // second press inside the green zone: hit
                    arcShowing = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = false;
                    leftReady = true;
                    lastSide = rightSide;
                    hitCount++;
                    combo++;
                    showHint = true;
                    if (bestCombo < combo) {
                        bestCombo = combo;
                    }
                    if (speed < topSpeed) {
                        speed += speedStep;
                    }
                    holdSpeed = true;
                    lastHitTime = (int) System.currentTimeMillis();
                } else {
                    arcShowing = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    popupShowing = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = rightSide;
                    combo = 0;
                    showHint = true;
                    holdSpeed = false;
                    lastHitTime = (int) System.currentTimeMillis();
                }
                GameLoop.keyRight = false;
            }
        }
        if (GameLoop.keySoftLeft && !raceFinished) {
            GameLoop.keySoftLeft = false;
            pauseGame();
        }
        if (raceFinished && (GameLoop.keyFire || GameLoop.keySoftRight)) {
            GameLoop.keyFire = false;
            GameLoop.keySoftRight = false;
            // The first confirm only ends the banner once it has reached the centre; earlier
            // presses are dropped.
            if (bannerSliding) {
                if (bannerX <= GameLoop.halfWidth) {
                    bannerSliding = false;
                }
            } else if (panelX <= GameState.screenWidth >> 4) {
                // The screen is left only after the result panels have slid in to screenWidth /
                // 16, the stop point that drawScore uses.
                switch (GameLoop.returnState) {
                    case 26:
                        GameLoop.screenState = 36;
                        MusicPlayer.stop();
                        MusicPlayer.release();
                    break;
                    case 27:
                        // More than one unlocked level goes to screen 37; one level or none goes
                        // to 45.
                        if (TournamentStore.readUnlockedLevels().length > 1) {
                            GameLoop.screenState = 37;
                            MenuScreens.state = 1;
                        } else {
                            GameLoop.screenState = 45;
                        }
                        MusicPlayer.stop();
                        MusicPlayer.release();
                    break;
                    default:
                    break;
                }
                ScreenAssets.unloadSkating();
                ScreenAssets.clearAllImages();
            }
        }
    }

    public static void render(CanvasPainter gfx) {
        updateProgress();
        if (!inited) {
            // TournamentStore.startEvent clears inited, so each new race runs initRace once here.
            initRace();
            inited = true;
        }
        drawBackground(gfx);
        drawSkater(gfx);
        updateHud(gfx);
        drawLights(gfx);
        if (arcShowing) {
            drawStrokeDial(gfx);
        }
        if (popupShowing) {
            drawPopup(gfx);
        }
        if (raceStarted) {
            // skaterDist and courseDist grow by the same speed while racing, so the skater stays at
            // halfWidth. After the finish courseDist freezes and the skater moves right. Speed drops
            // to 0 once the skater is a quarter width past the right edge.
            skaterDist += speed;
            if (!raceFinished) {
                courseDist += speed;
            } else if (skaterDist + GameLoop.halfWidth > courseDist + GameState.screenWidth + GameLoop.widthQuarter) {
                speed = 0;
            }
            updateSpeed();
            if (!raceFinished) {
                MusicPlayer.play(1, true);
            }
        }
        if (skaterDist > goalMetres) {
            raceFinished = true;
        }
        drawScoreScreen(gfx);
    }

    public static void handleTouch() {
        if (ScreenAssets.assetsLoaded) {
            // Touches in the bottom strip, as tall as the pause icon, are skipped, so a pause tap
            // does not also count as a stroke.
            if (!raceFinished && GameLoop.pressedY < GameState.screenHeight - pauseIconHeight) {
                if (GameLoop.pointerState == 1) {
                    if (GameLoop.pointerX < GameLoop.halfWidth) {
                        GameLoop.keyLeft = true;
                        pointerHeld = false;
                    } else {
                        GameLoop.keyRight = true;
                        pointerHeld = false;
                    }
                    // The tap is handled once and then reset.
                    GameLoop.pointerState = 0;
                }
                // pointerHeld turns a held pointer into a single key press until a pointerState of
                // 1 clears it.
                if (GameLoop.pointerDown && !pointerHeld) {
                    if (GameLoop.pointerX < GameLoop.halfWidth) {
                        GameLoop.keyLeft = true;
                        pointerHeld = true;
                    } else {
                        GameLoop.keyRight = true;
                        pointerHeld = true;
                    }
                }
            }
            if (raceFinished && GameLoop.pointerState == 1) {
                if (bannerSliding) {
                    if (bannerX <= GameLoop.halfWidth) {
                        bannerSliding = false;
                    }
                } else {
                    if (panelX <= GameState.screenWidth >> 4) {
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
                            default:
                            break;
                        }
                        ScreenAssets.unloadSkating();
                        ScreenAssets.clearAllImages();
                    }
                }
            }
            // tap on the pause icon in the bottom right corner
            if (GameLoop.pointerState == 1 && GameLoop.pressedX > GameState.screenWidth - pauseIconWidth && GameLoop.pressedY > GameState.screenHeight - pauseIconHeight) {
                GameLoop.keySoftLeft = true;
            }
        }
    }

    public static void drawBackground(CanvasPainter painter) {
        // Each layer scrolls at its own rate from one distance. The ground marks move at full
        // speed and wrap every screen width, and the stands move at half speed and wrap every
        // halfWidth. The cone moves at full speed over two widths.
        int screenOffset = courseDist % GameState.screenWidth;
        int standsOffset = (courseDist >> 1) % GameLoop.halfWidth;
        int coneOffset = courseDist % (GameState.screenWidth << 1);
        painter.setColor(10534399);
        painter.fillRect(0, 0, GameState.screenWidth, GameLoop.heightQuarter);
        painter.setColor(15660031);
        painter.fillRect(0, GameLoop.heightQuarter, GameState.screenWidth, GameState.screenHeight);
        painter.setRgb(255, 255, 255);
        painter.fillRect(0, GameLoop.heightThird, GameState.screenWidth, GameState.screenHeight - (GameLoop.heightThird + GameLoop.heightTenth));
        painter.drawImage(ScreenAssets.standsImage, -standsOffset, GameLoop.heightQuarter, 6);
        painter.drawImage(ScreenAssets.standsImage, standsWidth - standsOffset, GameLoop.heightQuarter, 6);
        painter.drawImage(ScreenAssets.standsImage, (standsWidth << 1) - standsOffset, GameLoop.heightQuarter, 6);
        // coneOffset runs from 0 to 2 × screenWidth, so the cone enters at the right edge, crosses
        // the screen, and stays away for a full width.
        painter.drawImage(ScreenAssets.coneImage, GameState.screenWidth - coneOffset, GameLoop.heightThird - (GameLoop.heightQuarter >> 2), 6);
        painter.setColor(39650);
        painter.fillRect(0, GameLoop.heightThird, GameState.screenWidth, GameState.screenHeight >> 7);
        painter.fillRect(0, GameState.screenHeight - GameLoop.heightTenth, GameState.screenWidth, GameState.screenHeight >> 6);
        painter.setRgb(0, 0, 0);
        painter.drawLine(GameState.screenWidth - screenOffset, GameLoop.heightThird, GameState.screenWidth + GameLoop.halfWidth - (screenOffset << 1), GameState.screenHeight - GameLoop.heightTenth);
    }

    public static void pauseGame() {
        GameLoop.screenState = 40;
        GameLoop.eventSuspended = true;
        ScreenAssets.clearAllImages();
        // The pause start in ms, which resumeGame later turns into the paused length.
        pauseStart = System.currentTimeMillis();
    }

    public static void updateHud(CanvasPainter painter) {
        painter.setRgb(0, 0, 0);
        painter.fillRect(markerWidth >> 1, barY, GameState.screenWidth - markerWidth, GameLoop.heightTwentieth);
        painter.setRgb(255, 255, 255);
        // The inner bar is inset by hudBarBorder on every side. Its width barWidth is set in
        // initRace to screenWidth - 2 × hudBarBorder - markerWidth, e.g. 240 - 4 - 16 = 220.
        painter.fillRect(GameState.hudBarBorder + (markerWidth >> 1), barY + GameState.hudBarBorder, barWidth, GameLoop.heightTwentieth - (GameState.hudBarBorder << 1));
        painter.setColor(4645410);
        painter.fillRect(GameState.hudBarBorder + (markerWidth >> 1), barY + GameState.hudBarBorder, barFill, GameLoop.heightTwentieth - (GameState.hudBarBorder << 1));
        painter.drawImage(ScreenAssets.flagBanner, GameState.screenWidth - flagWidth, barY + GameState.hudBarBorder + (GameLoop.heightTwentieth - (GameState.hudBarBorder << 1)), 36);
        // The marker follows the end of the fill and is offset by markerWidth / 2, the same
        // margin the bar uses.
        painter.drawImage(ScreenAssets.positionIcon, barFill + (markerWidth >> 1), barY + GameState.hudBarBorder + (GameLoop.heightTwentieth - (GameState.hudBarBorder << 1)), 33);
        if (!GameLoop.hasPointerEvents) {
            if (showHint && !raceFinished) {
                if (lastKey == 6) {
                    TextRenderer.drawText(painter, 1, "4", (GameState.strokeDialSize >> 1) - 2, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 17, -1);
                } else {
                    TextRenderer.drawText(painter, 1, "6", GameState.screenWidth - GameState.strokeDialSize + (GameState.strokeDialSize >> 1) - 2, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 17, -1);
                }
            }
        } else if (showHint && !raceFinished) {
            if (lastKey == 6) {
                painter.drawImage(ScreenAssets.leftArrow, 0, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 20);
            } else {
                painter.drawImage(ScreenAssets.rightArrow, GameState.screenWidth, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 24);
            }
        }
        // The combo line appears only from the second hit in a row.
        if (!raceFinished && combo > 1) {
            TextRenderer.drawText(painter, 1, LocalizedStrings.avatarLabels[4][GameState.languageIndex] + combo, 0, GameLoop.heightTenth, 20, -1);
        }
        painter.drawImage(ScreenAssets.pauseIcon, GameState.screenWidth, GameState.screenHeight, 40);
    }

    public static void resumeGame() {
        GameLoop.eventSuspended = false;
        // shift the running timers by the time spent paused
        pauseStart = System.currentTimeMillis() - pauseStart;
        countdownStart = (int) (countdownStart + pauseStart);
        lastHitTime = (int) (lastHitTime + pauseStart);
    }

    public static void drawStrokeDial(CanvasPainter painter) {
        if (!raceFinished) {
            painter.setRgb(0, 0, 0);
            painter.fillArc(arcX, arcY, GameState.strokeDialSize, GameState.strokeDialSize, 90, 360);
            painter.setRgb(255, 0, 0);
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), 90, 360);
            painter.setRgb(0, 255, 0);
            // zoneStart and zoneSweep go in the same slots as 90 and arcAngle in the call above. So
            // the green slice matches the hit window (360 - zoneSweep, 360) only while zoneStart
            // equals (450 - zoneSweep) % 360. Every case in initRace keeps this: zoneSweep 60 gives 30,
            // 90 gives 0 and 180 gives 270.
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), zoneStart, zoneSweep);
            painter.setColor(2450833);
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), 90, arcAngle);
            if (arcAngle < 360) {
                // The arc grows arcStep degrees a frame, so the window lasts only a few frames.
                // At difficulty 4 (step 19, zoneSweep 60) only 304, 323 and 342 fall inside it, and
                // the next frame reaches 361 and counts as a miss.
                arcAngle += arcStep;
            } else {
                // arc ran out without a second press: miss
                arcShowing = false;
                pendingKey = 0;
                arcAngle = 0;
                popupShowing = true;
                showMiss = true;
                leftReady = true;
                showHint = true;
                // lastSide takes the side of the timed-out stroke, whose key lastKey still holds,
                // so the next press has to come from the other side.
                if (lastKey == 6) {
                    lastSide = rightSide;
                } else {
                    lastSide = leftSide;
                }
                combo = 0;
                holdSpeed = false;
            }
        }
    }

    public static void initRace() {
        switch (GameLoop.difficulty) {
            case 1:
                zoneStart = 270;
                zoneSweep = 180;
                arcStep = 8;
                break;
            case 2:
                zoneStart = 0;
                zoneSweep = 90;
                arcStep = 15;
                break;
            case 3:
                zoneStart = 30;
                zoneSweep = 60;
                arcStep = 15;
                break;
            case 4:
                zoneStart = 30;
                zoneSweep = 60;
                arcStep = 19;
                break;
            default:
                break;
        }
        standsWidth = ScreenAssets.standsImage.getWidth();
        courseDist = 0;
        skaterDist = 0;
        speed = 0;
        arcAngle = 0;
        pendingKey = 0;
        arcX = 0;
        popupFrame = 0;
        lastSide = 0;
        pauseIconHeight = ScreenAssets.pauseIcon.getHeight();
        pauseIconWidth = ScreenAssets.pauseIcon.getWidth();
        hitCount = 0;
        bestCombo = 0;
        combo = 0;
        scorePending = true;
        arcShowing = false;
        showMiss = true;
        popupShowing = false;
        leftReady = true;
        raceStarted = false;
        showHint = false;
        raceStarted = false;
        lightsPending = true;
        lightsY = 0;
        countdownStart = 0;
        raceFinished = false;
        bannerSliding = true;
        bannerX = GameState.screenWidth + GameLoop.halfWidth;
        panelX = bannerX;
        markerWidth = ScreenAssets.positionIcon.getWidth();
        flagWidth = ScreenAssets.flagBanner.getWidth();
        barWidth = GameState.screenWidth - (GameState.hudBarBorder << 1) - markerWidth;
        barY = GameState.progressBarY;
        barFill = 0;
        introRunning = true;
        topSpeed = GameState.skaterTopSpeed;
        speedStep = GameState.skaterSpeedStep;
        minSpeed = GameState.skaterMinSpeed;
        holdSpeed = true;
        ScreenAssets.skatingSprite.setSequence(0);
        ScreenAssets.skatingSprite.setPosY(GameState.skaterY);
        fanfarePlayed = false;
        if (MusicPlayer.enabled) {
            MusicPlayer.stop();
            MusicPlayer.release();
        }
    }

    public static void drawPopup(CanvasPainter painter) {
        // The popup rises one pixel a frame while popupFrame runs from 0 to 12, 13 frames in all,
        // and then popupShowing ends.
        if (showMiss) {
            painter.drawImage(ScreenAssets.wrongImage, arcX, GameLoop.halfHeight - popupFrame, 36);
            popupFrame++;
            if (popupFrame > 12) {
                popupShowing = false;
                popupFrame = 0;
            }
        } else {
            painter.drawImage(ScreenAssets.okImage, arcX, GameLoop.halfHeight - popupFrame, 36);
            popupFrame++;
            if (popupFrame > 12) {
                popupShowing = false;
                popupFrame = 0;
            }
        }
    }

    /**
     * The score is a per-difficulty factor × hits × best combo. Difficulty 3 with 40 hits and a
     * best combo of 12 gives 25 × 40 × 12 = 12000. An unknown difficulty scores 0.
     */
    public static int calculateFinalScore() {
        int factor = 0;
        switch (GameLoop.difficulty) {
            case 1:
                factor = 5;
            break;
            case 2:
                factor = 10;
            break;
            case 3:
                factor = 25;
            break;
            case 4:
                factor = 50;
            break;
            default:
            break;
        }
        return factor * hitCount * bestCombo;
    }

    public static void drawLights(CanvasPainter painter) {
        if (!raceStarted) {
            if (lightsPending) {
                painter.drawImage(ScreenAssets.lightOffImage, GameLoop.halfWidth, lightsY, 33);
            }
            // lightsY steps by lightsStep from 0 until the whole light shows.
            if (lightsY < ScreenAssets.lightRedImage.getHeight()) {
                lightsY += lightsStep;
            } else {
                // lightsPending makes the countdown start be recorded only once.
                if (lightsPending) {
                    lightsY = ScreenAssets.lightRedImage.getHeight();
                    countdownStart = (int) System.currentTimeMillis();
                    lightsPending = false;
                }
                // The light is red for the first second, yellow for the next and green from 2 s.
                // The race starts on the first frame from 3000 ms on.
                if ((int) System.currentTimeMillis() - countdownStart < 1000) {
                    MusicPlayer.play(3, false);
                    painter.drawImage(ScreenAssets.lightRedImage, GameLoop.halfWidth, lightsY, 33);
                } else if ((int) System.currentTimeMillis() - countdownStart < 2000) {
                    painter.drawImage(ScreenAssets.lightYellowImage, GameLoop.halfWidth, lightsY, 33);
                } else if ((int) System.currentTimeMillis() - countdownStart < 3000) {
                    painter.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
                } else {
                    painter.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, lightsY, 33);
                    raceStarted = true;
                    ScreenAssets.skatingSprite.setSequence(1);
                    MusicPlayer.stop();
                    MusicPlayer.release();
                }
            }
        }
    }

    public static void updateSpeed() {
        // While holdSpeed is true, speed is held: during the intro and for 3 s after each hit. A
        // miss clears it, so the speed starts to fall at once.
        if (holdSpeed) {
            if (introRunning) {
                // The intro sets speed to a quarter of topSpeed, e.g. 3 for topSpeed 12. On the
                // next frame, input gathered during the countdown is dropped and the 3 s hold
                // begins.
                if (speed < topSpeed >> 2) {
                    speed = topSpeed >> 2;
                } else {
                    introRunning = false;
                    GameLoop.pointerState = 0;
                    GameLoop.pointerDown = false;
                    GameLoop.keyLeft = false;
                    GameLoop.keyRight = false;
                    lastHitTime = (int) System.currentTimeMillis();
                }
            } else if ((int) System.currentTimeMillis() - lastHitTime > 3000) {
                holdSpeed = false;
            }
        } else if (GameLoop.phase15 == 0 && speed > minSpeed) {
            // Speed falls by one speedStep only on frames where phase15 is 0, and stops at
            // minSpeed.
            if (speed - speedStep > minSpeed) {
                speed -= speedStep;
            } else {
                speed = minSpeed;
            }
        }
    }

    public static void updateProgress() {
        if (!raceFinished && raceStarted) {
            // The integer percent is taken first, so the bar moves in 1% steps. courseDist 7680 out
            // of 15360 gives 50, and with barWidth 220 that makes a width of 110.
            barFill = courseDist * 100 / goalMetres * barWidth / 100;
        } else if (raceFinished) {
            barFill = barWidth;
        }
    }

    public static void drawScore(CanvasPainter painter) {
        painter.setColor(14491647);
        // Each panel is drawn twice, the shadow first at shadowOffsetX, shadowOffsetY. The three rows start
        // panelStep / 2 apart, so they arrive staggered.
        painter.fillRoundRect(panelX + GameState.shadowOffsetX, GameState.rowOffset2 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(panelX, GameState.rowOffset2, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, LocalizedStrings.resultLabels[1][GameState.languageIndex] + hitCount, panelX + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.menuBarHeight >> 1), 18, -1);
        painter.setColor(14491647);
        painter.fillRoundRect(panelX + (panelStep >> 1) + GameState.shadowOffsetX, GameState.rowOffset3 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(panelX + (panelStep >> 1), GameState.rowOffset3, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, LocalizedStrings.resultLabels[2][GameState.languageIndex] + bestCombo, panelX + (panelStep >> 1) + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.menuBarHeight >> 1), 18, -1);
        painter.setColor(14491647);
        painter.fillRoundRect(panelX + panelStep + GameState.shadowOffsetX, GameState.rowOffset4 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(panelX + panelStep, GameState.rowOffset4, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, LocalizedStrings.resultLabels[3][GameState.languageIndex] + finalScore, panelX + panelStep + GameLoop.widthTenth, GameState.rowOffset4 + (GameState.menuBarHeight >> 1), 18, -1);
        // The panels slide by resultBarHeight per frame until they reach screenWidth / 16, which both
        // handleKeys and handleTouch wait for.
        if (panelX > GameState.screenWidth >> 4) {
            panelX -= GameState.resultBarHeight;
        }
    }

    public static void drawSkater(CanvasPainter painter) {
        if (!raceFinished) {
            // Animation 0 is the pose set by initRace, and it advances until its state is 2.
            if (ScreenAssets.skatingSprite.getSequence() == 0 && ScreenAssets.skatingSprite.getLoopCount() != 2) {
                ScreenAssets.skatingSprite.update();
            }
            if (ScreenAssets.skatingSprite.getSequence() != 0) {
                ScreenAssets.skatingSprite.update();
                // Animation 1 is set when the countdown ends and plays once, then hands over to 2.
                if (ScreenAssets.skatingSprite.getSequence() == 1 && ScreenAssets.skatingSprite.isFinished()) {
                    ScreenAssets.skatingSprite.setSequence(2);
                }
                // pick the animation from the current speed
                if (ScreenAssets.skatingSprite.getSequence() != 1) {
                    // Speed picks the pose: 6 at or below minSpeed, 2 below two thirds of
                    // topSpeed, and 3 above that. With topSpeed 12 the threshold is 12 - 4 = 8.
                    if (speed <= minSpeed && ScreenAssets.skatingSprite.getSequence() != 6) {
                        ScreenAssets.skatingSprite.setSequence(6);
                    } else if (speed < topSpeed - topSpeed / 3 && speed > minSpeed && ScreenAssets.skatingSprite.getSequence() != 2) {
                        ScreenAssets.skatingSprite.setSequence(2);
                    } else if (speed >= topSpeed - topSpeed / 3 && ScreenAssets.skatingSprite.getSequence() != 3 && ScreenAssets.skatingSprite.getSequence() != 4) {
                        ScreenAssets.skatingSprite.setSequence(3);
                    }
                }
                // Animations 3 and 4 hand over to each other on frames 5 and 1. The check above
                // excludes both, so this loop is never restarted.
                if (ScreenAssets.skatingSprite.getSequence() == 3 && ScreenAssets.skatingSprite.getFrame() == 5) {
                    ScreenAssets.skatingSprite.setSequence(4);
                }
                if (ScreenAssets.skatingSprite.getSequence() == 4 && ScreenAssets.skatingSprite.getFrame() == 1) {
                    ScreenAssets.skatingSprite.setSequence(3);
                }
            }
        } else {
            ScreenAssets.skatingSprite.update();
        }
        // This equals halfWidth until the finish, because both distances grow together.
        ScreenAssets.skatingSprite.setPosX(skaterDist + GameLoop.halfWidth - courseDist);
        ScreenAssets.skatingSprite.draw(painter);
    }

    public static void drawScoreScreen(CanvasPainter painter) {
        if (raceFinished) {
            ParticleSystem.drawTiledBackground(painter, ScreenAssets.veilTile);
            if (ScreenAssets.skatingSprite.getSequence() != 5) {
                ScreenAssets.skatingSprite.setSequence(5);
            }
            // scorePending makes the score be computed once per race; initRace sets it back to
            // true.
            if (scorePending) {
                finalScore = calculateFinalScore();
                scorePending = false;
                MusicPlayer.stop();
                MusicPlayer.release();
            }
            painter.drawImage(ScreenAssets.okSoftKeyIcon, 0, GameState.screenHeight, 36);
            if (bannerSliding) {
                painter.setColor(9502464);
                painter.fillRect(0, GameState.rowOffset3 - GameState.bannerHalfHeight, GameState.screenWidth, GameState.bannerHalfHeight << 1);
                painter.setColor(14221221);
                painter.fillRect(0, GameState.rowOffset3 - (GameState.bannerHalfHeight - (GameState.bannerHalfHeight >> 2)), GameState.screenWidth, (GameState.bannerHalfHeight << 1) - (GameState.bannerHalfHeight >> 1));
                TextRenderer.drawText(painter, 1, LocalizedStrings.resultLabels[0][GameState.languageIndex], bannerX, GameState.rowOffset3, 3, -1);
                // The banner slides by resultBarHeight per frame to halfWidth, and only then can fire
                // or soft-right end it.
                if (bannerX > GameLoop.halfWidth) {
                    bannerX -= GameState.resultBarHeight;
                } else if (GameLoop.keyFire || GameLoop.keySoftRight) {
                    bannerSliding = false;
                    GameLoop.keyFire = false;
                    GameLoop.keySoftRight = false;
                }
            } else {
                drawScore(painter);
            }
            // fanfarePlayed lets the result tune start only once; initRace clears it.
            if (!fanfarePlayed) {
                if (MusicPlayer.enabled) {
                    MusicPlayer.stop();
                    MusicPlayer.release();
                    MusicPlayer.play(2, false);
                }
                fanfarePlayed = true;
            }
        }
    }
}
