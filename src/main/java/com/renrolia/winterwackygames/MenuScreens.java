/*
 * Draws the game's menu and prompt screens and turns key and pointer input into the shared
 * GameLoop flags that the rest of the game reads. Draw methods repaint the whole screen, mostly
 * over drawBackground, and also advance small animations such as the highlight pulse, the main
 * menu sway and the slide offset, so those animations move at the rate the draw methods are
 * called. Selection lives in GameLoop.menuIndex: handle methods set it or raise keyFire, the soft
 * keys and the arrow keys, and the draw methods light the matching row or icon. Slide flags,
 * slideOffset and dragging are static fields shared by several screens, and the round picker is a
 * small state machine split between handleRoundInput and drawRound.
 */
package com.renrolia.winterwackygames;

import app.draw.CanvasPainter;
import java.util.Random;

public class MenuScreens {

    /**
     * Vertical bob in pixels for the selected main menu icon, stepped by one on each updateSway
     * call; handleMainMenuTouch also adds it to the centre icon's hit box.
     */
    public static int swayOffset = 0;
    public static int tickCount = 0;
    public static int scratchCounter = 0;
    /**
     * Index into eventIcons of the carousel icon drawn one screen width right of the centre;
     * leftIndex is its counterpart drawn one screen width left. updateSlide shifts both in step
     * with menuIndex and wraps them at the ends of eventIcons.
     */
    public static int rightIndex = 0;
    public static int leftIndex = 0;
    /**
     * Source of the random round picks made while drawRound cycles.
     */
    private static Random random = new Random();
    /**
     * Index into remainingEvents of the round shown while drawRound cycles; it is re-rolled only
     * on frames where GameLoop.phase3 is 0 and held otherwise.
     */
    private static int pickIndex = 0;
    /**
     * Round-picking phase read by handleRoundInput and drawRound. 1 shows the preview, 2 cycles random
     * rounds, 4 shows the chosen one. Other values do nothing in either method.
     */
    public static byte state = 1;
    /**
     * Extra pixels added to the row spacing of the tutorial text in drawInstructions.
     */
    public static byte extraLineSpacing = 0;
    /**
     * Chooses the closing message in drawCongratulations: endOfGameLabels row 8 when true, row 9
     * otherwise.
     */
    public static boolean difficultyUnlocked = false;
    /**
     * Slide direction flags. While one is set, updateSlide or drawSlidingCarousel moves
     * slideOffset on each call and clears the flag once the offset passes its limit.
     */
    private static boolean slidingLeft = false;
    private static boolean slidingRight = false;
    /**
     * Horizontal shift in pixels added to the x of every sliding icon or avatar; reset to 0
     * whenever a slide finishes.
     */
    public static int slideOffset = 0;
    /**
     * Direction of swayOffset: true counts up, false counts down.
     */
    public static boolean swayUp = true;
    public static boolean pendingFlag = false;
    public static boolean pendingStart = false;
    public static boolean unusedFlag = false;
    /**
     * Time in milliseconds at which handleRoundInput moved the picker from state 1 to 2; drawRound
     * measures the four-second cycling period from it.
     */
    private static long transitionStartTime;
    /**
     * Time in milliseconds at which drawRound entered state 4; the automatic hand-off fires once
     * more than 3000 ms have passed since it.
     */
    private static long phaseStartTime;
    /**
     * The chosen round, taken from remainingEvents. It is copied into GameLoop.currentEvent when play
     * starts.
     */
    private static byte pendingIndex;
    /**
     * Amount added to the green and blue channels of highlighted bars and the carousel strip;
     * updatePulse moves it up and down.
     */
    private static int pulse = 0;
    private static boolean pulseDown = false;
    /**
     * One index into LocalizedStrings.letters per name slot; stays null until drawNameEntry first
     * runs.
     */
    private static int[] nameLetters;
    /**
     * Set on each release and cleared once a swipe is recognised, so one drag produces one action.
     */
    private static boolean dragging;

    /**
     * Keys are read first and pointer presses are turned into keys afterwards, so a tap only takes
     * effect on the next call. State 2 has no case, so key presses are not acted on while rounds
     * are cycling, and any state other than 1 or 4 is ignored the same way.
     */
    public static void handleRoundInput() {
        switch (state) {
        case 1:
            // Fire or the right soft key starts cycling; both flags are cleared so the same press
            // is not read again on the next call.
            if (GameLoop.keyFire || GameLoop.keySoftRight) {
                transitionStartTime = System.currentTimeMillis();
                state = 2;
                GameLoop.keyFire = false;
                GameLoop.keySoftRight = false;
            }
            // The left soft key sets screenState to 0x19 and calls clearEventData and
            // clearAllImages before the flag is cleared.
            if (GameLoop.keySoftLeft) {
                GameLoop.screenState = 0x19;
                ScreenAssets.clearEventData();
                ScreenAssets.clearAllImages();
                GameLoop.keySoftLeft = false;
            }
            break;
        case 4:
            if (GameLoop.keyFire || GameLoop.keySoftRight) {
                // pendingIndex already holds an entry taken from remainingEvents, so it goes
                // straight into currentEvent; drawRound makes the same hand-off after its
                // three-second timeout.
                GameLoop.currentEvent = pendingIndex;
                GameLoop.screenState = 0x1d;
                ScreenAssets.clearEventData();
                ScreenAssets.clearAllImages();
                GameLoop.keyFire = false;
                GameLoop.keySoftRight = false;
            }
            break;
        }
        if (GameLoop.hasPointerEvents) {
            // The bottom-right square, heightFifth on each side, becomes the left soft key and any
            // other press becomes fire. On a 240 by 320 screen with heightFifth 64, a press at
            // (200, 300) is inside the square, while one at (100, 300) is fire.
            if ((GameLoop.pointerX > GameState.screenWidth - GameLoop.heightFifth) &&
                    (GameLoop.pointerY > GameState.screenHeight - GameLoop.heightFifth) &&
                    (GameLoop.pointerState == 1)) {
                GameLoop.keySoftLeft = true;
            } else if (GameLoop.pointerState == 1) {
                GameLoop.keyFire = true;
            }
        }
    }

    /**
     * Clears keyDown, keyUp and keyFire on every draw, so presses made while the cover shows are
     * thrown away instead of reaching the next screen. The black band is 30 px tall and begins 20
     * px above halfHeight, so the text position at halfHeight lies 20 px into it.
     */
    public static void drawCover(CanvasPainter painter) {
        painter.setRgb(255, 255, 255);
        painter.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        painter.setRgb(0, 0, 0);
        painter.fillRect(0, GameLoop.halfHeight - 20, GameState.screenWidth, 30);
        painter.setRgb(255, 255, 255);
        painter.drawString("COVER", GameLoop.halfWidth, GameLoop.halfHeight,
                65);
        GameLoop.keyDown = false;
        GameLoop.keyUp = false;
        GameLoop.keyFire = false;
    }

