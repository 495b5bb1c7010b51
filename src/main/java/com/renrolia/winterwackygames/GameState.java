package com.renrolia.winterwackygames;

import platform.device.Locale2;

/**
 * Holds screen-size-dependent layout and tuning values as static fields. The initializers match
 * the resolution 0 values, but they use the full screen height because heightPenalty is still 0
 * when the class loads; call configure() to apply the height reduction.
 */
public class GameState {

    public static int rowOffset1;
    public static int rowOffset2;
    public static int rowOffset3;
    public static int rowOffset4;
    public static int rowOffset5;
    public static byte gravityScale = 0;
    public static byte lives = 3;
    /**
     * The derived fields below (halves, fifths, edges) are computed once from these initial sizes
     * and do not follow later changes until configure() reassigns them.
     */
    public static int screenHeight = (int) Locale2.getHeight();
    public static int screenWidth = (int) Locale2.getWidth();
    public static int rowLimit = 20;
    public static int tapCount = 13;
    public static byte bottomRowY = 1;
    public static int comboLimit = 50;
    public static int scoreTarget = 35;
    public static int startLives = 2;
    public static int maxSpeed = 50;
    public static byte maxMisses = 10;
    public static byte maxPenalty = 20;
    public static int bonusChance = 25;
    public static int cornerRadius = 25;
    public static int hazardCount = 3;
    public static int trailLength = 6;
    public static int columnLimit = 5;
    public static int cellWidth = 20;
    public static int cooldownShort = 10;
    public static int cooldownMedium = 5;
    public static int cooldownLong = 10;
    public static int rampHeight = 20;
    public static int shadowOffset = 3;
    public static int timeLimit = 50;
    public static int goalScore = 25;
    public static int slideStep = screenWidth / 9;
    public static int slideSpeed = 10;
    public static int startDelay = 10;
    public static int endDelay = 10;
    public static int halfWidth = screenWidth >> 1;
    public static int centerY = screenHeight >> 1;
    public static int stepSize = 5;
    public static int stepCount = 3;
    public static int spawnInterval = 25;
    public static int obstacleGap = 25;
    public static int heightBonus = 3;
    public static int fifthWidth = screenWidth / 5;
    public static int bitmapSize = 64;
    public static int centerX = screenWidth >> 1;
    public static int quarterHeight = screenHeight >> 2;
    public static int thirdHeight = screenHeight / 3;
    public static int minScale = 10;
    public static int barTop = screenHeight - 70;
    public static int panelHeight = 220;
    public static int titleSpacing = 20;
    public static int lineGap = 50;
    public static int buttonGap = 10;
    public static int textPadding = 20;
    public static int hudWidth = 100;
    public static int rightEdge = screenWidth - 10;
    public static int iconPadding = 10;
    public static int menuWidth = 120;
    public static int fontSize = 26;
    public static int leftOffset = -48;
    public static int rightOffset = 28;
    public static int topOffset = -82;
    public static int buttonMinWidth = 1;
    public static int rightPanelX = screenWidth - 40;
    public static int rowHeight = 60;
    public static int smallGap = 20;
    public static int progressWidth = 200;
    public static int resetTime = 60;
    public static int sideMargin = 20;
    public static int lowerY = screenHeight - 40;
    public static int innerWidth = screenWidth - (sideMargin << 1);
    public static int rightSideX = screenWidth - 40;
    public static int buttonHeight = 60;
    public static int sliderThickness = 20;
    public static int sliderWidth = 200;
    public static int sliderSteps = 3;
    public static int topMargin = 20;
    public static int footerY = screenHeight - 60;
    public static int contentWidth = screenWidth - (topMargin << 1);
    public static int labelGap = 20;
    public static int tallPanelHeight = 120;
    public static int dialogHeight = 180;
    public static int density = 2;
    public static int doubleMargin = 40;
    public static int statusY = screenHeight - 60;
    public static int listWidth = screenWidth - (doubleMargin << 1);
    public static int tickSize = 8;
    public static int tickCount = 5;
    public static int progressBarY = screenHeight - 55;
    public static int upperRowY = screenHeight - 120;
    public static int skaterTopSpeed = 20;
    public static int skaterSpeedStep = 2;
    public static int skaterMinSpeed = 5;
    /**
     * Only the resolution 2 branch assigns this (10); the other branches leave whatever value it
     * already had.
     */
    public static int headerY = 0;
    /**
     * Only configure() sets this, and only to 15; nothing in configure() sets it back to 0.
     */
    public static int heightPenalty = 0;

