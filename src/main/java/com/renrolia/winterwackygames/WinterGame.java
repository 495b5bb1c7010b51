package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;

public class WinterGame 
{
    private static long pauseStart;
    private static int countdownStep;
    public static int hudScroll;
    public static int trainHudBarOffset;
    public static int flagWidth;
    public static int lastHitTime;
    public static int barY;
    public static int standsWidth;
    public static int speed;
    public static byte animDir;
    public static int obstThreshold = 0;
    public static int heightMinusQuarter = 0;
    public static int rightMargin = 0;
    /**
     * Computed once when the class loads, so GameState.screenWidth must already be set by then;
     * setLevel does not recompute it. A 240 px screen gives 64 × 240 = 15360.
     */
    public static int goalMetres = GameState.screenWidth << 6;
    public static int obstDist = 0;
    public static int visDist = 0;
    public static int minSpeed = 0;
    public static int scrollStep = 0;
    public static int topSpeed = 0;
    public static int arcAngle = 0;
    public static byte obstStep = 10;
    public static byte arcBorder = 2;
    public static int zoneStart = 0;
    public static int rotMax = 90;
    public static int pendingKey = 0;
    public static int arcX = 0;
    public static byte rotFrame = 0;
    public static byte lastSide = 0;
    public static byte leftSide = 1;
    public static byte rightSide = 2;
    public static byte corrPerformed = 0;
    public static byte bestCombo = 0;
    public static byte combo = 0;
    public static int finalScore = 0;
    public static boolean firstFrameDeath = true;
    public static boolean waitingRot = false;
    public static boolean showMiss = true;
    public static boolean inRot = false;
    public static boolean inited = false;
    public static boolean leftReady = true;
    public static boolean showHint = false;
    public static boolean raceFinished = false;
    public static boolean skipScroll = true;
    public static boolean introRunning = true;
    public static boolean extraFlag = false;
    public static int arcY = GameLoop.heightQuarter;
    public static boolean gameStarted = false;
    private static int animDist = 0;
    private static byte lightsStep = 2;
    private static boolean vertFlip = true;
    private static boolean raceStarted = false;
    public static int bannerX = GameState.screenWidth + GameLoop.halfWidth;
    public static boolean bannerSliding = true;
    private static boolean fanfarePlayed = false;
    /**
     * Static fields initialise in textual order, so this copies bannerX only because bannerX is
     * declared above it.
     */
    public static int startScreenSlide = WinterGame.bannerX;
    public static int mapInfoSprite = GameState.screenWidth / 8;

