package com.renrolia.winterwackygames;

import platform.device.Locale2;

/**
 * Holds screen-size-dependent layout and tuning values as static fields. The initializers match
 * the resolution 0 values, but they use the full screen height because heightPenalty is still 0
 * when the class loads; call configure() to apply the height reduction.
 */
public class GameState {

    public static int lineY1;
    public static int lineY2;
    public static int lineY3;
    public static int lineY4;
    public static int lineY5;
    public static byte startMode = 1;
    public static byte lives = 3;
    /**
     * The derived fields below (halves, fifths, edges) are computed once from these initial sizes
     * and do not follow later changes until configure() reassigns them.
     */
    public static int screenHeight = (int) Locale2.getHeight();
    public static int screenWidth = (int) Locale2.getWidth();
    public static int minSpeed = 20;
    public static int speedStep = 13;
    public static byte trackCount = 1;
    public static int targetScore = 50;
    public static int scoreLimit = 35;
    public static int lengthScale = 2;
    public static int maxHeight = 50;
    public static byte maxMisses = 10;
    public static byte maxPenalty = 20;
    public static int gateWidth = 25;
    public static int gateHeight = 25;
    public static int startCount = 3;
    public static int stepLimit = 6;
    public static int bonusStep = 5;
    public static int jumpDelay = 20;
    public static int landingBonus = 10;
    public static int crashPenalty = 5;
    public static int fallSpeed = 10;
    public static int rampHeight = 20;
    public static int rampCount = 3;
    public static int timeLimit = 50;
    public static int timeBonus = 25;
    public static int segmentWidth = screenWidth / 9;
    public static int pointsA = 10;
    public static int pointsB = 10;
    public static int pointsC = 10;
    public static int halfWidth = screenWidth >> 1;
    public static int halfHeight = screenHeight >> 1;
    public static int glideStep = 5;
    public static int glideCount = 3;
    public static int warningDelay = 25;
    public static int warningLimit = 25;
    public static int hitCount = 3;
    public static int fifthWidth = screenWidth / 5;
    public static int maskValue = 64;
    public static int midX = screenWidth >> 1;
    public static int quarterHeight = screenHeight >> 2;
    public static int thirdHeight = screenHeight / 3;
    public static int tickRate = 10;
    public static int bottomLimit = screenHeight - 70;
    public static int trackLength = 220;
    public static int sideMargin = 20;
    public static int topMargin = 50;
    public static int edgeGap = 10;
    public static int edgeStep = 20;
    public static int maxDistance = 100;
    public static int rightEdge = screenWidth - 10;
    public static int leftEdge = 10;
    public static int rangeWidth = 120;
    public static int arcRadius = 26;
    public static int arcStartX = -48;
    public static int arcOffsetY = 28;
    public static int arcEndX = -82;
    public static int minStep = 1;
    public static int farRight = screenWidth - 40;
    public static int spawnY = 60;
    public static int spawnPad = 20;
    public static int skyLimit = 200;
    public static int resetTime = 60;
    public static int inset = 20;
    public static int bottomEdge = screenHeight - 40;
    public static int innerWidth = screenWidth - (inset << 1);
    public static int rightInset = screenWidth - 40;
    public static int dropTime = 60;
    public static int dropStep = 20;
    public static int dropLimit = 200;
    public static int hitLimit = 3;
    public static int boxInset = 20;
    public static int lowerLimit = screenHeight - 60;
    public static int boxWidth = screenWidth - (boxInset << 1);
    public static int pendingStep = 20;
    public static int splitX = 120;
    public static int splitX2 = 180;
    public static int laneCount = 2;
    public static int fortyBox = 40;
    public static int lowerEdge = screenHeight - 60;
    public static int innerHeight = screenWidth - (fortyBox << 1);
    public static int smallStep = 8;
    public static int tinyStep = 5;
    public static int lowOffset = screenHeight - 55;
    public static int midLine = screenHeight - 120;
    public static int holdTime = 20;
    public static int thirdStep = 2;
    public static int endStep = 5;
    /**
     * Only the resolution 2 branch assigns this (10); the other branches leave whatever value it
     * already had.
     */
    public static int bonusCount = 0;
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
            minSpeed = 20;
            speedStep = 13;
            trackCount = 1;
            targetScore = 50;
            scoreLimit = 35;
            lengthScale = 2;
            maxHeight = 50;
            maxMisses = 10;
            maxPenalty = 20;
            gateWidth = 25;
            gateHeight = 25;
            startCount = 3;
            stepLimit = 6;
            bonusStep = 5;
            jumpDelay = 20;
            landingBonus = 10;
            crashPenalty = 5;
            fallSpeed = 10;
            rampHeight = 20;
            rampCount = 3;
            timeLimit = 50;
            timeBonus = 25;
            // Integer division truncates: a width of 240 gives 26, not 26.67.
            segmentWidth = screenWidth / 9;
            pointsA = 10;
            pointsB = 10;
            pointsC = 10;
            // The shift halves non-negative sizes: 240 gives 120, and 175 gives 87.
            halfWidth = screenWidth >> 1;
            halfHeight = screenHeight >> 1;
            glideStep = 5;
            glideCount = 3;
            warningDelay = 25;
            warningLimit = 25;
            hitCount = 3;
            fifthWidth = screenWidth / 5;
            maskValue = 64;
            midX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            tickRate = 10;
            bottomLimit = screenHeight - 70;
            trackLength = 220;
            sideMargin = 20;
            topMargin = 50;
            edgeGap = 10;
            edgeStep = 20;
            maxDistance = 100;
            rightEdge = screenWidth - 10;
            leftEdge = 10;
            rangeWidth = 120;
            arcRadius = 26;
            arcStartX = -48;
            arcOffsetY = 28;
            arcEndX = -82;
            minStep = 1;
            farRight = screenWidth - 40;
            spawnY = 60;
            spawnPad = 20;
            skyLimit = 200;
            resetTime = 60;
            inset = 20;
            bottomEdge = screenHeight - 40;
            // inset must be assigned before this line: 240 - (20 << 1) = 200. The same order holds
            // for boxInset before boxWidth and fortyBox before innerHeight.
            innerWidth = screenWidth - (inset << 1);
            rightInset = screenWidth - 40;
            dropTime = 60;
            dropStep = 20;
            dropLimit = 200;
            hitLimit = 3;
            boxInset = 20;
            lowerLimit = screenHeight - 60;
            boxWidth = screenWidth - (boxInset << 1);
            pendingStep = 20;
            splitX = 120;
            splitX2 = 180;
            laneCount = 2;
            fortyBox = 40;
            lowerEdge = screenHeight - 60;
            // This is derived from the width, not the height: a width of 240 gives 240 - 80 = 160.
            innerHeight = screenWidth - (fortyBox << 1);
            smallStep = 8;
            tinyStep = 5;
            lowOffset = screenHeight - 55;
            midLine = screenHeight - 120;
            holdTime = 20;
            thirdStep = 2;
            endStep = 5;
        } else if (Locale2.resolution == 1) {
            minSpeed = 20;
            speedStep = 13;
            trackCount = 1;
            targetScore = 50;
            scoreLimit = 35;
            lengthScale = 2;
            maxHeight = 70;
            maxMisses = 10;
            maxPenalty = 20;
            gateWidth = 35;
            gateHeight = 35;
            startCount = 3;
            stepLimit = 6;
            bonusStep = 5;
            jumpDelay = 20;
            landingBonus = 10;
            crashPenalty = 5;
            fallSpeed = 10;
            rampHeight = 20;
            rampCount = 3;
            timeLimit = 50;
            timeBonus = 25;
            segmentWidth = screenWidth / 9;
            pointsA = 20;
            pointsB = 15;
            pointsC = 15;
            halfWidth = screenWidth >> 1;
            halfHeight = screenHeight >> 1;
            glideStep = 5;
            glideCount = 3;
            warningDelay = 25;
            warningLimit = 25;
            hitCount = 3;
            fifthWidth = screenWidth / 5;
            maskValue = 64;
            midX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            tickRate = 16;
            bottomLimit = screenHeight - 70;
            trackLength = 287;
            sideMargin = 12;
            topMargin = 50;
            edgeGap = 10;
            edgeStep = 20;
            maxDistance = 100;
            rightEdge = screenWidth - 10;
            leftEdge = 10;
            rangeWidth = 120;
            arcRadius = 26;
            arcStartX = -70;
            arcOffsetY = 47;
            arcEndX = -125;
            minStep = 1;
            farRight = screenWidth - 40;
            spawnY = 60;
            spawnPad = 20;
            skyLimit = 200;
            resetTime = 60;
            inset = 20;
            bottomEdge = screenHeight - 50;
            innerWidth = screenWidth - (inset << 1);
            rightInset = screenWidth - 40;
            dropTime = 60;
            dropStep = 20;
            dropLimit = 200;
            hitLimit = 3;
            boxInset = 20;
            lowerLimit = screenHeight - 60;
            boxWidth = screenWidth - (boxInset << 1);
            pendingStep = 20;
            splitX = 180;
            splitX2 = 240;
            laneCount = 2;
            fortyBox = 40;
            lowerEdge = screenHeight - 60;
            innerHeight = screenWidth - (fortyBox << 1);
            smallStep = 8;
            tinyStep = 5;
            lowOffset = screenHeight - 55;
            midLine = screenHeight - 180;
            holdTime = 20;
            thirdStep = 2;
            endStep = 5;
        } else if (Locale2.resolution == 2) {
            minSpeed = 20;
            speedStep = 13;
            // The resolution 2 branch uses larger geometry and scoring values. It is also the only
            // branch that sets bonusCount.
            trackCount = 2;
            targetScore = 100;
            scoreLimit = 80;
            lengthScale = 2;
            maxHeight = 100;
            maxMisses = 10;
            maxPenalty = 40;
            gateWidth = 60;
            gateHeight = 60;
            startCount = 3;
            stepLimit = 6;
            bonusStep = 5;
            jumpDelay = 20;
            landingBonus = 10;
            crashPenalty = 5;
            fallSpeed = 10;
            rampHeight = 20;
            rampCount = 3;
            timeLimit = 50;
            timeBonus = 50;
            segmentWidth = screenWidth / 9;
            pointsA = 30;
            pointsB = 20;
            pointsC = 20;
            halfWidth = screenWidth >> 1;
            halfHeight = screenHeight >> 1;
            glideStep = 5;
            glideCount = 3;
            warningDelay = 50;
            warningLimit = 50;
            hitCount = 13;
            fifthWidth = screenWidth / 5;
            maskValue = 64;
            midX = screenWidth >> 1;
            quarterHeight = screenHeight >> 2;
            thirdHeight = screenHeight / 3;
            tickRate = 10;
            bottomLimit = screenHeight - 70;
            trackLength = 460;
            sideMargin = 20;
            topMargin = 50;
            edgeGap = 40;
            edgeStep = 30;
            maxDistance = 200;
            rightEdge = screenWidth - 10;
            leftEdge = 10;
            rangeWidth = 200;
            arcRadius = 60;
            arcStartX = -72;
            arcOffsetY = 50;
            arcEndX = -118;
            farRight = screenWidth - 80;
            spawnY = 60;
            spawnPad = 30;
            skyLimit = 495;
            resetTime = 60;
            inset = 20;
            bottomEdge = screenHeight - 80;
            innerWidth = screenWidth - (inset << 1);
            rightInset = screenWidth - 80;
            dropTime = 60;
            dropStep = 30;
            dropLimit = 495;
            hitLimit = 3;
            boxInset = 60;
            lowerLimit = screenHeight - 70;
            boxWidth = screenWidth - (boxInset << 1);
            pendingStep = 20;
            splitX = 200;
            splitX2 = 400;
            laneCount = 4;
            fortyBox = 40;
            lowerEdge = screenHeight - 100;
            innerHeight = screenWidth - (fortyBox << 1);
            smallStep = 8;
            tinyStep = 10;
            minStep = 1;
            lowOffset = screenHeight - 85;
            midLine = screenHeight - 300;
            holdTime = 50;
            thirdStep = 6;
            endStep = 10;
            bonusCount = 10;
        }
        // Each division truncates separately. A height of 320 gives 53 + 32 = 85, and each
        // following line is 320 / 7 = 45 lower: 130, 175, 220, 265. These run after the branches,
        // so they always use the height just read, whatever the resolution.
        lineY1 = screenHeight / 6 + screenHeight / 10;
        lineY2 = lineY1 + screenHeight / 7;
        lineY3 = lineY2 + screenHeight / 7;
        lineY4 = lineY3 + screenHeight / 7;
        lineY5 = lineY4 + screenHeight / 7;
    }
}