    // Recomputes the layout values for the current screen size and resolution class.
    public static void configure(){
        // This device type reserves 15 pixels of the screen height.
        if (Locale2.deviceType == 2) {
            heightPenalty = 15;
        }
        screenWidth = (int) Locale2.getWidth();
        // The penalty is subtracted here, so every height-based value below sees the reduced
        // height. For example, a height of 320 with the penalty gives 305.
        screenHeight = (int) (Locale2.getHeight() - heightPenalty);
        // This branch restates the field initializers, so calling configure() again restores them
        // after another resolution has been applied.
        if (Locale2.resolution == 0) {
            rowLimit = 20;
            tapCount = 13;
            bottomRowY = 1;
            comboLimit = 50;
            scoreTarget = 35;
            startLives = 2;
            maxSpeed = 50;
            maxMisses = 10;
            maxPenalty = 20;
            bonusChance = 25;
            cornerRadius = 25;
            hazardCount = 3;
            trailLength = 6;
            columnLimit = 5;
            cellWidth = 20;
            cooldownShort = 10;
            cooldownMedium = 5;
            cooldownLong = 10;
            rampHeight = 20;
            shadowOffset = 3;
            timeLimit = 50;
            goalScore = 25;
            // Integer division truncates: a width of 240 gives 26, not 26.67.
            slideStep = screenWidth / 9;
            slideSpeed = 10;
            startDelay = 10;
            endDelay = 10;
            // The shift halves non-negative sizes: 240 gives 120, and 175 gives 87.
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            stepSize = 5;
            stepCount = 3;
            spawnInterval = 25;
            obstacleGap = 25;
            heightBonus = 3;
            fifthWidth = screenWidth / 5;
            bitmapSize = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            minScale = 10;
            barTop = screenHeight - 70;
            panelHeight = 220;
            titleSpacing = 20;
            lineGap = 50;
            buttonGap = 10;
            textPadding = 20;
            hudWidth = 100;
            rightEdge = screenWidth - 10;
            iconPadding = 10;
            menuWidth = 120;
            fontSize = 26;
            leftOffset = -48;
            rightOffset = 28;
            topOffset = -82;
            buttonMinWidth = 1;
            rightPanelX = screenWidth - 40;
            rowHeight = 60;
            smallGap = 20;
            progressWidth = 200;
            resetTime = 60;
            sideMargin = 20;
            lowerY = screenHeight - 40;
            // sideMargin must be assigned before this line: 240 - (20 << 1) = 200. The same order holds
            // for topMargin before contentWidth and doubleMargin before listWidth.
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 40;
            buttonHeight = 60;
            sliderThickness = 20;
            sliderWidth = 200;
            sliderSteps = 3;
            topMargin = 20;
            footerY = screenHeight - 60;
            contentWidth = screenWidth - (topMargin << 1);
            labelGap = 20;
            tallPanelHeight = 120;
            dialogHeight = 180;
            density = 2;
            doubleMargin = 40;
            statusY = screenHeight - 60;
            // This is derived from the width, not the height: a width of 240 gives 240 - 80 = 160.
            listWidth = screenWidth - (doubleMargin << 1);
            tickSize = 8;
            tickCount = 5;
            progressBarY = screenHeight - 55;
            upperRowY = screenHeight - 120;
            skaterTopSpeed = 20;
            skaterSpeedStep = 2;
            skaterMinSpeed = 5;
        } else if (Locale2.resolution == 1) {
            rowLimit = 20;
            tapCount = 13;
            bottomRowY = 1;
            comboLimit = 50;
            scoreTarget = 35;
            startLives = 2;
            maxSpeed = 70;
            maxMisses = 10;
            maxPenalty = 20;
            bonusChance = 35;
            cornerRadius = 35;
            hazardCount = 3;
            trailLength = 6;
            columnLimit = 5;
            cellWidth = 20;
            cooldownShort = 10;
            cooldownMedium = 5;
            cooldownLong = 10;
            rampHeight = 20;
            shadowOffset = 3;
            timeLimit = 50;
            goalScore = 25;
            slideStep = screenWidth / 9;
            slideSpeed = 20;
            startDelay = 15;
            endDelay = 15;
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            stepSize = 5;
            stepCount = 3;
            spawnInterval = 25;
            obstacleGap = 25;
            heightBonus = 3;
            fifthWidth = screenWidth / 5;
            bitmapSize = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            minScale = 16;
            barTop = screenHeight - 70;
            panelHeight = 287;
            titleSpacing = 12;
            lineGap = 50;
            buttonGap = 10;
            textPadding = 20;
            hudWidth = 100;
            rightEdge = screenWidth - 10;
            iconPadding = 10;
            menuWidth = 120;
            fontSize = 26;
            leftOffset = -70;
            rightOffset = 47;
            topOffset = -125;
            buttonMinWidth = 1;
            rightPanelX = screenWidth - 40;
            rowHeight = 60;
            smallGap = 20;
            progressWidth = 200;
            resetTime = 60;
            sideMargin = 20;
            lowerY = screenHeight - 50;
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 40;
            buttonHeight = 60;
            sliderThickness = 20;
            sliderWidth = 200;
            sliderSteps = 3;
            topMargin = 20;
            footerY = screenHeight - 60;
            contentWidth = screenWidth - (topMargin << 1);
            labelGap = 20;
            tallPanelHeight = 180;
            dialogHeight = 240;
            density = 2;
            doubleMargin = 40;
            statusY = screenHeight - 60;
            listWidth = screenWidth - (doubleMargin << 1);
            tickSize = 8;
            tickCount = 5;
            progressBarY = screenHeight - 55;
            upperRowY = screenHeight - 180;
            skaterTopSpeed = 20;
            skaterSpeedStep = 2;
            skaterMinSpeed = 5;
        } else if (Locale2.resolution == 2) {
            rowLimit = 20;
            tapCount = 13;
            // The resolution 2 branch uses larger geometry and scoring values. It is also the only
            // branch that sets headerY.
            bottomRowY = 2;
            comboLimit = 100;
            scoreTarget = 80;
            startLives = 2;
            maxSpeed = 100;
            maxMisses = 10;
            maxPenalty = 40;
            bonusChance = 60;
            cornerRadius = 60;
            hazardCount = 3;
            trailLength = 6;
            columnLimit = 5;
            cellWidth = 20;
            cooldownShort = 10;
            cooldownMedium = 5;
            cooldownLong = 10;
            rampHeight = 20;
            shadowOffset = 3;
            timeLimit = 50;
            goalScore = 50;
            slideStep = screenWidth / 9;
            slideSpeed = 30;
            startDelay = 20;
            endDelay = 20;
            halfWidth = screenWidth >> 1;
            centerY = screenHeight >> 1;
            stepSize = 5;
            stepCount = 3;
            spawnInterval = 50;
            obstacleGap = 50;
            heightBonus = 13;
            fifthWidth = screenWidth / 5;
            bitmapSize = 64;
            centerX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            minScale = 10;
            barTop = screenHeight - 70;
            panelHeight = 460;
            titleSpacing = 20;
            lineGap = 50;
            buttonGap = 40;
            textPadding = 30;
            hudWidth = 200;
            rightEdge = screenWidth - 10;
            iconPadding = 10;
            menuWidth = 200;
            fontSize = 60;
            leftOffset = -72;
            rightOffset = 50;
            topOffset = -118;
            rightPanelX = screenWidth - 80;
            rowHeight = 60;
            smallGap = 30;
            progressWidth = 495;
            resetTime = 60;
            sideMargin = 20;
            lowerY = screenHeight - 80;
            innerWidth = screenWidth - (sideMargin << 1);
            rightSideX = screenWidth - 80;
            buttonHeight = 60;
            sliderThickness = 30;
            sliderWidth = 495;
            sliderSteps = 3;
            topMargin = 60;
            footerY = screenHeight - 70;
            contentWidth = screenWidth - (topMargin << 1);
            labelGap = 20;
            tallPanelHeight = 200;
            dialogHeight = 400;
            density = 4;
            doubleMargin = 40;
            statusY = screenHeight - 100;
            listWidth = screenWidth - (doubleMargin << 1);
            tickSize = 8;
            tickCount = 10;
            buttonMinWidth = 1;
            progressBarY = screenHeight - 85;
            upperRowY = screenHeight - 300;
            skaterTopSpeed = 50;
            skaterSpeedStep = 6;
            skaterMinSpeed = 10;
            headerY = 10;
        }
        // Each division truncates separately. A height of 320 gives 53 + 32 = 85, and each
        // following line is 320 / 7 = 45 lower: 130, 175, 220, 265. These run after the branches,
        // so they always use the height just read, whatever the resolution.
        rowOffset1 = screenHeight / 6 + screenHeight / 10;
        rowOffset2 = rowOffset1 + screenHeight / 7;
        rowOffset3 = rowOffset2 + screenHeight / 7;
        rowOffset4 = rowOffset3 + screenHeight / 7;
        rowOffset5 = rowOffset4 + screenHeight / 7;
    }
}