    public static void updateState()
    {
        if (raceStarted && !raceFinished && !introRunning) {
            if (GameLoop.keyLeft) {
                arcX = 0;
                inRot = false;
                rotFrame = 0;
                // animDir keeps the last key (4 or 6), and updateHud points the hint at the
                // opposite side.
                animDir = 4;
                showHint = false;
                // lastSide holds the side of the last finished stroke, or 0 before the first one.
                // This branch is therefore reached only when that stroke was also on the left.
                if (lastSide != 0 && lastSide != rightSide) {
                    // same side pressed twice in a row: miss
                    waitingRot = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = leftSide;
                    combo = 0;
                    showHint = true;
                    skipScroll = false;
                    // Kept as a truncated int. The 3000 ms test in updateScroll still works
                    // because int subtraction wraps.
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 0 && leftReady) {
                    // First press of a stroke: starts the arc and records the key (4 for left, 6
                    // for right) that has to come again.
                    waitingRot = true;
                    pendingKey = 4;
                    leftReady = false;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 4 && arcAngle > 360 - rotMax && arcAngle < 360) {
                    // second press inside the green zone: hit
                    waitingRot = false;
                    // The window is open at both ends, so with rotMax 90 an arcAngle of exactly
                    // 270 is still a miss.
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = false;
                    leftReady = true;
                    lastSide = leftSide;
                    // corrPerformed and combo are bytes, so after 127 they wrap to -128, and that
                    // value also reaches calculateFinalScore.
                    corrPerformed++;
                    combo++;
                    showHint = true;
                    if (bestCombo < combo) {
                        bestCombo = combo;
                    }
                    // The test comes before the step, so speed can end up to scrollStep - 1 above
                    // topSpeed. For example, topSpeed 10 with step 4 takes 8 to 12.
                    if (speed < topSpeed) {
                        speed += scrollStep;
                    }
                    skipScroll = true;
                    lastHitTime = (int) System.currentTimeMillis();
                } else {
                    // Any other press is a miss: one that comes too early in the arc, or one on
                    // the other side while a stroke is pending.
                    waitingRot = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = leftSide;
                    combo = 0;
                    showHint = true;
                    skipScroll = false;
                    lastHitTime = (int) System.currentTimeMillis();
                }
                // Clearing the flag consumes the press, so the next frame does not handle it
                // again.
                GameLoop.keyLeft = false;
            }
            if (GameLoop.keyRight) {
                arcX = GameState.screenWidth - GameState.strokeDialSize;
                inRot = false;
                rotFrame = 0;
                animDir = 6;
                showHint = false;
                if (lastSide != 0 && lastSide != leftSide) {
                    // same side pressed twice in a row: miss
                    waitingRot = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = rightSide;
                    combo = 0;
                    showHint = true;
                    skipScroll = false;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 0) {
                    waitingRot = true;
                    pendingKey = 6;
                    lastHitTime = (int) System.currentTimeMillis();
                } else if (pendingKey == 6 && arcAngle > 360 - rotMax && arcAngle < 360) {
                    // second press inside the green zone: hit
                    waitingRot = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = false;
                    leftReady = true;
                    lastSide = rightSide;
                    corrPerformed++;
                    combo++;
                    showHint = true;
                    if (bestCombo < combo) {
                        bestCombo = combo;
                    }
                    if (speed < topSpeed) {
                        speed += scrollStep;
                    }
                    skipScroll = true;
                    lastHitTime = (int) System.currentTimeMillis();
                } else {
                    waitingRot = false;
                    pendingKey = 0;
                    arcAngle = 0;
                    inRot = true;
                    showMiss = true;
                    leftReady = true;
                    lastSide = rightSide;
                    combo = 0;
                    showHint = true;
                    skipScroll = false;
                    lastHitTime = (int) System.currentTimeMillis();
                }
                GameLoop.keyRight = false;
            }
        }
        if (GameLoop.keySoftLeft && !raceFinished) {
            GameLoop.keySoftLeft = false;
            passTimeScreen();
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
            } else if (startScreenSlide <= GameState.screenWidth >> 4) {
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
            // TournamentStore.openScreen clears inited, so each new race runs setLevel once here.
            setLevel();
            inited = true;
        }
        drawBackground(gfx);
        drawSkater(gfx);
        updateHud(gfx);
        drawLevelIndicator(gfx);
        if (waitingRot) {
            rotateRotationDirection(gfx);
        }
        if (inRot) {
            rotateObjects(gfx);
        }
        if (raceStarted) {
            // visDist and obstDist grow by the same speed while racing, so the skater stays at
            // halfWidth. After the finish obstDist freezes and the skater moves right. Speed drops
            // to 0 once the skater is a quarter width past the right edge.
            visDist += speed;
            if (!raceFinished) {
                obstDist += speed;
            } else if (visDist + GameLoop.halfWidth > obstDist + GameState.screenWidth + GameLoop.widthQuarter) {
                speed = 0;
            }
            updateScroll();
            if (!raceFinished) {
                MusicPlayer.play(1, true);
            }
        }
        if (visDist > goalMetres) {
            raceFinished = true;
        }
        drawScoreScreen(gfx);
    }

