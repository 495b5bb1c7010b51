/*
 * Holds the game's shared layout and tuning values as public static fields that any code can read
 * or overwrite. The field initializers give a first set of values from the screen size that
 * Locale2 reports when the class loads. These values match the resolution 0 branch, except that no
 * height penalty is subtracted. configure() then rereads the screen size and reassigns most fields
 * for Locale2.resolution 0, 1 or 2. It ends by deriving five vertical row offsets from the final
 * screen height. Callers should run configure() before reading the row offsets, which stay 0 until
 * then.
 */
package com.renrolia.winterwackygames;

import platform.device.Locale2;

/**
 * No instance state: every member is static, so each value is one global shared by all callers.
 */
public class GameState {

    /**
     * The five rowOffset fields have no initializer and stay 0 until configure() runs. Each later
     * offset builds on the one before it.
     */
    public static int rowOffset1;
    public static int rowOffset2;
    public static int rowOffset3;
    public static int rowOffset4;
    public static int rowOffset5;
    /**
     * languageIndex and lives are set only here; configure() never touches them, so calling it
     * again keeps their current values.
     */
    public static byte languageIndex = 0;
    public static byte lives = 3;
    /**
     * Read from Locale2 at class load, with no height penalty. This screen size can differ from
     * the one configure() later computes.
     */
    public static int screenHeight = Locale2.getHeight();
    public static int screenWidth = Locale2.getWidth();
    public static int dragThreshold = 20;
    public static int menuBarTextOffsetY = 13;
    public static byte shadowOffsetY = 1;
    public static int bannerHalfHeight = 50;
    public static int menuBarHeight = 35;
    public static int hudBarBorder = 2;
    public static int strokeDialSize = 50;
    public static byte maxMisses = 10;
    public static byte maxPenalty = 20;
    public static int resultBarHeight = 25;
    public static int cornerRadius = 25;
    public static int menuBarShadowX = 3;
    public static int menuBarShadowY = 6;
    public static int avatarSlideSpeed = 5;
    public static int letterSlotWidth = 20;
    public static int letterArrowGap = 10;
    public static int letterArrowHeight = 5;
    public static int letterArrowHalfWidth = 10;
    public static int rampHeight = 20;
    public static int shadowOffsetX = 3;
    public static int timeLimit = 50;
    public static int menuBarCornerRadius = 25;
    /**
     * Static initializers run in text order, so every derived field must be declared below
     * screenWidth and screenHeight. Referencing a later static field here by its simple name would
     * not compile. With a width of 240, slideStep is 240 / 9 = 26 after integer division.
     */
    public static int slideStep = screenWidth / 9;
    public static int slideSpeed = 10;
    public static int carouselSlideSpeed = 10;
    public static int roundSlideSpeed = 10;
    /**
     * A shift right by one halves the value, rounding down, the same as dividing by 2 for the
     * non-negative sizes used here. For example, 240 >> 1 = 120. halfWidth and centerX always end
     * up equal.
     */
    public static int halfWidth = screenWidth >> 1;
    public static int centerY = screenHeight >> 1;
    public static int menuLabelPadX = 5;
    public static int menuLabelPadY = 3;
    public static int softKeyZoneWidth = 25;
    public static int softKeyZoneHeight = 25;
    public static int menuLabelBoxOffsetY = 3;
    public static int fifthWidth = screenWidth / 5;
    public static int slalomCellHeight = 64;
    public static int centerX = screenWidth >> 1;
    public static int quarterHeight = screenHeight >> 2;
    public static int thirdHeight = screenHeight / 3;
    public static int trackRowHeight = 10;
    /**
     * Edge-anchored values such as barTop, lowerY and footerY are computed from screenHeight. They
     * follow the screen size rather than staying at fixed coordinates.
     */
    public static int barTop = screenHeight - 70;
    public static int balanceBarWidth = 220;
    public static int balanceBarX = 20;
    public static int trackMapTopY = 50;
    public static int balanceBarHeight = 10;
    public static int trackMapX = 20;
    public static int trackMapHeight = 100;
    public static int rightEdge = screenWidth - 10;
    public static int speedTextY = 10;
    public static int lugeBottomOffset = 120;
    public static int fontSize = 26;
    /**
     * The crank offsets are negative for X, so the points they position sit to the left of their
     * reference point. The size of the offsets differs by resolution in configure().
     */
    public static int crankOffsetX = -48;
    public static int crankOffsetY = 28;
    public static int crank2OffsetX = -82;
    public static int lugeDistanceScale = 1;
    public static int rightPanelX = screenWidth - 40;
    public static int gaugeTopY = 60;
    public static int gaugeWidth = 20;
    public static int gaugeHeight = 200;
    public static int resetTime = 60;
    public static int sideMargin = 20;
    public static int lowerY = screenHeight - 40;
    /**
     * This relies on sideMargin being declared and initialized above it. The same holds for
     * contentWidth with meterBarX and timerBarWidth with timerBarX.
     */
    public static int innerWidth = screenWidth - (sideMargin << 1);
    public static int rightSideX = screenWidth - 40;
    public static int sliderTopY = 60;
    public static int sliderThickness = 20;
    public static int sliderLength = 200;
    public static int jumpBarInset = 3;
    public static int meterBarX = 20;
    public static int footerY = screenHeight - 60;
    public static int contentWidth = screenWidth - (meterBarX << 1);
    public static int meterBarHeight = 20;
    public static int mogulStartY = 120;
    public static int mogulRestY = 180;
    public static int density = 2;
    public static int timerBarX = 40;
    public static int statusY = screenHeight - 60;
    public static int timerBarWidth = screenWidth - (timerBarX << 1);
    public static int timerBarHeight = 8;
    public static int arrowRowOffsetY = 5;
    public static int progressBarY = screenHeight - 55;
    public static int skaterY = screenHeight - 120;
    public static int skaterTopSpeed = 20;
    public static int skaterSpeedStep = 2;
    public static int skaterMinSpeed = 5;
    public static int headerY = 0;
    /**
     * heightPenalty starts at 0. It is subtracted from the reported height only inside
     * configure(), not in the initializer of screenHeight above.
     */
    public static int heightPenalty = 0;