    /**
     * A shadow copy is drawn first, offset down by menuBarShadowY, then the bar itself. Both start at
     * -menuBarCornerRadius, the same value used as corner radius, so the left rounded corners lie off
     * screen.
     */
    private static void drawMenuItem(CanvasPainter painter, int y,
            String text) {
        painter.setColor(0x6DCFF6);
        // The bar is screenWidth - widthSixth wide starting at -menuBarCornerRadius, so its right
        // end lies at screenWidth - widthSixth - menuBarCornerRadius. With screenWidth 240,
        // widthSixth 40 and radius 8, it ends at x 192.
        painter.fillRoundRect(-GameState.menuBarCornerRadius,
                y + GameState.menuBarShadowY, GameState.screenWidth -
                        GameLoop.widthSixth, GameState.menuBarHeight,
                GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        painter.setColor(0x4769);
        painter.fillRoundRect(-GameState.menuBarCornerRadius, y, GameState.screenWidth -
                GameLoop.widthSixth, GameState.menuBarHeight, GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        // Text starts at widthTenth, to the right of the off-screen corners, and sits
        // menuBarTextOffsetY below the bar's top.
        TextRenderer.drawText(painter, 0,
                text, GameLoop.widthTenth, y + GameState.menuBarTextOffsetY, 0x14,
                -1);
    }

    /**
     * Any press, wherever it lands, is reported as the right soft key.
     */
    public static void checkAnyTouch() {
        if (GameLoop.pointerState == 1) {
            GameLoop.keySoftRight = true;
        }
    }

    /**
     * Both plain bars are drawn first and the highlight is drawn over its row afterwards; a
     * menuIndex other than 0 or 1 leaves both rows plain.
     */
    public static void drawSoundPrompt(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.soundPrompt[GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        }
    }

    /**
     * Drawn over a plain bar at the same y and wider, so it covers that bar completely. It runs to
     * screenWidth - widthSixteenth instead of screenWidth - widthSixth, and the text moves right
     * by the difference. With screenWidth 240, widthSixth 40, widthSixteenth 15 and widthTenth 24,
     * the bar grows by 25 px and the text starts at x 49.
     */
    private static void drawHighlightedItem(CanvasPainter painter, int y,
            String text) {
        painter.setColor(0x6DCFF6);
        painter.fillRoundRect(-GameState.menuBarCornerRadius,
                y + GameState.menuBarShadowY, GameState.screenWidth -
                        GameLoop.widthSixteenth, GameState.menuBarHeight, GameState.menuBarCornerRadius,
                GameState.menuBarCornerRadius);
        // Green and blue rise with pulse: at 0 the colour is (0, 71, 105), at its peak of 108 it
        // is (0, 179, 213), so neither channel leaves the 0 to 255 range.
        painter.setRgb(0, pulse + 0x47, pulse + 0x69);
        painter.fillRoundRect(-GameState.menuBarCornerRadius, y,
                GameState.screenWidth - GameLoop.widthSixteenth, GameState.menuBarHeight,
                GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, text, GameLoop.widthTenth +
                (GameLoop.widthSixth - GameLoop.widthSixteenth), y
                + GameState.menuBarTextOffsetY, 0x14, -1);
    }

    /**
     * swayOffset reverses only after moving beyond ±heightFortySecond, so it swings between
     * -(heightFortySecond + 1) and heightFortySecond + 1. drawMainMenu uses it to draw the
     * selected icon, and handleMainMenuTouch uses it for the centre icon's hit box.
     */
    public static void updateSway() {
        if (swayOffset > GameLoop.heightFortySecond) {
            swayUp = !swayUp;
        }
        if (swayOffset < -GameLoop.heightFortySecond) {
            swayUp = !swayUp;
        }
        if (swayUp) {
            swayOffset++;
        } else {
            swayOffset--;
        }
    }

    public static void drawMainMenu(CanvasPainter painter) {
        // updateSway runs once per draw, so the selected icon bobs by one pixel per frame.
        updateSway();
        painter.drawImage(ScreenAssets.menuBackground, 0, 0, 0x14);
        // The OK soft-key icon is drawn only without pointer input; the back icon is drawn in
        // either case.
        if (!GameLoop.hasPointerEvents) {
            painter.drawImage(ScreenAssets.okSoftKeyIcon, 0,
                    GameState.screenHeight, 0x24);
        }
        painter.drawImage(ScreenAssets.backSoftKeyIcon, GameState.screenWidth,
                GameState.screenHeight, 0x28);
        // The selected icon uses its On image and bobs by swayOffset. Every branch draws all
        // five icons, and only the selected one differs. Index -1 draws them all off.
        if (GameLoop.menuIndex == 0) {
            // Icons are spaced horizontally by trophyOff's height: the centre one at halfWidth,
            // the inner pair at halfWidth minus and plus one height, the outer pair at two
            // heights, and the outer pair sits one heightSixth higher. With halfWidth 120 and a
            // height of 30, the x anchors are 60, 90, 120, 150 and 180.
            painter.drawImage(ScreenAssets.trophyOff, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOff, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth, 0x28);
            painter.drawImage(ScreenAssets.exitOn, GameLoop.halfWidth - (ScreenAssets.trophyOff
                            .getHeight() << 1),
                    GameState.screenHeight - (GameLoop.heightSixth << 1) + swayOffset, 0xa);
            painter.drawImage(ScreenAssets.helpOff, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight - GameLoop.heightSixth, 0x24);
            painter.drawImage(ScreenAssets.optionsOff, GameLoop.halfWidth +
                            (ScreenAssets.trophyOff.getHeight() << 1), GameState.screenHeight -
                            (GameLoop.heightSixth << 1),
                    0x6);
        } else if (GameLoop.menuIndex == 1) {
            painter.drawImage(ScreenAssets.trophyOff, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOn, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth + swayOffset, 0x28);
            painter.drawImage(ScreenAssets.exitOff, GameLoop.halfWidth - (ScreenAssets.trophyOff
                    .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1), 0xa);
            painter.drawImage(ScreenAssets.helpOff, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight - GameLoop.heightSixth, 0x24);
            painter.drawImage(ScreenAssets.optionsOff, GameLoop.halfWidth + (ScreenAssets.trophyOff
                            .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1),
                    0x6);
        } else if (GameLoop.menuIndex == 2) {
            painter.drawImage(ScreenAssets.trophyOn, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth + swayOffset, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOff, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth, 0x28);
            painter.drawImage(ScreenAssets.exitOff, GameLoop.halfWidth - (ScreenAssets.trophyOff
                            .getHeight() << 1),
                    GameState.screenHeight - (GameLoop.heightSixth << 1), 0xa);
            painter.drawImage(ScreenAssets.helpOff, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight - GameLoop.heightSixth, 0x24);
            painter.drawImage(ScreenAssets.optionsOff, GameLoop.halfWidth + (ScreenAssets.trophyOff
                            .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1),
                    0x6);
        } else if (GameLoop.menuIndex == 3) {
            painter.drawImage(ScreenAssets.trophyOff, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOff, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth, 0x28);
            painter.drawImage(ScreenAssets.exitOff, GameLoop.halfWidth - (ScreenAssets.trophyOff
                    .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1), 0xa);
            painter.drawImage(ScreenAssets.helpOn, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth + swayOffset, 0x24);
            painter.drawImage(ScreenAssets.optionsOff, GameLoop.halfWidth + (ScreenAssets.trophyOff
                            .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1),
                    0x6);
        } else if (GameLoop.menuIndex == 4) {
            painter.drawImage(ScreenAssets.trophyOff, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOff, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth, 0x28);
            painter.drawImage(ScreenAssets.exitOff, GameLoop.halfWidth - (ScreenAssets.trophyOff
                            .getHeight() << 1),
                    GameState.screenHeight - (GameLoop.heightSixth << 1), 0xa);
            painter.drawImage(ScreenAssets.helpOff, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight - GameLoop.heightSixth, 0x24);
            painter.drawImage(ScreenAssets.optionsOn, GameLoop.halfWidth + (ScreenAssets.trophyOff
                            .getHeight() << 1), GameState.screenHeight
                            - (GameLoop.heightSixth << 1) + swayOffset,
                    0x6);
        } else if (GameLoop.menuIndex == -1) {
            painter.drawImage(ScreenAssets.trophyOff, GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 0x3);
            painter.drawImage(ScreenAssets.quickPlayOff, GameLoop.halfWidth -
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight -
                    GameLoop.heightSixth, 0x28);
            painter.drawImage(ScreenAssets.exitOff, GameLoop.halfWidth - (ScreenAssets.trophyOff
                    .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1), 0xa);
            painter.drawImage(ScreenAssets.helpOff, GameLoop.halfWidth +
                    ScreenAssets.trophyOff.getHeight(), GameState.screenHeight - GameLoop.heightSixth, 0x24);
            painter.drawImage(ScreenAssets.optionsOff, GameLoop.halfWidth + (ScreenAssets.trophyOff
                            .getHeight() << 1), GameState.screenHeight
                    - (GameLoop.heightSixth << 1),
                    0x6);
        }
        // menuIndex -1 means nothing is selected and cannot index menuLabels, so no label is drawn
        // then. The box is padded by menuLabelPadX on each side horizontally and menuLabelPadY vertically,
        // with getMaxRowHeight(1) as the text height. Fill and outline repeat the same geometry, so a
        // change must be made in both.
        if (GameLoop.menuIndex != -1) {
            painter.setColor(0xFFFFFF);
            painter.setRgb(0, 0, 150);
            // The box is placed from centerX and centerY + menuLabelBoxOffsetY, while the text is
            // drawn at halfWidth and halfHeight, so moving one does not move the other. With
            // centerX 120, a measured text width of 60 and menuLabelPadX 6, the box runs from x 84
            // to 156, 72 px wide.
            painter.fillRoundRect(
                    GameState.centerX -
                            (TextRenderer.measureText(1,
                                    LocalizedStrings.menuLabels[GameLoop.menuIndex][GameState.languageIndex]) >> 1) -
                            GameState.menuLabelPadX,
                    GameState.centerY +
                            GameState.menuLabelBoxOffsetY -
                            (TextRenderer.getMaxRowHeight(1) >> 1) -
                            GameState.menuLabelPadY,
                    TextRenderer.measureText(1,
                            LocalizedStrings.menuLabels[GameLoop.menuIndex][GameState.languageIndex]) +
                            (GameState.menuLabelPadX << 1),
                    TextRenderer.getMaxRowHeight(1) + (GameState.menuLabelPadY << 1),
                    10, 10);
            painter.setColor(0x0);
            painter.strokeRoundRect(
                    GameState.centerX -
                            (TextRenderer.measureText(1,
                                    LocalizedStrings.menuLabels[GameLoop.menuIndex][GameState.languageIndex]) >> 1) -
                            GameState.menuLabelPadX,
                    GameState.centerY +
                            GameState.menuLabelBoxOffsetY -
                            (TextRenderer.getMaxRowHeight(1) >> 1) -
                            GameState.menuLabelPadY,
                    TextRenderer.measureText(1,
                            LocalizedStrings.menuLabels[GameLoop.menuIndex][GameState.languageIndex]) +
                            (GameState.menuLabelPadX << 1),
                    TextRenderer.getMaxRowHeight(1) + (GameState.menuLabelPadY << 1),
                    10, 10);
            // Font 1 is used both for measuring above and for drawing here, so the padded box
            // width follows the drawn text width.
            TextRenderer.drawText(painter, 1,
                    LocalizedStrings.menuLabels[GameLoop.menuIndex][GameState.languageIndex],
                    GameLoop.halfWidth, GameLoop.halfHeight, 0x3, -1);
        }
    }

    /**
     * The right key starts a leftward slide and the left key a rightward one, and updatesEnabled
     * stays false until the slide ends. A key for the same direction only sets the flag that is
     * already set. A key for the opposite direction is not cleared while a slide runs, so it
     * starts its own slide once the current one finishes.
     */
    public static void updateSlide() {
        if (GameLoop.keyRight && !slidingRight) {
            GameLoop.keyRight = false;
            slidingLeft = true;
            GameLoop.updatesEnabled = false;
        } else if (GameLoop.keyLeft && !slidingLeft) {
            GameLoop.keyLeft = false;
            slidingRight = true;
            GameLoop.updatesEnabled = false;
        }
        // Screen 0x1a moves by carouselSlideSpeed per frame; every other screen moves by roundSlideSpeed.
        if (slidingLeft) {
            if (GameLoop.screenState == 0x1a) {
                slideOffset -= GameState.carouselSlideSpeed;
            } else {
                slideOffset -= GameState.roundSlideSpeed;
            }
            // The slide ends only once the offset goes past a whole screen width. With screenWidth
            // 240 and a speed of 50, the offset runs -50, -100, -150, -200, -250, so the fifth
            // step ends it.
            if (slideOffset < -GameState.screenWidth) {
                slideOffset = 0;
                slidingLeft = false;
                GameLoop.updatesEnabled = true;
                GameLoop.menuIndex--;
                rightIndex--;
                leftIndex--;
                // All three indices wrap to the last icon when they drop below 0, so with four
                // icons a menuIndex of 0 becomes 3.
                if (GameLoop.menuIndex == -1) {
                    GameLoop.menuIndex = (byte)(ScreenAssets.eventIcons.length -
                            1);
                }
                if (rightIndex == -1) {
                    rightIndex = ScreenAssets.eventIcons.length - 1;
                }
                if (leftIndex == -1) {
                    leftIndex = ScreenAssets.eventIcons.length - 1;
                }
            }
        } else if (slidingRight) {
            if (GameLoop.screenState == 0x1a) {
                slideOffset += GameState.carouselSlideSpeed;
            } else {
                slideOffset += GameState.roundSlideSpeed;
            }
            // Mirror of the leftward case: the offset must exceed screenWidth, then menuIndex,
            // rightIndex and leftIndex step up and wrap from eventIcons.length back to 0.
            if (slideOffset > GameState.screenWidth) {
                slideOffset = 0;
                slidingRight = false;
                GameLoop.updatesEnabled = true;
                GameLoop.menuIndex++;
                rightIndex++;
                leftIndex++;
                if (GameLoop.menuIndex == ScreenAssets.eventIcons.length) {
                    GameLoop.menuIndex = 0;
                }
                if (rightIndex == ScreenAssets.eventIcons.length) {
                    rightIndex = 0;
                }
                if (leftIndex == ScreenAssets.eventIcons.length) {
                    leftIndex = 0;
                }
            }
        }
    }

    /**
     * Three option rows under the optionsLabels[0] heading; menuIndex 0, 1 and 2 light rows 1, 2
     * and 3, and since menuIndex holds one value at most one row is lit.
     */
    public static void drawOptionsMenu(CanvasPainter painter) {
        updatePulse();
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.optionsLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.optionsLabels[1][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.optionsLabels[2][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.optionsLabels[3][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.optionsLabels[1][GameState.languageIndex]);
        }
        if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.optionsLabels[2][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.optionsLabels[3][GameState.languageIndex]);
        }
    }

    // Moves the highlight pulse between 0 and 100 in steps of 12.
    public static void updatePulse() {
        // Traced from 0, pulse runs 0, 12, 24, up to 96 and then 108; at 108 it turns and steps
        // down through 96 to 0, so it peaks at 108 and never goes below 0.
        if (pulse <= 0) {
            pulseDown = false;
        } else if (pulse >= 100) {
            pulseDown = true;
        }
        if (pulseDown) {
            pulse -= 12;
        } else {
            pulse += 12;
        }
    }

    /**
     * Row 5 of languageNames is the heading and menuIndex picks the name shown at rowOffset3, so
     * menuIndex must stay inside languageNames. No highlight or pulse is drawn on this screen.
     */
    public static void drawLanguageMenu(CanvasPainter painter) {
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.languageNames[5][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        TextRenderer.drawText(painter, 0,
                LocalizedStrings.languageNames[GameLoop.menuIndex][GameState.languageIndex],
                GameLoop.halfWidth, GameState.rowOffset3, 3, -1);
    }

    /**
     * A press in the bottom-right zone becomes the left soft key. While the pointer is held,
     * menuIndex follows it row by row. Fire is raised only on a press call where pointerDown is
     * false and the press lies outside that zone.
     */
    public static void handleListTouch() {
        if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            if ((pointerY > GameState.screenHeight - GameState.softKeyZoneHeight) &&
                    (pointerX > GameState.screenWidth - GameState.softKeyZoneWidth)) {
                GameLoop.keySoftLeft = true;
            }
        }
        if (GameLoop.pointerDown) {
            // Resetting to -1 first means a hold between rows lights nothing. With rowOffset1 100
            // and menuBarHeight 30, y 101 to 129 selects 0 and y 100 or 130 leaves -1. If two
            // bands overlap, the later row wins, since each test overwrites the one before.
            GameLoop.menuIndex = -1;
            int pointerY = GameLoop.pointerY;
            if ((pointerY > GameState.rowOffset1) &&
                    (pointerY < GameState.rowOffset1 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 0;
            }
            if ((pointerY > GameState.rowOffset2) &&
                    (pointerY < GameState.rowOffset2 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 1;
            }
            if ((pointerY > GameState.rowOffset3) &&
                    (pointerY < GameState.rowOffset3 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 2;
            }
            if ((pointerY > GameState.rowOffset4) &&
                    (pointerY < GameState.rowOffset4 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 3;
            }
            if ((pointerY > GameState.rowOffset5) &&
                    (pointerY < GameState.rowOffset5 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 4;
            }
        } else if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            // This condition is the negation of the soft-key test above, so a press in that corner
            // gives keySoftLeft and never fire.
            if ((GameLoop.pointerY <= GameState.screenHeight - GameState.softKeyZoneHeight) ||
                    (pointerX <= GameState.screenWidth - GameState.softKeyZoneWidth)) {
                GameLoop.keyFire = true;
            }
        }
    }

    /**
     * updateSlide runs before anything that uses slideOffset, so a new offset is drawn in the same
     * frame.
     */
    public static void drawEventCarousel(CanvasPainter painter) {
        updatePulse();
        drawBackground(painter);
        updateSlide();
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.roundLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        painter.setRgb(0, pulse + 0x47, pulse + 0x69);
        // The pulsing strip begins menuBarHeight above screenHeight - heightSixth and is 1.5
        // menuBarHeight tall, so the label drawn at screenHeight - heightSixth falls inside it.
        painter.fillRect(0, GameState.screenHeight - GameLoop.heightSixth -
                        GameState.menuBarHeight, GameState.screenWidth,
                GameState.menuBarHeight + (GameState.menuBarHeight >> 1));
        // Only menuIndex 0 to 3 have a label, taken from roundLabels rows 1 to 4; any other value
        // leaves the strip empty.
        if (GameLoop.menuIndex == 0) {
            TextRenderer.drawText(painter, 1,
                    LocalizedStrings.roundLabels[1][GameState.languageIndex],
                    GameLoop.halfWidth, GameState.screenHeight -
                            GameLoop.heightSixth, 65, -1);
        } else if (GameLoop.menuIndex == 1) {
            TextRenderer.drawText(painter, 1,
                    LocalizedStrings.roundLabels[2][GameState.languageIndex],
                    GameLoop.halfWidth, GameState.screenHeight -
                            GameLoop.heightSixth, 65, -1);
        } else if (GameLoop.menuIndex == 2) {
            TextRenderer.drawText(painter, 1,
                    LocalizedStrings.roundLabels[3][GameState.languageIndex],
                    GameLoop.halfWidth, GameState.screenHeight -
                            GameLoop.heightSixth, 65, -1);
        } else if (GameLoop.menuIndex == 3) {
            TextRenderer.drawText(painter, 1,
                    LocalizedStrings.roundLabels[4][GameState.languageIndex],
                    GameLoop.halfWidth, GameState.screenHeight -
                            GameLoop.heightSixth, 65, -1);
        }
        // Three icons are drawn one screen width apart, at -halfWidth, halfWidth and screenWidth +
        // halfWidth plus slideOffset; with screenWidth 240 that is -120, 120 and 360. With a
        // single icon all three copies are icon 0, and leftIndex and rightIndex are not read.
        if (ScreenAssets.eventIcons.length == 1) {
            painter.drawImage(ScreenAssets.eventIcons[0], -GameLoop.halfWidth +
                    slideOffset, GameLoop.halfHeight, 0x3);
            painter.drawImage(ScreenAssets.eventIcons[0], GameLoop.halfWidth +
                    slideOffset, GameLoop.halfHeight, 0x3);
            painter.drawImage(ScreenAssets.eventIcons[0], GameState.screenWidth +
                    GameLoop.halfWidth + slideOffset, GameLoop.halfHeight, 0x3);
        } else {
            painter.drawImage(ScreenAssets.eventIcons[leftIndex], -GameLoop.halfWidth +
                    slideOffset, GameLoop.halfHeight, 0x3);
            painter.drawImage(ScreenAssets.eventIcons[GameLoop.menuIndex], GameLoop.halfWidth +
                    slideOffset, GameLoop.halfHeight, 0x3);
            painter.drawImage(ScreenAssets.eventIcons[rightIndex],
                    GameState.screenWidth + GameLoop.halfWidth + slideOffset,
                    GameLoop.halfHeight, 0x3);
        }
    }

    /**
     * Same scheme as handleListTouch, but only rows 4 and 5 respond, as indices 3 and 4. Each band
     * starts heightFourteenth above its row offset, matching drawAvatarConfirm, which draws those rows
     * shifted up by heightFourteenth.
     */
    public static void handleAvatarConfirmTouch() {
        if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            if ((pointerY > GameState.screenHeight - GameState.softKeyZoneHeight) &&
                    (pointerX > GameState.screenWidth - GameState.softKeyZoneWidth)) {
                GameLoop.keySoftLeft = true;
            }
        }
        if (GameLoop.pointerDown) {
            GameLoop.menuIndex = -1;
            int pointerY = GameLoop.pointerY;
            if ((pointerY > GameState.rowOffset4 - GameLoop.heightFourteenth) &&
                    (pointerY < GameState.rowOffset4 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 3;
            }
            if ((pointerY > GameState.rowOffset5 - GameLoop.heightFourteenth) &&
                    (pointerY < GameState.rowOffset5 + GameState.menuBarHeight)) {
                GameLoop.menuIndex = 4;
            }
        } else if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            if ((GameLoop.pointerY <= GameState.screenHeight - GameState.softKeyZoneHeight) ||
                    (pointerX <= GameState.screenWidth - GameState.softKeyZoneWidth)) {
                GameLoop.keyFire = true;
            }
        }
    }

    public static void drawRound(CanvasPainter painter) {
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.roundLabels[5][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        // updateSlide runs in every state; during state 2 the slide is kept going at
        // roundSlideSpeed, and each completed slide also steps menuIndex, rightIndex and
        // leftIndex.
        updateSlide();
        switch (state) {
        default:
            break;

        // State 1 only shows the preview; handleRoundInput moves on to state 2.
        case 1:
            painter.drawImage(ScreenAssets.randomIcon, GameState.screenWidth >> 1,
                    GameState.screenHeight >> 1, 3);
            painter.drawImage(ScreenAssets.backSoftKeyIcon, GameState.screenWidth,
                    GameState.screenHeight, 0x28);
            break;

        case 2:
            // Any exception thrown while cycling or settling is caught and printed and the method
            // returns; if it happens before state becomes 4, the next call goes through state 2
            // again.
            try {
                // Cycle through random rounds for four seconds, then settle on one.
                if (System.currentTimeMillis() - transitionStartTime < 4000L) {
                    // A new pick is made only on frames where GameLoop.phase3 is 0; on other
                    // frames the previous pick is drawn again.
                    if (GameLoop.phase3 == 0) {
                        if (ScreenAssets.remainingEvents.length > 1) {
                            // nextInt() % length lies between -(length - 1) and length - 1, and
                            // Math.abs folds it into 0 to length - 1. With length 5 and nextInt
                            // -13, the remainder is -3 and the pick is 3; the remainder is never
                            // Integer.MIN_VALUE, so abs never returns a negative index.
                            pickIndex = Math.abs(random.nextInt() %
                                    ScreenAssets.remainingEvents.length);
                        } else {
                            pickIndex = 0;
                        }
                    }
                    // The same round is drawn at the centre and one screen width to the right, so
                    // the copy sliding in matches the one sliding out.
                    painter
                            .drawImage(
                                    ScreenAssets.eventIcons[ScreenAssets.remainingEvents[pickIndex]],
                                    GameLoop.halfWidth + slideOffset, GameState.screenHeight >> 1,
                                    3);
                    painter
                            .drawImage(
                                    ScreenAssets.eventIcons[ScreenAssets.remainingEvents[pickIndex]],
                                    GameState.screenWidth + GameLoop.halfWidth + slideOffset,
                                    GameState.screenHeight >> 1, 3);
                    TextRenderer.drawText(painter, 1,
                            ScreenAssets.eventNames[ScreenAssets.remainingEvents[pickIndex]],
                            GameLoop.halfWidth, GameState.screenHeight -
                                    GameLoop.heightSixth, 65,
                            -1);
                    // Setting slidingLeft on every cycling frame restarts the slide whenever
                    // updateSlide has just finished one; the return keeps state at 2.
                    slidingLeft = true;
                    return;
                }
                // After four seconds the slide flag is cleared, the last pick becomes the chosen
                // round and the three-second clock for state 4 starts.
                slidingLeft = false;
                // pickIndex indexes remainingEvents, while pendingIndex holds the entry stored there.
                // eventIcons, eventNames and currentEvent are indexed by that entry, not by
                // pickIndex.
                pendingIndex = ScreenAssets.remainingEvents[pickIndex];
                phaseStartTime = System.currentTimeMillis();
                state = 4;
            } catch (Exception ex) {
                System.out.println("jajajaja... ");
            }
            return;

        case 4:
            // State 4 draws the chosen round fixed at the centre, without slideOffset.
            painter.drawImage(ScreenAssets.eventIcons[pendingIndex],
                    GameState.screenWidth >> 1, GameState.screenHeight >> 1, 3);
            TextRenderer.drawText(painter, 1,
                    ScreenAssets.eventNames[pendingIndex], GameLoop.halfWidth,
                    GameState.screenHeight - GameLoop.heightSixth, 65,
                    -1);
            // Without a key press, the chosen round is entered automatically after three seconds.
            // handleRoundInput does the same hand-off sooner on fire or the right soft key.
            if (System.currentTimeMillis() - phaseStartTime > 3000L) {
                GameLoop.currentEvent = pendingIndex;
                GameLoop.screenState = 0x1d;
                ScreenAssets.clearEventData();
                ScreenAssets.clearAllImages();
            }
            break;
        }
    }

    /**
     * A drag of more than dragThreshold pixels from pressedX starts one slide per press, and only when
     * no slide is running. Clearing dragging stops a long drag from starting more. A release arms
     * the next drag and maps the bottom corners to soft keys: the right corner to the left soft
     * key, the left corner to the right soft key.
     */
    public static void handleEventCarouselTouch() {
        if (GameLoop.pointerState == 3) {
            if (dragging) {
                if (Math.abs(GameLoop.pointerX - GameLoop.pressedX) >
                        GameState.dragThreshold) {
                    dragging = false;
                    // With dragThreshold 20, a press at x 100 dragged to 75 moves 25 px left and
                    // starts slidingLeft; dragged only to 85 it moves 15 px and nothing starts
                    // yet, and dragging stays set.
                    if (GameLoop.pointerX < GameLoop.pressedX) {
                        if (slidingLeft == false && slidingRight == false) {
                            slidingLeft = true;
                        }
                    } else if (slidingLeft == false && slidingRight == false) {
                        slidingRight = true;
                    }
                }
            }
        } else if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            dragging = true;
            if ((pointerX > GameState.screenWidth - GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftLeft = true;
            }
            if ((pointerX < GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftRight = true;
            }
        }
    }

    public static void drawInstructions(CanvasPainter painter) {
        drawBackground(painter);
        painter.setRgb(0, 71, 105);
        // The panel has equal side margins of widthTwentieth and starts widthTwentieth above
        // rowOffset1; on a 240 px wide screen it begins at x 12 and is 216 px wide.
        painter.fillRoundRect(GameLoop.widthTwentieth,
                GameState.rowOffset1 - GameLoop.widthTwentieth,
                GameState.screenWidth - (GameLoop.widthTwentieth << 1),
                GameLoop.halfHeight + GameLoop.heightSeventh,
                GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        // Both the heading from roundLabels and the tutorial text are picked by currentEvent, so
        // currentEvent must be a valid row of roundLabels and of both tutorial tables.
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.roundLabels[GameLoop.currentEvent][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        // The tutorial text is chosen by currentEvent: the touch wording when hasPointerEvents is true,
        // the keyboard wording otherwise.
        if (GameLoop.hasPointerEvents) {
            // The text is wrapped to screenWidth - 2 × widthTenth, 192 px on a 240 px screen,
            // starts heightSixth above the centre, and its rows are heightTwentieth +
            // extraLineSpacing apart.
            TextRenderer.drawWrapped(
                    painter,
                    0,
                    new String[] { LocalizedStrings.tutorialTextsTouch[GameLoop.currentEvent][GameState.languageIndex] },
                    GameLoop.halfWidth,
                    GameLoop.halfHeight - GameLoop.heightSixth,
                    GameState.screenWidth - (GameLoop.widthTenth << 1),
                    GameLoop.heightTwentieth + extraLineSpacing,
                    3,
                    0,
                    LocalizedStrings.tutorialTextsTouch[GameLoop.currentEvent][GameState.languageIndex]
                            .length(), true);
        } else {
            TextRenderer.drawWrapped(
                    painter,
                    0,
                    new String[] { LocalizedStrings.tutorialTextsKeyboard[GameLoop.currentEvent][GameState.languageIndex] },
                    GameLoop.halfWidth,
                    GameLoop.halfHeight - GameLoop.heightSixth,
                    GameState.screenWidth - (GameLoop.widthTenth << 1),
                    GameLoop.heightTwentieth + extraLineSpacing,
                    3,
                    0,
                    LocalizedStrings.tutorialTextsKeyboard[GameLoop.currentEvent][GameState.languageIndex]
                            .length(), true);
        }
    }

    /**
     * A press in the bottom-left square, softKeyZoneWidth wide and softKeyZoneHeight tall, becomes the
     * right soft key.
     */
    public static void checkOkTouch() {
        int pointerX = GameLoop.pointerX;
        int pointerY = GameLoop.pointerY;
        if ((GameLoop.pointerState == 1) &&
                (pointerX < GameState.softKeyZoneWidth) &&
                (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
            GameLoop.keySoftRight = true;
        }
    }

    /**
     * Row k, for k from 1 to 4, shows difficultyNames[k] once the stored difficulty is at least k
     * and entry 5 otherwise. With readDifficulty returning 2, rows 1 and 2 show their own names
     * and rows 3 and 4 both show entry 5. readDifficulty is called again for each row and for the
     * highlight, so a changed stored value shows on the next draw.
     */
    public static void drawDifficultyMenu(CanvasPainter painter) {
        updatePulse();
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.difficultyNames[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.difficultyNames[TournamentStore
                        .readDifficulty() >= 1 ? 1 : 5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.difficultyNames[TournamentStore
                        .readDifficulty() >= 2 ? 2 : 5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.difficultyNames[TournamentStore
                        .readDifficulty() >= 3 ? 3 : 5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset4,
                LocalizedStrings.difficultyNames[TournamentStore
                        .readDifficulty() >= 4 ? 4 : 5][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.difficultyNames[TournamentStore
                            .readDifficulty() >= 1 ? 1 : 5][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.difficultyNames[TournamentStore
                            .readDifficulty() >= 2 ? 2 : 5][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.difficultyNames[TournamentStore
                            .readDifficulty() >= 3 ? 3 : 5][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 3) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset4,
                    LocalizedStrings.difficultyNames[TournamentStore
                            .readDifficulty() >= 4 ? 4 : 5][GameState.languageIndex]);
        }
    }

    /**
     * Hit boxes for the five icons of drawMainMenu. Each box's index must match the icon that
     * drawMainMenu lights for that index: 0 far left, 1 inner left, 2 centre, 3 inner right, 4
     * far right. All boxes are sized from trophyOff, so the other icons are taken to share its
     * size.
     */
    public static void handleMainMenuTouch() {
        if (GameLoop.pointerDown) {
            GameLoop.menuIndex = -1;
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            int iconWidth = ScreenAssets.trophyOff.getWidth();
            int iconHeight = ScreenAssets.trophyOff.getHeight();
            // Hit-test the five main menu icons laid out around the centre.
            if ((pointerX < GameLoop.halfWidth - (iconWidth << 1) + (iconWidth >> 1)) &&
                (pointerY < GameState.screenHeight - (GameLoop.heightSixth << 1) + (iconHeight >> 1)) &&
                (pointerX > GameLoop.halfWidth - iconWidth * 3 - (iconWidth >> 1)) &&
                (pointerY > GameState.screenHeight - (GameLoop.heightSixth << 1) - (iconHeight >> 1))) {
                // Box 0 spans x from halfWidth - 3.5 w to halfWidth - 1.5 w and y within h / 2 of
                // screenHeight - 2 × heightSixth; with halfWidth 120 and w 30 that is x 15 to 75.
                // The chain stops at the first box that matches, and edges are excluded.
                GameLoop.menuIndex = 0;
            } else if ((pointerX < GameLoop.halfWidth - iconWidth) &&
                (pointerY < GameState.screenHeight - GameLoop.heightSixth) &&
                (pointerX > GameLoop.halfWidth - (iconWidth << 1)) &&
                (pointerY > GameState.screenHeight - GameLoop.heightSixth - iconHeight)) {
                // Box 1 is w wide and h tall, with its right edge at halfWidth - w and its bottom
                // at screenHeight - heightSixth; with the same numbers it spans x 60 to 90.
                GameLoop.menuIndex = 1;
            } else if ((pointerX > GameLoop.halfWidth - (iconWidth >> 1)) &&
                (pointerY > GameState.screenHeight - GameLoop.heightSixth + swayOffset - (iconHeight >> 1)) &&
                (pointerX < GameLoop.halfWidth + (iconWidth >> 1)) &&
                (pointerY < GameState.screenHeight - GameLoop.heightSixth + swayOffset + (iconHeight >> 1))) {
                // Box 2 is the only one that moves: it is centred on halfWidth and on screenHeight
                // - heightSixth + swayOffset, whichever icon is currently lit.
                GameLoop.menuIndex = 2;
            } else if ((pointerX > GameLoop.halfWidth + iconWidth) &&
                (pointerY > GameState.screenHeight - GameLoop.heightSixth - iconHeight) &&
                (pointerX < GameLoop.halfWidth + (iconWidth << 1)) &&
                (pointerY < GameState.screenHeight - GameLoop.heightSixth)) {
                // Box 3 mirrors box 1 on the right, x 150 to 180 with the same numbers.
                GameLoop.menuIndex = 3;
            } else if ((pointerX > GameLoop.halfWidth + (iconWidth << 1)) &&
                (pointerY > GameState.screenHeight - (GameLoop.heightSixth << 1) - (iconHeight >> 1)) &&
                (pointerX < iconWidth * 3 + GameLoop.halfWidth) &&
                (pointerY < GameState.screenHeight - (GameLoop.heightSixth << 1) + (iconHeight >> 1))) {
                // Box 4 mirrors box 0 in height but spans only halfWidth + 2 w to halfWidth + 3 w,
                // x 180 to 210 with the same numbers.
                GameLoop.menuIndex = 4;
            }
        }

        // Every press raises fire, including one in the bottom-right corner, which raises
        // keySoftLeft as well.
        if (GameLoop.pointerState == 1) {
            GameLoop.keyFire = true;
        }

        if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            // Sets the dragging flag that handleSwipe, handleEventCarouselTouch and
            // handleDragInput read.
            dragging = true;
            if ((pointerX > GameState.screenWidth - GameState.softKeyZoneWidth) &&
                (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftLeft = true;
            }
        }
    }

    /**
     * Row 1 holds prompt text, not a button, so the buttons on rows 2 and 3 answer to menuIndex 1
     * and 2. These are the same values handleListTouch assigns to those rows.
     */
    public static void drawEraseDataPrompt(CanvasPainter painter) {
        updatePulse();
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.eraseDataPrompts[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.eraseDataPrompts[1][GameState.languageIndex],
                GameLoop.halfWidth, GameState.rowOffset1, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        }
    }

    /**
     * The right key starts a leftward slide and the left key a rightward one; unlike updateSlide
     * there is no check for a slide already running. The else-if chain handles one action per
     * call, with the arrow keys taking priority over confirmation.
     */
    public static void handleAvatarSelectKeys() {
        if (GameLoop.keyRight) {
            GameLoop.keyRight = false;
            slidingLeft = true;
            GameLoop.updatesEnabled = false;
        } else if (GameLoop.keyLeft) {
            GameLoop.keyLeft = false;
            slidingRight = true;
            GameLoop.updatesEnabled = false;
        } else if (GameLoop.keySoftRight || GameLoop.keyFire) {
            GameLoop.keySoftRight = false;
            GameLoop.keyFire = false;
            GameLoop.screenState = 0x2b;
            // menuIndex maps to the stored avatar as 0 to 0, 1 to 4, 2 to 3, 3 to 2 and 4 to 1,
            // that is (5 - menuIndex) % 5. Any other value leaves the stored avatar as it was,
            // while screenState still changes to 0x2b.
            switch (GameLoop.menuIndex) {
            case 0:
                AvatarStore.setAvatarIndex((byte) 0);
                break;

            case 1:
                AvatarStore.setAvatarIndex((byte) 4);
                break;

            case 2:
                AvatarStore.setAvatarIndex((byte) 3);
                break;

            case 3:
                AvatarStore.setAvatarIndex((byte) 2);
                break;

            case 4:
                AvatarStore.setAvatarIndex((byte) 1);
                break;
            }
            ScreenAssets.clearAllImages();
        }
    }

    /**
     * Same two-row layout as drawSoundPrompt under the exitPrompt heading: yesNoLabels[0] on row 1
     * and [1] on row 2, lit by menuIndex 0 and 1.
     */
    public static void drawExitPrompt(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.exitPrompt[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        }
    }

    /**
     * Like handleEventCarouselTouch, but the swipe becomes a key instead of starting the slide directly.
     * Dragging left produces keyRight, which updateSlide and handleAvatarSelectKeys turn into a leftward
     * slide.
     */
    public static void handleSwipe() {
        if (GameLoop.pointerState == 3) {
            if (dragging) {
                if (Math.abs(GameLoop.pointerX - GameLoop.pressedX) >
                        GameState.dragThreshold) {
                    dragging = false;
                    if (GameLoop.pointerX < GameLoop.pressedX) {
                        GameLoop.keyRight = true;
                    } else {
                        GameLoop.keyLeft = true;
                    }
                }
            }
        } else if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            dragging = true;
            if ((pointerX > GameState.screenWidth - GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftLeft = true;
            }
            if ((pointerX < GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftRight = true;
            }
        }
    }

    /**
     * Three rows from endOfGameLabels entries 1 to 3 under heading entry 0; menuIndex 0 to 2 light
     * them.
     */
    public static void drawPlayAgainMenu(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.endOfGameLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.endOfGameLabels[1][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.endOfGameLabels[2][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.endOfGameLabels[3][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.endOfGameLabels[1][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.endOfGameLabels[2][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.endOfGameLabels[3][GameState.languageIndex]);
        }
    }

    /**
     * All six key checks are separate ifs run in order, so several keys can be handled in one
     * call. If confirmation and the left soft key arrive together, the name is saved first and
     * screenState is then overwritten with 0x2a.
     */
    public static void handleNameEntryKeys() {
        if (GameLoop.keyLeft) {
            GameLoop.keyLeft = false;
            // The cursor wraps at both ends of the slots: with five slots, 0 moves left to 4 and 4
            // moves right to 0. Up and Down index nameLetters with menuIndex unchecked, so it must
            // already lie within the slots when they arrive.
            GameLoop.menuIndex--;
            if (GameLoop.menuIndex < 0) {
                GameLoop.menuIndex = (byte)(nameLetters.length - 1);
            }
        }
        if (GameLoop.keyRight) {
            GameLoop.keyRight = false;
            GameLoop.menuIndex++;
            if (GameLoop.menuIndex >= nameLetters.length) {
                GameLoop.menuIndex = 0;
            }
        }
        if (GameLoop.keyUp) {
            GameLoop.keyUp = false;
            // Letter indices wrap through LocalizedStrings.letters, from the last entry back to 0
            // going up and from 0 to the last going down.
            nameLetters[GameLoop.menuIndex]++;
            if (nameLetters[GameLoop.menuIndex] >= LocalizedStrings.letters.length) {
                nameLetters[GameLoop.menuIndex] = 0;
            }
        }
        if (GameLoop.keyDown) {
            GameLoop.keyDown = false;
            nameLetters[GameLoop.menuIndex]--;
            if (nameLetters[GameLoop.menuIndex] < 0) {
                nameLetters[GameLoop.menuIndex] = LocalizedStrings.letters.length - 1;
            }
        }
        if (GameLoop.keySoftRight || GameLoop.keyFire) {
            GameLoop.keySoftRight = false;
            GameLoop.keyFire = false;
            // The name is built from one letters entry per slot, left to right, and stored through
            // setPlayerName.
            String s = "";
            for (int i = 0; i < nameLetters.length; i++) {
                s += LocalizedStrings.letters[nameLetters[i]];
            }
            AvatarStore.setPlayerName(s);
            GameLoop.screenState = 0x2c;
            ScreenAssets.clearAllImages();
        }
        // The left soft key leaves without calling setPlayerName, so the stored player name is
        // unchanged.
        if (GameLoop.keySoftLeft) {
            GameLoop.keySoftLeft = false;
            GameLoop.screenState = 0x2a;
            ScreenAssets.clearAllImages();
        }
    }

    /**
     * Heading endOfGameLabels[4] over two rows from entries 5 and 6, lit by menuIndex 0 and 1.
     */
    public static void drawContinuePrompt(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.endOfGameLabels[4][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.endOfGameLabels[6][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.endOfGameLabels[6][GameState.languageIndex]);
        }
    }

    /**
     * Horizontal movement is tested first; once it passes the threshold, dragging is cleared and
     * the vertical test is skipped, so a diagonal drag past both limits counts as horizontal.
     * Dragging left gives keyLeft here, the opposite of handleSwipe.
     */
    public static void handleDragInput() {
        if (GameLoop.pointerState == 3) {
            if (dragging) {
                if (Math.abs(GameLoop.pointerX - GameLoop.pressedX) >
                        GameState.dragThreshold) {
                    dragging = false;
                    if (GameLoop.pointerX < GameLoop.pressedX) {
                        GameLoop.keyLeft = true;
                    } else {
                        GameLoop.keyRight = true;
                    }
                }
            }
            // With dragThreshold 20 and a press at (100, 100), moving to (105, 70) is 5 px across
            // and 30 px up, so keyUp is raised.
            if (dragging) {
                if (Math.abs(GameLoop.pointerY - GameLoop.pressedY) >
                        GameState.dragThreshold) {
                    dragging = false;
                    if (GameLoop.pointerY < GameLoop.pressedY) {
                        GameLoop.keyUp = true;
                    } else {
                        GameLoop.keyDown = true;
                    }
                }
            }
        } else if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            dragging = true;
            if ((pointerX > GameState.screenWidth - GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftLeft = true;
            }
            if ((pointerX < GameState.softKeyZoneWidth) &&
                    (pointerY > GameState.screenHeight - GameState.softKeyZoneHeight)) {
                GameLoop.keySoftRight = true;
            }
        }
    }

    /**
     * The avatar comes from avatarImages at the stored avatar index, so that index must lie inside
     * avatarImages. The wrapped message uses a fixed row spacing of heightTwentieth, without
     * extraLineSpacing.
     */
    public static void drawCongratulations(CanvasPainter painter) {
        drawBackground(painter);
        TextRenderer.drawText(painter, 1,
                LocalizedStrings.endOfGameLabels[7][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        painter.drawImage(ScreenAssets.avatarImages[AvatarStore.getAvatarIndex()],
                GameLoop.halfWidth, GameLoop.halfHeight, 0x21);
        if (difficultyUnlocked) {
            TextRenderer.drawWrapped(painter, 0, new String[] { LocalizedStrings.endOfGameLabels[8][GameState.languageIndex] },
                    GameLoop.halfWidth, GameLoop.halfHeight + GameLoop.heightTenth,
                    GameState.screenWidth - (GameLoop.widthTenth << 1),
                    GameLoop.heightTwentieth, 3, 0,
                    LocalizedStrings.endOfGameLabels[8][GameState.languageIndex].length(), true);
        } else {
            TextRenderer.drawWrapped(painter, 0, new String[] { LocalizedStrings.endOfGameLabels[9][GameState.languageIndex] },
                    GameLoop.halfWidth, GameLoop.halfHeight + GameLoop.heightTenth,
                    GameState.screenWidth - (GameLoop.widthTenth << 1),
                    GameLoop.heightTwentieth, 3, 0,
                    LocalizedStrings.endOfGameLabels[9][GameState.languageIndex].length(), true);
        }
        // The OK icon is drawn here on every call, whatever drawBackground drew at that corner.
        painter.drawImage(ScreenAssets.okSoftKeyIcon, 0,
                GameState.screenHeight, 0x24);
    }

    /**
     * Presses above the soft-key strip split the screen in half: the left half gives keyLeft and
     * the right half keyRight. Inside the strip only the two corners respond, bottom-left as the
     * right soft key and bottom-right as the left soft key. With screenWidth 240 and
     * softKeyZoneWidth 40, a press in the strip at x 100 does nothing.
     */
    public static void handleEdgeTouch() {
        if (GameLoop.pointerState == 1) {
            int pointerX = GameLoop.pointerX;
            int pointerY = GameLoop.pointerY;
            if (pointerY < GameState.screenHeight - GameState.softKeyZoneHeight) {
                if (pointerX < GameLoop.halfWidth) {
                    GameLoop.keyLeft = true;
                } else {
                    GameLoop.keyRight = true;
                }
            } else if (pointerX < GameState.softKeyZoneWidth) {
                GameLoop.keySoftRight = true;
            } else if (pointerX > GameState.screenWidth - GameState.softKeyZoneWidth) {
                GameLoop.keySoftLeft = true;
            }
        }
    }

    /**
     * As in drawEraseDataPrompt, row 1 is text and the two buttons answer to menuIndex 1 and 2.
     */
    public static void drawLoadTournamentMenu(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1,
                LocalizedStrings.loadGameLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        TextRenderer.drawText(painter,
                0,
                LocalizedStrings.loadGameLabels[1][GameState.languageIndex],
                GameLoop.halfWidth, GameState.rowOffset1, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.loadGameLabels[3][GameState.languageIndex]);
        if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.loadGameLabels[3][GameState.languageIndex]);
        }
    }

    /**
     * As in drawEraseDataPrompt, row 1 is text and the two buttons answer to menuIndex 1 and 2.
     */
    public static void drawDeleteTournamentPrompt(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1, LocalizedStrings.loadGameLabels[3][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        TextRenderer.drawText(painter,
                0, LocalizedStrings.eraseDataPrompts[1][GameState.languageIndex],
                GameLoop.halfWidth, GameState.rowOffset1, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        if (GameLoop.menuIndex == 1) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        } else if (GameLoop.menuIndex == 2) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        }
    }

    /**
     * Reuses the optionsLabels[0] heading; its first row shows endOfGameLabels[5], the same label
     * as the first button of drawContinuePrompt and drawLoadTournamentMenu. menuIndex 0 to 2 light
     * the three rows.
     */
    public static void drawPauseMenu(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1, LocalizedStrings.optionsLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.pauseMenuLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset3,
                LocalizedStrings.pauseMenuLabels[1][GameState.languageIndex]);
        switch (GameLoop.menuIndex) {
        case 0:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.endOfGameLabels[5][GameState.languageIndex]);
            break;

        case 1:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.pauseMenuLabels[0][GameState.languageIndex]);
            break;

        case 2:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset3,
                    LocalizedStrings.pauseMenuLabels[1][GameState.languageIndex]);
            break;
        }
    }

    /**
     * Heading eraseDataPrompts[1], also used on the erase, delete and avatar-confirm screens, over
     * two yesNoLabels rows lit by menuIndex 0 and 1.
     */
    public static void drawQuitEventPrompt(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1, LocalizedStrings.eraseDataPrompts[1][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset2,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        switch (GameLoop.menuIndex) {
        case 0:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
            break;

        case 1:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset2,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
            break;
        }
    }

    /**
     * Steps its own slide instead of calling updateSlide: it moves by avatarSlideSpeed and ends
     * past half a screen width, the spacing between avatars. The two flag tests are separate ifs
     * rather than a chain.
     */
    public static void drawSlidingCarousel(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1, LocalizedStrings.avatarLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        if (slidingLeft) {
            slideOffset -= GameState.avatarSlideSpeed;
            if (slideOffset < -GameLoop.halfWidth) {
                slideOffset = 0;
                slidingLeft = false;
                GameLoop.updatesEnabled = true;
                // Dropping menuIndex by one moves every avatar one slot, halfWidth, to the left,
                // so after the offset resets each lands within one step's overshoot of where the
                // slide left it; only the avatar that wraps jumps to the far right.
                GameLoop.menuIndex--;
                if (GameLoop.menuIndex == -1) {
                    GameLoop.menuIndex = (byte)(ScreenAssets.avatarImages.length - 1);
                }
            }
        }
        if (slidingRight) {
            slideOffset += GameState.avatarSlideSpeed;
            if (slideOffset > GameLoop.halfWidth) {
                slideOffset = 0;
                slidingRight = false;
                GameLoop.updatesEnabled = true;
                GameLoop.menuIndex++;
                if (GameLoop.menuIndex == ScreenAssets.avatarImages.length) {
                    GameLoop.menuIndex = 0;
                }
            }
        }
        for (int i = 0; i < ScreenAssets.avatarImages.length; i++) {
            // The x works out to halfWidth × (((menuIndex + i) % n) - 1) + slideOffset. With n 5,
            // halfWidth 120 and menuIndex 0, avatars 0 to 4 sit at -120, 0, 120, 240 and 360, so
            // the centred avatar i is the one where (menuIndex + i) % n is 2.
            painter.drawImage(ScreenAssets.avatarImages[i], -GameLoop.halfWidth * 2 +
                            GameLoop.halfWidth + GameLoop.halfWidth *
                            ((GameLoop.menuIndex + i) % ScreenAssets.avatarImages.length) +
                            slideOffset,
                    GameLoop.halfHeight, 0x3);
        }
    }

    public static void drawNameEntry(CanvasPainter painter) {
        // nameLetters is created lazily here and never reset, so letter choices survive leaving
        // and re-entering the screen. handleNameEntryKeys indexes it without a null check, so this
        // method must have drawn at least once before input is handled.
        if (nameLetters == null) {
            // Five slots, each starting at letter index 0.
            nameLetters = new int[5];
        }
        drawBackground(painter);
        // Same panel geometry as drawInstructions.
        painter.setRgb(0, 71, 105);
        painter.fillRoundRect(GameLoop.widthTwentieth,
                GameState.rowOffset1 - GameLoop.widthTwentieth,
                GameState.screenWidth - (GameLoop.widthTwentieth << 1),
                GameLoop.halfHeight + GameLoop.heightSeventh,
                GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter,
                1, LocalizedStrings.avatarLabels[1][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        // Slot i is centred at halfWidth - 2 * letterSlotWidth + i * letterSlotWidth, so slot 2 sits on the
        // screen centre. With halfWidth 120 and letterSlotWidth 20, the slots are at 80, 100, 120, 140
        // and 160.
        for (int i = 0; i < nameLetters.length; i++) {
            TextRenderer.drawText(painter, 1, String.valueOf(LocalizedStrings.letters[nameLetters[i]]),
                    (GameLoop.halfWidth - (GameState.letterSlotWidth << 1)) +
                            GameState.letterSlotWidth * i, GameLoop.halfHeight,
                    0x3, -1);
        }
        // Arrows above and below the selected letter.
        painter.setColor(0xff0000);
        // The upper arrow's tip is letterArrowGap + letterArrowHeight above the row centre. Its base
        // is 2 * letterArrowHalfWidth wide and lies letterArrowGap above the centre. The lower arrow
        // mirrors it below, and both follow the cursor column given by GameLoop.menuIndex.
        painter.fillTriangle(GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                GameLoop.menuIndex *
                GameState.letterSlotWidth, GameLoop.halfHeight -
                GameState.letterArrowGap - GameState.letterArrowHeight,
                (GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                 GameLoop.menuIndex * GameState.letterSlotWidth) +
                GameState.letterArrowHalfWidth,
                GameLoop.halfHeight - GameState.letterArrowGap,
                (GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                 GameLoop.menuIndex * GameState.letterSlotWidth) -
                GameState.letterArrowHalfWidth,
                GameLoop.halfHeight - GameState.letterArrowGap);
        // Uses the same three x values as the upper arrow, so the two arrows always share the
        // cursor column.
        painter.fillTriangle(GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                GameLoop.menuIndex *
                GameState.letterSlotWidth, GameLoop.halfHeight +
                GameState.letterArrowGap + GameState.letterArrowHeight,
                (GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                 GameLoop.menuIndex * GameState.letterSlotWidth) +
                GameState.letterArrowHalfWidth,
                GameLoop.halfHeight + GameState.letterArrowGap,
                (GameLoop.halfWidth - (GameState.letterSlotWidth << 1) +
                 GameLoop.menuIndex * GameState.letterSlotWidth) -
                GameState.letterArrowHalfWidth,
                GameLoop.halfHeight + GameState.letterArrowGap);
    }

    /**
     * The avatar image is placed at rowOffset1 - heightFourteenth and the name
     * avatarImage.getHeight() lower. The two rows are raised by heightFourteenth and listed in
     * swapped order, yesNoLabels[1] on row 4 and yesNoLabels[0] on row 5, lit by menuIndex 3 and
     * 4. With rowOffset4 200 and heightFourteenth 23, the row 4 bar is drawn at y 177.
     */
    static void drawAvatarConfirm(CanvasPainter painter) {
        drawBackground(painter);
        updatePulse();
        TextRenderer.drawText(painter,
                1, LocalizedStrings.eraseDataPrompts[1][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        painter.drawImage(ScreenAssets.avatarImage, GameLoop.halfWidth,
                GameState.rowOffset1 - GameLoop.heightFourteenth, 0x11);
        TextRenderer.drawText(painter, 0, AvatarStore.getPlayerName(),
                GameLoop.halfWidth, GameState.rowOffset1 + ScreenAssets.avatarImage.getHeight() -
                        GameLoop.heightFourteenth, 0x11, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset4 - GameLoop.heightFourteenth,
                LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
        drawMenuItem(
                painter,
                GameState.rowOffset5 - GameLoop.heightFourteenth,
                LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
        switch (GameLoop.menuIndex) {
        case 3:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset4 - GameLoop.heightFourteenth,
                    LocalizedStrings.yesNoLabels[1][GameState.languageIndex]);
            break;

        case 4:
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset5 - GameLoop.heightFourteenth,
                    LocalizedStrings.yesNoLabels[0][GameState.languageIndex]);
            break;
        }
    }

    /**
     * While hasPointerEvents is false, okSoftKeyIcon appears on every screen except 0x21. Once it is true,
     * okSoftKeyIcon appears only on the five listed screens. backSoftKeyIcon appears on every screen
     * outside the exclusion list, whatever hasPointerEvents is.
     */
    public static void drawBackground(CanvasPainter painter) {
        // Every screen starts from a white fill, then the header at headerY and the decoration
        // image positioned at the bottom-right corner point.
        painter.setRgb(255, 255, 255);
        painter.fillRect(0, 0,
                GameState.screenWidth, GameState.screenHeight);
        painter.drawImage(ScreenAssets.headerImage, 0, GameState.headerY, 0x14);
        painter.drawImage(ScreenAssets.decoBackground, GameState.screenWidth,
                GameState.screenHeight, 0x28);
        if (!GameLoop.hasPointerEvents) {
            // Without pointer input, the OK icon is left out only on screen 0x21.
            if (GameLoop.screenState != 0x21) {
                painter.drawImage(ScreenAssets.okSoftKeyIcon, 0,
                        GameState.screenHeight, 0x24);
            }
        } else if (GameLoop.screenState == 0x1a || GameLoop.screenState == 0x2a
                || GameLoop.screenState == 0x1d
                || GameLoop.screenState == 0x2b
                || GameLoop.screenState == 0x17) {
            painter.drawImage(ScreenAssets.okSoftKeyIcon, 0,
                    GameState.screenHeight, 0x24);
        }
        // A screen listed here gets no back icon; a screen that must hide it has to be added to
        // this list.
        if (GameLoop.screenState != 0x25 && GameLoop.screenState != 0x1e &&
                GameLoop.screenState != 0x16 && GameLoop.screenState != 0x1b &&
                GameLoop.screenState != 0x1d && GameLoop.screenState != 0x2a &&
                GameLoop.screenState != 0x24 && GameLoop.screenState != 0x2d &&
                GameLoop.screenState != 0x26) {
            painter.drawImage(ScreenAssets.backSoftKeyIcon, GameState.screenWidth,
                    GameState.screenHeight, 0x28);
        }
    }

    /**
     * Heading menuLabels[3]; the panel is halfHeight + widthTwentieth tall. The four lines are
     * fixed strings not taken from LocalizedStrings, so they read the same in every language, one
     * per row from rowOffset1 to rowOffset4.
     */
    public static void drawCredits(CanvasPainter painter) {
        drawBackground(painter);
        TextRenderer.drawText(painter,
                1, LocalizedStrings.menuLabels[3][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        painter.setRgb(0, 71, 105);
        painter.fillRoundRect(GameLoop.widthTwentieth,
                GameState.rowOffset1 - GameLoop.widthTwentieth,
                GameState.screenWidth - (GameLoop.widthTwentieth << 1),
                GameLoop.halfHeight + GameLoop.widthTwentieth,
                GameState.menuBarCornerRadius, GameState.menuBarCornerRadius);
        TextRenderer.drawText(painter, 0, "Wacky Winter Games",
                GameLoop.halfWidth, GameState.rowOffset1, 3, -1);
        TextRenderer.drawText(painter, 0, "Version 1.0",
                GameLoop.halfWidth, GameState.rowOffset2, 3, -1);
        TextRenderer.drawText(painter, 0, "Snowpine Studios",
                GameLoop.halfWidth, GameState.rowOffset3, 3, -1);
        TextRenderer.drawText(painter, 0, "Copyright 2014",
                GameLoop.halfWidth, GameState.rowOffset4, 3, -1);
    }

    /**
     * One row only: menuIndex 0 lights it and any other value leaves it plain.
     */
    public static void drawSoundToggle(CanvasPainter painter) {
        updatePulse();
        drawBackground(painter);
        TextRenderer.drawText(painter,
                1, LocalizedStrings.audioLabels[0][GameState.languageIndex],
                GameLoop.halfWidth, GameLoop.heightTenth, 3, -1);
        drawMenuItem(
                painter,
                GameState.rowOffset1,
                LocalizedStrings.audioLabels[1][GameState.languageIndex]);
        if (GameLoop.menuIndex == 0) {
            drawHighlightedItem(
                    painter,
                    GameState.rowOffset1,
                    LocalizedStrings.audioLabels[1][GameState.languageIndex]);
        }
        // The square behind the icon is green while music is enabled and red otherwise. It matches
        // the icon's size and is centred on the row at rowOffset1 + menuBarHeight / 2 - iconHeight /
        // 2.
        if (MusicPlayer.enabled) {
            painter.setRgb(0, 255, 0);
        } else {
            painter.setRgb(255, 0, 0);
        }
        // With a 32 by 32 icon, screenWidth 240, rowOffset1 100 and menuBarHeight 30, the square
        // spans x 208 to 240 and y 99 to 131.
        painter.fillRect(GameState.screenWidth - ScreenAssets.volumeHighIcon.getWidth(),
                GameState.rowOffset1 + (GameState.menuBarHeight >> 1) -
                        (ScreenAssets.volumeHighIcon.getHeight() >> 1), ScreenAssets.volumeHighIcon.getWidth(),
                ScreenAssets.volumeHighIcon.getHeight());
        // The icon is positioned from the square's right edge and the row's centre line, the same
        // points the square is built from.
        painter.drawImage(ScreenAssets.volumeHighIcon, GameState.screenWidth,
                GameState.rowOffset1 + (GameState.menuBarHeight >> 1), 0xa);
    }
}