    public static void handleTimeUp() {
        if (ScreenAssets.assetsLoaded) {
            // Touches in the bottom strip, as tall as the pause icon, are skipped, so a pause tap
            // does not also count as a stroke.
            if (!raceFinished && GameLoop.pressedY < GameState.screenHeight - heightMinusQuarter) {
                if (GameLoop.pointerState == 1) {
                    if (GameLoop.pointerX < GameLoop.halfWidth) {
                        GameLoop.keyLeft = true;
                        gameStarted = false;
                    } else {
                        GameLoop.keyRight = true;
                        gameStarted = false;
                    }
                    // The tap is handled once and then reset.
                    GameLoop.pointerState = 0;
                }
                // gameStarted turns a held pointer into a single key press until a pointerState of
                // 1 clears it.
                if (GameLoop.pointerDown && !gameStarted) {
                    if (GameLoop.pointerX < GameLoop.halfWidth) {
                        GameLoop.keyLeft = true;
                        gameStarted = true;
                    } else {
                        GameLoop.keyRight = true;
                        gameStarted = true;
                    }
                }
            }
            if (raceFinished && GameLoop.pointerState == 1) {
                if (bannerSliding) {
                    if (bannerX <= GameLoop.halfWidth) {
                        bannerSliding = false;
                    }
                } else {
                    if (startScreenSlide <= GameState.screenWidth >> 4) {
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
            if (GameLoop.pointerState == 1 && GameLoop.pressedX > GameState.screenWidth - rightMargin && GameLoop.pressedY > GameState.screenHeight - heightMinusQuarter) {
                GameLoop.keySoftLeft = true;
            }
        }
    }

    public static void drawBackground(CanvasPainter painter) {
        // Each layer scrolls at its own rate from one distance. The ground marks move at full
        // speed and wrap every screen width, and the stands move at half speed and wrap every
        // halfWidth. The cone moves at full speed over two widths.
        int screenOffset = obstDist % GameState.screenWidth;
        int standsOffset = (obstDist >> 1) % GameLoop.halfWidth;
        int coneOffset = obstDist % (GameState.screenWidth << 1);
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

    public static void passTimeScreen() {
        GameLoop.screenState = 40;
        GameLoop.eventSuspended = true;
        ScreenAssets.clearAllImages();
        // The pause start in ms, which pauseTime later turns into the paused length.
        pauseStart = System.currentTimeMillis();
    }

    public static void updateHud(CanvasPainter painter) {
        painter.setRgb(0, 0, 0);
        painter.fillRect(trainHudBarOffset >> 1, barY, GameState.screenWidth - trainHudBarOffset, GameLoop.heightTwentieth);
        painter.setRgb(255, 255, 255);
        // The inner bar is inset by hudBarBorder on every side. Its width hudScroll is set in
        // setLevel to screenWidth - 2 × hudBarBorder - trainHudBarOffset, e.g. 240 - 4 - 16 = 220.
        painter.fillRect(GameState.hudBarBorder + (trainHudBarOffset >> 1), barY + GameState.hudBarBorder, hudScroll, GameLoop.heightTwentieth - (GameState.hudBarBorder << 1));
        painter.setColor(4645410);
        painter.fillRect(GameState.hudBarBorder + (trainHudBarOffset >> 1), barY + GameState.hudBarBorder, obstThreshold, GameLoop.heightTwentieth - (GameState.hudBarBorder << 1));
        painter.drawImage(ScreenAssets.flagBanner, GameState.screenWidth - flagWidth, barY + GameState.hudBarBorder + (GameLoop.heightTwentieth - (GameState.hudBarBorder << 1)), 36);
        // The marker follows the end of the fill and is offset by trainHudBarOffset / 2, the same
        // margin the bar uses.
        painter.drawImage(ScreenAssets.positionIcon, obstThreshold + (trainHudBarOffset >> 1), barY + GameState.hudBarBorder + (GameLoop.heightTwentieth - (GameState.hudBarBorder << 1)), 33);
        if (!GameLoop.hasPointerEvents) {
            if (showHint && !raceFinished) {
                if (animDir == 6) {
                    TextRenderer.drawText(painter, 1, "4", (GameState.strokeDialSize >> 1) - 2, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 17, -1);
                } else {
                    TextRenderer.drawText(painter, 1, "6", GameState.screenWidth - GameState.strokeDialSize + (GameState.strokeDialSize >> 1) - 2, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 17, -1);
                }
            }
        } else if (showHint && !raceFinished) {
            if (animDir == 6) {
                painter.drawImage(ScreenAssets.leftArrow, 0, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 20);
            } else {
                painter.drawImage(ScreenAssets.rightArrow, GameState.screenWidth, GameLoop.halfHeight + arcBorder + (GameState.strokeDialSize >> 1) - 10, 24);
            }
        }
        // The combo line appears only from the second hit in a row.
        if (!raceFinished && combo > 1) {
            TextRenderer.drawText(painter, 1, new StringBuilder(String.valueOf(LocalizedStrings.avatarLabels[4][GameState.languageIndex])).append(combo).toString(), 0, GameLoop.heightTenth, 20, -1);
        }
        painter.drawImage(ScreenAssets.pauseIcon, GameState.screenWidth, GameState.screenHeight, 40);
    }

    public static void pauseTime() {
        GameLoop.eventSuspended = false;
        // shift the running timers by the time spent paused
        pauseStart = System.currentTimeMillis() - pauseStart;
        countdownStep = (int) (countdownStep + pauseStart);
        lastHitTime = (int) (lastHitTime + pauseStart);
    }

    public static void rotateRotationDirection(CanvasPainter painter) {
        if (!raceFinished) {
            painter.setRgb(0, 0, 0);
            painter.fillArc(arcX, arcY, GameState.strokeDialSize, GameState.strokeDialSize, 90, 360);
            painter.setRgb(255, 0, 0);
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), 90, 360);
            painter.setRgb(0, 255, 0);
            // zoneStart and rotMax go in the same slots as 90 and arcAngle in the call above. So
            // the green slice matches the hit window (360 - rotMax, 360) only while zoneStart
            // equals (450 - rotMax) % 360. Every case in setLevel keeps this: rotMax 60 gives 30,
            // 90 gives 0 and 180 gives 270.
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), zoneStart, rotMax);
            painter.setColor(2450833);
            painter.fillArc(arcX + arcBorder, arcY + arcBorder, GameState.strokeDialSize - (arcBorder << 1), GameState.strokeDialSize - (arcBorder << 1), 90, arcAngle);
            if (arcAngle < 360) {
                // The arc grows obstStep degrees a frame, so the window lasts only a few frames.
                // At difficulty 4 (step 19, rotMax 60) only 304, 323 and 342 fall inside it, and
                // the next frame reaches 361 and counts as a miss.
                arcAngle += obstStep;
            } else {
                // arc ran out without a second press: miss
                waitingRot = false;
                pendingKey = 0;
                arcAngle = 0;
                inRot = true;
                showMiss = true;
                leftReady = true;
                showHint = true;
                // lastSide takes the side of the timed-out stroke, whose key animDir still holds,
                // so the next press has to come from the other side.
                if (animDir == 6) {
                    lastSide = rightSide;
                } else {
                    lastSide = leftSide;
                }
                combo = 0;
                skipScroll = false;
            }
        }
    }