    // Recomputes the layout values for the current screen size and resolution class.
    public static void configure(){
        // This device type reserves 15 pixels of the screen height.
        if (Locale2.deviceType == 2) {
            heightPenalty = 15;
        }
        // Both dimensions are reread on each call, so a changed screen size is picked up before
        // any derived field is recomputed.
        screenWidth = Locale2.getWidth();
        // For example, a reported height of 320 on device type 2 gives screenHeight = 320 - 15 =
        // 305.
        screenHeight = Locale2.getHeight() - heightPenalty;
        // If resolution is none of 0, 1 or 2, no branch runs. Only screenWidth, screenHeight and
        // the row offsets are then updated, and every other field keeps its previous value.
        if (Locale2.resolution == 0) {
            dragThreshold = 20;
            menuBarTextOffsetY = 13;
            shadowOffsetY = 1;
            bannerHalfHeight = 50;
            menuBarHeight = 35;
            hudBarBorder = 2;
            strokeDialSize = 50;
            maxMisses = 10;
            maxPenalty = 20;
            resultBarHeight = 25;
            cornerRadius = 25;
            menuBarShadowX = 3;
            menuBarShadowY = 6;
            avatarSlideSpeed = 5;
            letterSlotWidth = 20;
            letterArrowGap = 10;
            letterArrowHeight = 5;
            letterArrowHalfWidth = 10;
            rampHeight = 20;
            shadowOffsetX = 3;
            timeLimit = 50;
            menuBarCornerRadius = 25;
            // In each branch, derived fields are recomputed from the freshly read screen size.
            // Fields that happen to match the initializer values are still reassigned, so a call
            // after another resolution's branch restores them.
            slideStep = screenWidth / 9;
            slideSpeed = 10;
            carouselSlideSpeed = 10;
            roundSlideSpeed = 10;
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            menuLabelPadX = 5;
            menuLabelPadY = 3;
            softKeyZoneWidth = 25;
            softKeyZoneHeight = 25;
            menuLabelBoxOffsetY = 3;
            fifthWidth = screenWidth / 5;
            slalomCellHeight = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            trackRowHeight = 10;
            // barTop keeps the same 70-pixel distance from the bottom in all three branches, so
            // only the screen height changes it.
            barTop = screenHeight - 70;
            balanceBarWidth = 220;
            balanceBarX = 20;
            trackMapTopY = 50;
            balanceBarHeight = 10;
            trackMapX = 20;
            trackMapHeight = 100;
            rightEdge = screenWidth - 10;
            speedTextY = 10;
            lugeBottomOffset = 120;
            fontSize = 26;
            crankOffsetX = -48;
            crankOffsetY = 28;
            crank2OffsetX = -82;
            lugeDistanceScale = 1;
            rightPanelX = screenWidth - 40;
            gaugeTopY = 60;
            gaugeWidth = 20;
            gaugeHeight = 200;
            resetTime = 60;
            sideMargin = 20;
            lowerY = screenHeight - 40;
            // sideMargin must be assigned before this line: 240 - (20 << 1) = 200. The same order holds
            // for meterBarX before contentWidth and timerBarX before timerBarWidth.
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 40;
            sliderTopY = 60;
            sliderThickness = 20;
            sliderLength = 200;
            jumpBarInset = 3;
            meterBarX = 20;
            footerY = screenHeight - 60;
            contentWidth = screenWidth - (meterBarX << 1);
            meterBarHeight = 20;
            mogulStartY = 120;
            mogulRestY = 180;
            density = 2;
            timerBarX = 40;
            statusY = screenHeight - 60;
            timerBarWidth = screenWidth - (timerBarX << 1);
            timerBarHeight = 8;
            arrowRowOffsetY = 5;
            progressBarY = screenHeight - 55;
            skaterY = screenHeight - 120;
            skaterTopSpeed = 20;
            skaterSpeedStep = 2;
            skaterMinSpeed = 5;
        } else if (Locale2.resolution == 1) {
            dragThreshold = 20;
            menuBarTextOffsetY = 13;
            shadowOffsetY = 1;
            bannerHalfHeight = 50;
            menuBarHeight = 35;
            hudBarBorder = 2;
            strokeDialSize = 70;
            maxMisses = 10;
            maxPenalty = 20;
            resultBarHeight = 35;
            cornerRadius = 35;
            menuBarShadowX = 3;
            menuBarShadowY = 6;
            avatarSlideSpeed = 5;
            letterSlotWidth = 20;
            letterArrowGap = 10;
            letterArrowHeight = 5;
            letterArrowHalfWidth = 10;
            rampHeight = 20;
            shadowOffsetX = 3;
            timeLimit = 50;
            menuBarCornerRadius = 25;
            slideStep = screenWidth / 9;
            slideSpeed = 20;
            carouselSlideSpeed = 15;
            roundSlideSpeed = 15;
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            menuLabelPadX = 5;
            menuLabelPadY = 3;
            softKeyZoneWidth = 25;
            softKeyZoneHeight = 25;
            menuLabelBoxOffsetY = 3;
            fifthWidth = screenWidth / 5;
            slalomCellHeight = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            trackRowHeight = 16;
            barTop = screenHeight - 70;
            balanceBarWidth = 287;
            balanceBarX = 12;
            trackMapTopY = 50;
            balanceBarHeight = 10;
            trackMapX = 20;
            trackMapHeight = 100;
            rightEdge = screenWidth - 10;
            speedTextY = 10;
            lugeBottomOffset = 120;
            fontSize = 26;
            crankOffsetX = -70;
            crankOffsetY = 47;
            crank2OffsetX = -125;
            lugeDistanceScale = 1;
            rightPanelX = screenWidth - 40;
            gaugeTopY = 60;
            gaugeWidth = 20;
            gaugeHeight = 200;
            resetTime = 60;
            sideMargin = 20;
            // lowerY sits 50 pixels above the bottom here, against 40 for resolution 0 and 80 for
            // resolution 2.
            lowerY = screenHeight - 50;
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 40;
            sliderTopY = 60;
            sliderThickness = 20;
            sliderLength = 200;
            jumpBarInset = 3;
            meterBarX = 20;
            footerY = screenHeight - 60;
            contentWidth = screenWidth - (meterBarX << 1);
            meterBarHeight = 20;
            mogulStartY = 180;
            mogulRestY = 240;
            density = 2;
            timerBarX = 40;
            statusY = screenHeight - 60;
            timerBarWidth = screenWidth - (timerBarX << 1);
            timerBarHeight = 8;
            arrowRowOffsetY = 5;
            progressBarY = screenHeight - 55;
            skaterY = screenHeight - 180;
            skaterTopSpeed = 20;
            skaterSpeedStep = 2;
            skaterMinSpeed = 5;
        } else if (Locale2.resolution == 2) {
            dragThreshold = 20;
            menuBarTextOffsetY = 13;
            // The resolution 2 branch uses larger geometry and skater speeds. It is also the only
            // branch that sets headerY.
            shadowOffsetY = 2;
            bannerHalfHeight = 100;
            menuBarHeight = 80;
            hudBarBorder = 2;
            strokeDialSize = 100;
            maxMisses = 10;
            maxPenalty = 40;
            resultBarHeight = 60;
            cornerRadius = 60;
            menuBarShadowX = 3;
            menuBarShadowY = 6;
            avatarSlideSpeed = 5;
            letterSlotWidth = 20;
            letterArrowGap = 10;
            letterArrowHeight = 5;
            letterArrowHalfWidth = 10;
            rampHeight = 20;
            shadowOffsetX = 3;
            timeLimit = 50;
            menuBarCornerRadius = 50;
            slideStep = screenWidth / 9;
            slideSpeed = 30;
            carouselSlideSpeed = 20;
            roundSlideSpeed = 20;
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            menuLabelPadX = 5;
            menuLabelPadY = 3;
            softKeyZoneWidth = 50;
            softKeyZoneHeight = 50;
            menuLabelBoxOffsetY = 13;
            fifthWidth = screenWidth / 5;
            slalomCellHeight = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            trackRowHeight = 10;
            barTop = screenHeight - 70;
            balanceBarWidth = 460;
            balanceBarX = 20;
            trackMapTopY = 50;
            balanceBarHeight = 40;
            trackMapX = 30;
            trackMapHeight = 200;
            rightEdge = screenWidth - 10;
            speedTextY = 10;
            lugeBottomOffset = 200;
            fontSize = 60;
            crankOffsetX = -72;
            crankOffsetY = 50;
            crank2OffsetX = -118;
            // rightPanelX and rightSideX move in by 80 pixels here instead of 40, matching the
            // wider gauge and slider thickness of 30.
            rightPanelX = screenWidth - 80;
            gaugeTopY = 60;
            gaugeWidth = 30;
            gaugeHeight = 495;
            resetTime = 60;
            sideMargin = 20;
            lowerY = screenHeight - 80;
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 80;
            sliderTopY = 60;
            sliderThickness = 30;
            sliderLength = 495;
            jumpBarInset = 3;
            meterBarX = 60;
            footerY = screenHeight - 70;
            contentWidth = screenWidth - (meterBarX << 1);
            meterBarHeight = 20;
            mogulStartY = 200;
            mogulRestY = 400;
            density = 4;
            timerBarX = 40;
            statusY = screenHeight - 100;
            timerBarWidth = screenWidth - (timerBarX << 1);
            timerBarHeight = 8;
            arrowRowOffsetY = 10;
            // lugeDistanceScale is assigned later in this branch than in the others, but it gets
            // the same value of 1, so the order has no effect.
            lugeDistanceScale = 1;
            progressBarY = screenHeight - 85;
            skaterY = screenHeight - 300;
            skaterTopSpeed = 50;
            skaterSpeedStep = 6;
            skaterMinSpeed = 10;
            headerY = 10;
        }
        // This runs after the branch for every resolution, including unknown ones, and uses the
        // adjusted screenHeight. Each division truncates separately. With screenHeight 320,
        // rowOffset1 = 53 + 32 = 85.
        rowOffset1 = screenHeight / 6 + screenHeight / 10;
        // Every later row is screenHeight / 7 below the previous one. With 320 the step is 45,
        // giving rows at 130, 175, 220 and 265. Each offset must be computed after the one before
        // it.
        rowOffset2 = rowOffset1 + screenHeight / 7;
        rowOffset3 = rowOffset2 + screenHeight / 7;
        rowOffset4 = rowOffset3 + screenHeight / 7;
        rowOffset5 = rowOffset4 + screenHeight / 7;
    }
}