    public static void setLevel() {
        switch (GameLoop.difficulty) {
            case 1:
                zoneStart = 270;
                rotMax = 180;
                obstStep = 8;
                break;
            case 2:
                zoneStart = 0;
                rotMax = 90;
                obstStep = 15;
                break;
            case 3:
                zoneStart = 30;
                rotMax = 60;
                obstStep = 15;
                break;
            case 4:
                zoneStart = 30;
                rotMax = 60;
                obstStep = 19;
                break;
            default:
                break;
        }
        standsWidth = ScreenAssets.standsImage.getWidth();
        obstDist = 0;
        visDist = 0;
        speed = 0;
        arcAngle = 0;
        pendingKey = 0;
        arcX = 0;
        rotFrame = 0;
        lastSide = 0;
        heightMinusQuarter = ScreenAssets.pauseIcon.getHeight();
        rightMargin = ScreenAssets.pauseIcon.getWidth();
        corrPerformed = 0;
        bestCombo = 0;
        combo = 0;
        firstFrameDeath = true;
        waitingRot = false;
        showMiss = true;
        inRot = false;
        leftReady = true;
        raceStarted = false;
        showHint = false;
        raceStarted = false;
        vertFlip = true;
        animDist = 0;
        countdownStep = 0;
        raceFinished = false;
        bannerSliding = true;
        bannerX = GameState.screenWidth + GameLoop.halfWidth;
        startScreenSlide = bannerX;
        trainHudBarOffset = ScreenAssets.positionIcon.getWidth();
        flagWidth = ScreenAssets.flagBanner.getWidth();
        hudScroll = GameState.screenWidth - (GameState.hudBarBorder << 1) - trainHudBarOffset;
        barY = GameState.progressBarY;
        obstThreshold = 0;
        introRunning = true;
        topSpeed = GameState.skaterTopSpeed;
        scrollStep = GameState.skaterSpeedStep;
        minSpeed = GameState.skaterMinSpeed;
        skipScroll = true;
        ScreenAssets.skatingSprite.setSequence(0);
        ScreenAssets.skatingSprite.setPosY(GameState.skaterY);
        fanfarePlayed = false;
        if (MusicPlayer.enabled) {
            MusicPlayer.stop();
            MusicPlayer.release();
        }
    }

    public static void rotateObjects(CanvasPainter painter) {
        // The popup rises one pixel a frame while rotFrame runs from 0 to 12, 13 frames in all,
        // and then inRot ends.
        if (showMiss) {
            painter.drawImage(ScreenAssets.wrongImage, arcX, GameLoop.halfHeight - rotFrame, 36);
            rotFrame++;
            if (rotFrame > 12) {
                inRot = false;
                rotFrame = 0;
            }
        } else {
            painter.drawImage(ScreenAssets.okImage, arcX, GameLoop.halfHeight - rotFrame, 36);
            rotFrame++;
            if (rotFrame > 12) {
                inRot = false;
                rotFrame = 0;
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
        return factor * corrPerformed * bestCombo;
    }

    public static void drawLevelIndicator(CanvasPainter painter) {
        if (!raceStarted) {
            if (vertFlip) {
                painter.drawImage(ScreenAssets.lightOffImage, GameLoop.halfWidth, animDist, 33);
            }
            // animDist steps by lightsStep from 0 until the whole light shows.
            if (animDist < ScreenAssets.lightRedImage.getHeight()) {
                animDist += lightsStep;
            } else {
                // vertFlip makes the countdown start be recorded only once.
                if (vertFlip) {
                    animDist = ScreenAssets.lightRedImage.getHeight();
                    countdownStep = (int) System.currentTimeMillis();
                    vertFlip = false;
                }
                // The light is red for the first second, yellow for the next and green from 2 s.
                // The race starts on the first frame from 3000 ms on.
                if ((int) System.currentTimeMillis() - countdownStep < 1000) {
                    MusicPlayer.play(3, false);
                    painter.drawImage(ScreenAssets.lightRedImage, GameLoop.halfWidth, animDist, 33);
                } else if ((int) System.currentTimeMillis() - countdownStep < 2000) {
                    painter.drawImage(ScreenAssets.lightYellowImage, GameLoop.halfWidth, animDist, 33);
                } else if ((int) System.currentTimeMillis() - countdownStep < 3000) {
                    painter.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, animDist, 33);
                } else {
                    painter.drawImage(ScreenAssets.lightGreenImage, GameLoop.halfWidth, animDist, 33);
                    raceStarted = true;
                    ScreenAssets.skatingSprite.setSequence(1);
                    MusicPlayer.stop();
                    MusicPlayer.release();
                }
            }
        }
    }

    public static void updateScroll() {
        // While skipScroll is true, speed is held: during the intro and for 3 s after each hit. A
        // miss clears it, so the speed starts to fall at once.
        if (skipScroll) {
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
                skipScroll = false;
            }
        } else if (GameLoop.phase15 == 0 && speed > minSpeed) {
            // Speed falls by one scrollStep only on frames where phase15 is 0, and stops at
            // minSpeed.
            if (speed - scrollStep > minSpeed) {
                speed -= scrollStep;
            } else {
                speed = minSpeed;
            }
        }
    }

    public static void updateProgress() {
        if (!raceFinished && raceStarted) {
            // The integer percent is taken first, so the bar moves in 1% steps. obstDist 7680 out
            // of 15360 gives 50, and with hudScroll 220 that makes a width of 110.
            obstThreshold = obstDist * 100 / goalMetres * hudScroll / 100;
        } else if (raceFinished) {
            obstThreshold = hudScroll;
        }
    }

    public static void drawScore(CanvasPainter painter) {
        painter.setColor(14491647);
        // Each panel is drawn twice, the shadow first at shadowOffset. The three rows start
        // mapInfoSprite / 2 apart, so they arrive staggered.
        painter.fillRoundRect(startScreenSlide + GameState.shadowOffset, GameState.rowOffset2 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(startScreenSlide, GameState.rowOffset2, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, new StringBuilder(String.valueOf(LocalizedStrings.resultLabels[1][GameState.languageIndex])).append(corrPerformed).toString(), startScreenSlide + GameLoop.widthTenth, GameState.rowOffset2 + (GameState.menuBarHeight >> 1), 18, -1);
        painter.setColor(14491647);
        painter.fillRoundRect(startScreenSlide + (mapInfoSprite >> 1) + GameState.shadowOffset, GameState.rowOffset3 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(startScreenSlide + (mapInfoSprite >> 1), GameState.rowOffset3, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, new StringBuilder(String.valueOf(LocalizedStrings.resultLabels[2][GameState.languageIndex])).append(bestCombo).toString(), startScreenSlide + (mapInfoSprite >> 1) + GameLoop.widthTenth, GameState.rowOffset3 + (GameState.menuBarHeight >> 1), 18, -1);
        painter.setColor(14491647);
        painter.fillRoundRect(startScreenSlide + mapInfoSprite + GameState.shadowOffset, GameState.rowOffset4 + GameState.shadowOffsetY, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setRgb(0, 0, 0);
        painter.fillRoundRect(startScreenSlide + mapInfoSprite, GameState.rowOffset4, GameState.screenWidth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, new StringBuilder(String.valueOf(LocalizedStrings.resultLabels[3][GameState.languageIndex])).append(finalScore).toString(), startScreenSlide + mapInfoSprite + GameLoop.widthTenth, GameState.rowOffset4 + (GameState.menuBarHeight >> 1), 18, -1);
        // The panels slide by resultBarHeight per frame until they reach screenWidth / 16, which both
        // updateState and handleTimeUp wait for.
        if (startScreenSlide > GameState.screenWidth >> 4) {
            startScreenSlide -= GameState.resultBarHeight;
        }
    }

    public static void drawSkater(CanvasPainter painter) {
        if (!raceFinished) {
            // Animation 0 is the pose set by setLevel, and it advances until its state is 2.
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
        ScreenAssets.skatingSprite.setPosX(visDist + GameLoop.halfWidth - obstDist);
        ScreenAssets.skatingSprite.draw(painter);
    }

    public static void drawScoreScreen(CanvasPainter painter) {
        if (raceFinished) {
            ParticleSystem.drawTiledBackground(painter, ScreenAssets.veilTile);
            if (ScreenAssets.skatingSprite.getSequence() != 5) {
                ScreenAssets.skatingSprite.setSequence(5);
            }
            // firstFrameDeath makes the score be computed once per race; setLevel sets it back to
            // true.
            if (firstFrameDeath) {
                finalScore = calculateFinalScore();
                firstFrameDeath = false;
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
            // fanfarePlayed lets the result tune start only once; setLevel clears it.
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
