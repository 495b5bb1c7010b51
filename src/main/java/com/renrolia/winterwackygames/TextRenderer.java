package com.renrolia.winterwackygames;

import app.draw.BitmapImage;
import app.draw.CanvasPainter;
import app.draw.TextMetrics;
import platform.device.Locale2;
import java.io.DataInputStream;

/**
 * 화면 텍스트를 직접 그리고 관리하는 유틸리티 클래스.
 * 비트맵 폰트 데이터를 로드하고, 시스템 폰트 렌더링 등을 담당합니다.
 */
public class TextRenderer {

    // --- 줄바꿈 처리 관련 ---
    /** 줄 나눔(wrapping) 처리 결과 저장 배열 */
    private static String[] wrappedLines = new String[32];
    /** 현재 줄 나눔된 줄 개수 */
    private static byte lineCount;
    /** 글자 수 제한 처리 시 누적 문자 개수 */
    private static int charsDrawn;
    /** 그릴 때의 기준 Y 좌표 오프셋 */
    private static int startY;

    // --- 전역 렌더링 상태 변수 (draw 호출 간 유지) ---

    /**
     * 현재 글자 위에 그릴 악센트(ä, é 등) 글리프의 인덱스
     */
    static int accentIndex;

    /**
     * 악센트의 Y축 보정값
     */
    static int accentYOffset;

    /**
     * 폰트 별 한 줄 높이 (Line Height) [fontId], sized for the two fonts in fontNames
     */
    static int[] lineHeight = new int[2];

    /**
     * 폰트 별 ASCENT 보정치 [fontId]
     */
    static int[] ascent = new int[2];

    /**
     * 커스텀 비트맵 폰트 리소스 이름 리스트
     */
    private static final String[] fontNames = new String[]{
            "fnt_small",
            "fnt_big"
    };

    /**
     * 폰트 파일의 총 개수
     */
    private static final byte fontCount = (byte) fontNames.length;

    /**
     * 시스템 폰트 객체 (폴백 용)
     */
    private static TextMetrics[] fonts = new TextMetrics[fontCount];

    /**
     * [fontId][field](0:Size, 1:Style, 2:Color) 파라미터 저장 배열
     */
    private static int[][] fontParams = new int[fontCount][3];

    /**
     * Shadow(그림자) 색상
     */
    private static int[][] shadowColors = new int[fontCount][];

    /**
     * Outline(외곽선) 데이터 (0:색상, 1:X 오프셋, 2:Y 오프셋)
     */
    private static int[][] outlineInfo = new int[fontCount][];

    /**
     * 시스템 폰트의 사이즈 변환 테이블
     */
    private static final int[] sizeTable = new int[]{8, 0, 16};

    /**
     * 시스템 폰트의 스타일 변환 테이블
     */
    private static final int[] styleTable = new int[]{0, 1, 2};

    // --- 폰트 필드 데이터 ---

    /**
     * 폰트 별 글자 최대 높이
     */
    private static byte[] maxHeights = new byte[fontCount];

    /**
     * 폰트 별 베이스라인 오프셋
     */
    private static byte[] baselines = new byte[fontCount];

    /**
     * 폰트 별 줄 간격 (Line Height)
     */
    private static byte[] lineSpacings = new byte[fontCount];

    /**
     * 문자별 상세 미터법 (WidthTable)
     * [fontId][charIndex][index] (0:X, 1:Width, 2:이미지 내 Y, 3:Height, 4:Y 오프셋)
     */
    static short[][][] glyphMetrics = new short[fontCount][][];

    /**
     * 원본 행 데이터 저장용 (0:행 높이, 1:행 기준 Y)
     */
    private static byte[][][] glyphRowData = new byte[fontCount][][];

    /**
     * 행별 글자 X 오프셋 데이터
     */
    private static short[][][] glyphOffsets = new short[fontCount][][];

    /**
     * 폰트에 포함된 글자 문자열 집합
     */
    private static String[] glyphChars = new String[fontCount];

    /**
     * 첫 행의 높이
     */
    private static byte[] firstRowHeight = new byte[fontCount];

    /**
     * 첫 행의 기준 Y 값
     */
    private static byte[] firstRowBaseY = new byte[fontCount];

    /**
     * 폰트의 행 중 가장 큰 높이
     */
    private static byte[] maxRowHeight = new byte[fontCount];

    /**
     * 글자 간 자간 거리
     */
    private static byte[] letterSpacing = new byte[fontCount];

    /**
     * 폰트 별 첫 행 높이 (외부 공개용)
     */
    public static byte[] firstRowHeights = new byte[fontCount];

    /**
     * 폰트 별 첫 행 기준 Y 값 (외부 공개용)
     */
    public static byte[] firstRowBaseYs = new byte[fontCount];
    /**
     * 폰트 별 가장 큰 행 높이 (외부 공개용)
     */
    public static byte[] maxRowHeights = new byte[fontCount];

    // --- 비트맵 폰트 이미지 ---

    /**
     *  각 폰트 별 글리프 이미지 [fontId][variant]
     */
    static BitmapImage[][] glyphImages = new BitmapImage[fontCount][5];

    /**
     * 공백으로 취급되는 글리프 인덱스
     */
    private static int spaceIndex = 3;

    /**
     * 악센트 문자 분류 (0: 틸데 포함 그룹, 1: 틸데 제외 그룹)
     */
    private static final char[][] accentChars = new char[][]{{'`', '´', 'ˆ', '˜', '¨'}, {'`', '´', 'ˆ', '¨'}};

    /**
     * 렌더 모드
     */
    private static int renderMode = 1;

    /**
     * 비트맵 폰트 렌더 모드 여부 확인
     */
    private static boolean usesAccentMode() {
        // renderMode is always 1 in this class, so this is always true.
        return renderMode == 1;
    }

    private static void drawTextAccented(CanvasPainter painter, int fontId, String text, int x, int y, int flags, int maxLength) {
        // target image variant
        int variant = flags >> 8;
        // string length
        int length = maxLength >= 0 ? Math.min(maxLength, text.length()) : text.length();

        // horizontal alignments.
        if ((flags & 1) != 0) {
            // x = x - width/2
            x -= (measureText(fontId, text) >> 1);
        } else if ((flags & 8) != 0) {
            x -= measureText(fontId, text);
        }

        // vertical alignments
        if ((flags & 0x40) != 0) {
            y -= TextRenderer.ascent[fontId];
        } else if ((flags & 2) != 0) {
            // y = y - ASCENT/2
            y -= (TextRenderer.ascent[fontId] >> 1);
        }

        // backup current clip rect.
        int clipLeft = painter.getClipX();
        int clipTop = painter.getClipY();
        int clipWidth = painter.getClipWidth();
        int clipHeight = painter.getClipHeight();
        for (int i = 0; i < length; i++) {
            // glyph index
            int glyph = glyphIndex(fontId, text.charAt(i));
            // The mask keeps the index within the byte range that glyphMetrics rows are addressed
            // by.
            int mapIdx = glyph & 0xFF;
            // clipped draw {x,y,w,h}=(x,y,width,height)
            painter.clipRect(x > painter.getClipX() ? Math.max(painter.getClipX(), x) : x, (glyphMetrics[fontId][mapIdx][4] + y) > painter.getClipY() ? Math.max(painter.getClipY(), glyphMetrics[fontId][mapIdx][4] + y) : glyphMetrics[fontId][mapIdx][4] + y, Math.max(0, Math.min(glyphMetrics[fontId][mapIdx][1], painter.getClipX() + painter.getClipWidth() - x)), Math.max(0, Math.min(glyphMetrics[fontId][mapIdx][3], painter.getClipY() + painter.getClipHeight() - (glyphMetrics[fontId][mapIdx][4] + y))));
            // draw
            if (glyph != spaceIndex) {
                painter.drawImage(glyphImages[fontId][variant], x - glyphMetrics[fontId][mapIdx][0], y - glyphMetrics[fontId][mapIdx][2] + glyphMetrics[fontId][mapIdx][4], 20);
            }
            // accented draw
            if (TextRenderer.accentIndex != 0) {
                // The accent is centred over its base glyph. With base width 8 and accent width 4,
                // accentX = x + 4 - 2 = x + 2.
                int accentX = x + (glyphMetrics[fontId][mapIdx][1] >> 1) - (glyphMetrics[fontId][TextRenderer.accentIndex][1] >> 1);
                // clipped draw {x,y,w,h}=(x,y,width,height)
                painter.clipRect(accentX > painter.getClipX() ? Math.max(painter.getClipX(), accentX) : accentX, (glyphMetrics[fontId][TextRenderer.accentIndex][4] + y - TextRenderer.accentYOffset) > painter.getClipY() ? Math.max(painter.getClipY(), glyphMetrics[fontId][TextRenderer.accentIndex][4] + y - TextRenderer.accentYOffset) : glyphMetrics[fontId][TextRenderer.accentIndex][4] + y - TextRenderer.accentYOffset, Math.max(0, Math.min(glyphMetrics[fontId][TextRenderer.accentIndex][1], painter.getClipX() + painter.getClipWidth() - accentX)), Math.max(0, Math.min(glyphMetrics[fontId][TextRenderer.accentIndex][3], painter.getClipY() + painter.getClipHeight() - y + glyphMetrics[fontId][TextRenderer.accentIndex][4] - TextRenderer.accentYOffset)));
                painter.setClip(accentX, glyphMetrics[fontId][TextRenderer.accentIndex][4] + y - TextRenderer.accentYOffset, glyphMetrics[fontId][TextRenderer.accentIndex][1], glyphMetrics[fontId][TextRenderer.accentIndex][3]);
                painter.drawImage(glyphImages[fontId][variant], accentX - glyphMetrics[fontId][TextRenderer.accentIndex][0], y - glyphMetrics[fontId][TextRenderer.accentIndex][2] + glyphMetrics[fontId][TextRenderer.accentIndex][4] - TextRenderer.accentYOffset, 20);
                // glyphIndex sets the accent state as a side effect. Clearing it here keeps the
                // accent on this one character only.
                TextRenderer.accentIndex = 0;
                TextRenderer.accentYOffset = 0;
            }
            // update x coord with char.width
            x = (glyph != spaceIndex ? (x + glyphMetrics[fontId][mapIdx][1] + letterSpacing[fontId]) : (x - ((glyphMetrics[fontId][mapIdx][1] + letterSpacing[fontId]) >> 1)));
            // Restoring the caller's clip after each glyph matters. The next iteration reads the
            // clip through painter.getClipX()..getClipHeight(), and it must not start from this glyph's narrowed
            // cell.
            painter.setClip(clipLeft, clipTop, clipWidth, clipHeight);
        }
        // restore clip rect
        painter.setClip(clipLeft, clipTop, clipWidth, clipHeight);
    }

    /**
     * 주어진 문자의 글리프 인덱스를 반환합니다 (악센트 문자인 경우 변환).
     *
     * @param fontId   폰트 ID
     * @param charCode 문자 유니코드
     * @return 글리프 인덱스
     */
    public static int glyphIndex(int fontId, int charCode) {
        // find index of glyph in font character set.
        int index = glyphChars[fontId].indexOf(charCode);
        // special characters check
        if (charCode >= 0xc0 && charCode <= 0xc4) { // À-Ä
            index = glyphChars[fontId].indexOf("A"); // A pos
            // The base letter and a separate accent glyph are drawn together. The accent is picked
            // by offset from the range start, so 0xC4 - 0xC0 = 4 gives '¨'. Row 0 has five entries
            // (with the tilde) for the five-code ranges; row 1 has four for the four-code ranges.
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[0][charCode - 0xc0]); // accent pos
            // Shift binds looser than minus, so this is -(((lineHeight >> 1) - lineHeight) << 1).
            // With lineHeight 12: (6 - 12) << 1 = -12, negated 12. Capital accents are raised
            // about one full line height.
            TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - TextRenderer.lineHeight[fontId] << 1);
        } else if (charCode >= 0xc8 && charCode <= 0xcb) { // È-Ë
            index = glyphChars[fontId].indexOf("E"); // E pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xc8]); // accent pos
            TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - TextRenderer.lineHeight[fontId] << 1);
        } else if (charCode >= 0xcc && charCode <= 0xcf) { // Ì-Ï
            index = glyphChars[fontId].indexOf("I"); // I pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xcc]); // accent pos
            TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - TextRenderer.lineHeight[fontId] << 1);
        } else if (charCode >= 0xd2 && charCode <= 0xd6) { // Ò-Ö
            index = glyphChars[fontId].indexOf("O"); // O pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[0][charCode - 0xd2]); // accent pos
            TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - TextRenderer.lineHeight[fontId] << 1);
        } else if (charCode >= 0xd9 && charCode <= 0xdc) { // Ù-Ü
            index = glyphChars[fontId].indexOf("U"); // U pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xd9]); // accent pos
            TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - TextRenderer.lineHeight[fontId] << 1);
        } else if (charCode >= 0xe0 && charCode <= 0xe4) { // à-ä
            index = glyphChars[fontId].indexOf("a"); // a pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[0][charCode - 0xe0]); // accent pos
            if (GameState.screenWidth > 130) {
                // On screens wider than 130 px the accent on a lowercase letter rises by
                // lineHeight - lineHeight/2, e.g. 12 - 6 = 6. Narrower screens use the else
                // branch: -(6 - 3) = 3.
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId]));
            } else {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId] >> 2));
            }
        } else if (charCode >= 0xe8 && charCode <= 0xeb) { // è-ë
            index = glyphChars[fontId].indexOf("e"); // e pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xe8]); // accent pos
            if (GameState.screenWidth > 130) {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId]));
            } else {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId] >> 2));
            }
        } else if (charCode >= 0xec && charCode <= 0xef) { // ì-ï
            // The accent for this range sits on the glyph for U+0131 rather than "i".
            index = glyphChars[fontId].indexOf(0x0131); // dotless i pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xec]); // accent pos
            if (GameState.screenWidth > 130) {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId]));
            } else {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId] >> 2));
            }
        } else if (charCode >= 0xf2 && charCode <= 0xf6) { // ò-ö
            index = glyphChars[fontId].indexOf("o"); // o pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[0][charCode - 0xf2]); // accent pos
            if (GameState.screenWidth > 130) {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId]));
            } else {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId] >> 2));
            }
        } else if (charCode >= 0xf9 && charCode <= 0xfc) { // ù-ü
            index = glyphChars[fontId].indexOf("u"); // u pos
            TextRenderer.accentIndex = glyphChars[fontId].indexOf(accentChars[1][charCode - 0xf9]); // accent pos
            if (GameState.screenWidth > 130) {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId]));
            } else {
                TextRenderer.accentYOffset = -((TextRenderer.lineHeight[fontId] >> 1) - (TextRenderer.lineHeight[fontId] >> 2));
            }
        }

        // check unsupported glyph
        if (index == -1) {
            // Characters missing from the font's set, and missing base letters, fall back to the
            // last glyph of the set.
            index = glyphChars[fontId].length() - 1; // unsupported glyph is latest index char.
        }
        return index;
    }

    /**
     * 문자열의 폭을 측정합니다.
     *
     * @param fontId 폰트 ID
     * @param text   대상 문자열
     * @return 픽셀 단위 폭
     */
    public static int measureText(int fontId, String text) {
        int width = 0;
        // The metric source must match the branch drawText takes for the same state. Otherwise
        // alignment is measured with one font and drawn with another.
        if (usesAccentMode() && GameState.languageIndex < 3 && GameState.screenWidth > 130) {
            int length = text.length();
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    char ch = text.charAt(i);
                    width += glyphMetrics[fontId][glyphIndex(fontId, ch) & 0xFF][1] + letterSpacing[fontId];
                }
                // glyphIndex above set accent state while measuring. It is cleared so the next
                // draw does not paint a leftover accent.
                TextRenderer.accentIndex = 0;
                TextRenderer.accentYOffset = 0;
            }
        } else {
            // The system-font path adds letterSpacing once for the whole string, not once per
            // character.
            width = fonts[fontId].measureWidth(text) + letterSpacing[fontId];
        }
        return width;
    }

    /**
     * 모든 폰트 리소스를 로드합니다.
     */
    public static void loadAllFonts() {
        for (int i = 0; i < TextRenderer.fontCount; i++) {
            loadFont(i);
        }
    }

    /**
     * 핵심 렌더링 공통 함수
     */
    public static void drawText(CanvasPainter painter, int fontId, String text, int x, int y, int flags, int maxLength) {
        // Standard Arabic shaper
        if (!TextRenderer.arabicDrawnAsExclamations && GameState.languageIndex == 4) {
            // reshapedText is refreshed only when languageIndex is 4 and arabicDrawnAsExclamations is false.
            // That same condition selects it below.
            TextRenderer.reshapedText = ArabicShaper.shapeText(text);
        }

        if (GameState.languageIndex < 3 && GameState.screenWidth > 130) {
            if (usesAccentMode()) {
                drawTextAccented(painter, fontId, text, x, y, flags, maxLength);
            } else {
                drawTextPlain(painter, fontId, text, x, y, flags, maxLength);
            }
        } else if (!TextRenderer.arabicDrawnAsExclamations && GameState.languageIndex == 4) {
            drawTextPlain(painter, fontId, TextRenderer.reshapedText, x, y, flags, maxLength);
        } else {
            drawTextPlain(painter, fontId, text, x, y, flags, maxLength);
        }
    }

    /**
     * 지정된 경계 상자(너비 제한) 내에서 텍스트를 정렬하고 줄 바꿈 처리하여 그립니다.
     * 팝업창 글자 출력 등에 사용됩니다.
     */
    public static void drawWrapped(CanvasPainter painter, int fontId, String[] data, int x, int y, int width, int lineStep, int flags, int anchor, int maxChars, boolean rewrap) {
        // data Y coord offset
        charsDrawn = 0;
        // A negative limit means effectively unlimited (999 characters).
        if (maxChars < 0) {
            maxChars = 999;
        }
        startY = y;
        // With rewrap false, the lines and lineCount from the previous wrap are drawn again.
        if (rewrap) {
            // wrapping process
            lineCount = wrapLines(data, width, fontId);
        }
        if ((anchor & 0x40) != 0) {
            // With 3 lines and lineStep 10, anchor 0x40 moves the block up 30 px, and anchor 2
            // moves it up 15 px.
            startY = startY - (lineCount * lineStep);
        } else if ((anchor & 2) != 0) {
            startY = startY - ((lineCount * lineStep) >> 1);
        }
        if ((wrappedLines == null) || (maxChars == 0)) {
            return;
        }

        // offset for startY
        int lineY = startY;
        for (int i = 0; i < wrappedLines.length; i++) {
            if (wrappedLines[i] == null) {
                break;
            }

            // Each line counts one character less than its length. When the total passes maxChars,
            // that line is cut short. With two 6-char lines and maxChars 7, the totals are 5 then
            // 10, so the second line draws 5 - 3 = 2 chars.
            charsDrawn += wrappedLines[i].length() - 1;
            if (maxChars < charsDrawn) {
                drawText(painter, fontId, wrappedLines[i], x, lineY, flags, (wrappedLines[i].length() - 1) - (charsDrawn - maxChars));
                break;
            }
            drawText(painter, fontId, wrappedLines[i], x, lineY, flags, -1);
            lineY += lineStep;
        }

    }

    /**
     * 화면 너비에 맞춰 텍스트를 분할(줄 바꿈)합니다.
     *
     * @param sourceText   원본 텍스트 배열
     * @param maxPixWidth  최대 줄 너비
     * @param targetFontId 대상 폰트 ID
     * @return 생성된 줄 수
     */
    private static byte wrapLines(String[] sourceText, int maxPixWidth, int targetFontId) {
        // line data buffer reset
        for (int i = 0; i < TextRenderer.wrappedLines.length; i++) {
            TextRenderer.wrappedLines[i] = null;
        }

        // final calc output line data stored.
        int resultLineIdx = 0;

        // scan position, current line width, possible line-break position, current line start
        int scanIdx = 0, line_width = 0, line_break_pos = 0, start_calc_pos = 0;
        // Each source string starts a fresh line with the scan state reset, so array elements
        // never share a line.
        for (int srcIdx = 0; srcIdx < sourceText.length; scanIdx = 0, start_calc_pos = 0, line_break_pos = 0, line_width = 0, srcIdx++) {

            // find possible line-break idx(e.g.: ' ', '/')
            String sourceSingle = sourceText[srcIdx];
            while (scanIdx < sourceSingle.length()) {
                // single-line find '/' or ' ' case
                if (sourceSingle.charAt(scanIdx) == ' ' || sourceSingle.charAt(scanIdx) == '/' || ((scanIdx + 1) == sourceSingle.length())) {
                    // if line width limit is okay
                    if (line_width < maxPixWidth) {
                        line_break_pos = scanIdx + 1;
                    }
                }

                // The width source mirrors measureText and drawText, so wraps match what is drawn.
                if (GameState.languageIndex < 3 && GameState.screenWidth > 130) {
                    // case single-line limit
                    if (((sourceSingle.charAt(scanIdx) == ' ' || sourceSingle.charAt(scanIdx) == '/') && line_width >= maxPixWidth) || ((scanIdx + 1) == sourceSingle.length())) {
                        wrappedLines[resultLineIdx] = sourceSingle.substring(start_calc_pos, line_break_pos);
                        line_width = 0;
                        for (int i = line_break_pos; i < scanIdx; i++) {
                            int glyph = TextRenderer.glyphIndex(targetFontId, sourceSingle.charAt(i)) & 0xFF;
                            line_width = line_width + glyphMetrics[targetFontId][glyph][1] + letterSpacing[targetFontId];
                        }
                        start_calc_pos = line_break_pos;
                        // wrappedLines has 32 slots, and lineCount is a byte.
                        resultLineIdx = (byte) (resultLineIdx + 1);
                        line_break_pos = scanIdx + 1;
                    }
                    if (scanIdx < sourceSingle.length()) {
                        int glyph = TextRenderer.glyphIndex(targetFontId, sourceSingle.charAt(scanIdx)) & 0xFF;
                        line_width = (line_width + (glyphMetrics[targetFontId][glyph][1] + letterSpacing[targetFontId]));
                    }
                } else {
                    // case single-line limit
                    if (((sourceSingle.charAt(scanIdx) == ' ' || sourceSingle.charAt(scanIdx) == '/') && line_width >= maxPixWidth) || ((scanIdx + 1) == sourceSingle.length())) {
                        wrappedLines[resultLineIdx] = sourceSingle.substring(start_calc_pos, line_break_pos);
                        line_width = 0;
                        for (int i = line_break_pos; i < scanIdx; i++) {
                            line_width = measureText(targetFontId, sourceSingle.substring(i, i + 1)) + line_width;
                        }
                        start_calc_pos = line_break_pos;
                        resultLineIdx = (byte) (resultLineIdx + 1);
                        line_break_pos = scanIdx + 1;
                    }
                    if (scanIdx < sourceSingle.length()) {
                        line_width = line_width + measureText(targetFontId, sourceSingle.substring(scanIdx, scanIdx + 1));
                    }
                }

                scanIdx++;
                // rest length
                if (scanIdx >= sourceSingle.length() && start_calc_pos < scanIdx) {
                    wrappedLines[resultLineIdx] = sourceSingle.substring(start_calc_pos, scanIdx);
                    resultLineIdx = (byte) (resultLineIdx + 1);
                }
            }
        }

        // glyphIndex above set accent state while measuring. It is cleared so the next draw does
        // not paint a leftover accent.
        TextRenderer.accentIndex = 0;
        TextRenderer.accentYOffset = 0;
        // store line count
        TextRenderer.lineCount = (byte) resultLineIdx;
        return (byte) resultLineIdx;
    }

    /**
     * 개별 폰트 파일을 로드합니다.
     *
     * @param fontId 폰트 ID
     */
    public static void loadFont(int fontId) {
        try {
            // Only atlas variant 0 is loaded here, while drawTextAccented picks the variant from
            // flags >> 8.
            TextRenderer.glyphImages[fontId][0] = BitmapImage.load("/" + TextRenderer.fontNames[fontId] + ".png");
            System.gc();

            // The .dat file is picked from Locale2.language at load time, so the glyph set follows
            // the language current when loadFont runs.
            DataInputStream dis = new DataInputStream(GameActivity.assets.open(Locale2.dataPaths[Locale2.language] + TextRenderer.fontNames[fontId] + ".dat"));

            // Read a char string (not used further).
            byte unicodeSequenceCount = dis.readByte();
            String sequenceString = "";
            for (int i = 0; i < unicodeSequenceCount; i++) {
                sequenceString += dis.readChar();
            }

            // Read the font's character set.
            TextRenderer.glyphChars[fontId] = "";
            short readCount = dis.readShort();
            for (int i = 0; i < readCount; i++) {
                TextRenderer.glyphChars[fontId] += dis.readChar();
            }

            readCount = dis.readShort();
            TextRenderer.glyphOffsets[fontId] = new short[readCount][];
            for (int i = 0; i < TextRenderer.glyphOffsets[fontId].length; i++) {
                // readCount's value as index byte length.
                short rowLength = dis.readShort();
                TextRenderer.glyphOffsets[fontId][i] = new short[rowLength];
                // rowLength's value as array size
                for (int inputIdx = 0; inputIdx < rowLength; inputIdx++) {
                    TextRenderer.glyphOffsets[fontId][i][inputIdx] = dis.readShort();
                }
            }

            readCount = dis.readShort();
            TextRenderer.glyphRowData[fontId] = new byte[readCount][];
            for (int i = 0; i < TextRenderer.glyphRowData[fontId].length; i++) {
                // readCount's value as index byte length.
                short rowLength = dis.readShort();
                TextRenderer.glyphRowData[fontId][i] = new byte[rowLength];
                // rowLength's value as array size.
                for (int inputIdx = 0; inputIdx < rowLength; inputIdx++) {
                    TextRenderer.glyphRowData[fontId][i][inputIdx] = dis.readByte();
                }
            }

            // letter spacing : 1 byte
            TextRenderer.letterSpacing[fontId] = dis.readByte();
            // line height : 1 byte
            TextRenderer.lineHeight[fontId] = dis.readByte();
            // ascent : 1 byte
            TextRenderer.ascent[fontId] = dis.readByte();

            // size : 2 byte
            int fontSize = dis.readShort();
            // The stored size is divided by screenWidth / 8 and capped at 2 to index sizeTable. At
            // screenWidth 240 the divisor is 30: value 45 gives 1 (size 0), and value 100 gives 3,
            // capped to 2 (size 16).
            TextRenderer.fontParams[fontId][0] = Math.min(2, fontSize / (GameState.screenWidth >> 3));
            // style : 1 byte
            TextRenderer.fontParams[fontId][1] = dis.readByte();
            // color : int, 4 byte
            TextRenderer.fontParams[fontId][2] = dis.readInt();
            // shadow flag, outline X/Y offsets, shadow color, outline color
            int shadowFlag = dis.readByte();
            int outlineX = dis.readByte();
            int outlineY = dis.readByte();
            int shadowColor = dis.readInt();
            int outlineColor = dis.readInt();

            // A shadow is kept only when the first flag byte is positive, and it uses the first
            // int as colour. An outline needs both offset bytes non-zero.
            if (shadowFlag > 0) {
                // declare resource
                TextRenderer.shadowColors[fontId] = new int[1];
                // store resource with array structure.
                TextRenderer.shadowColors[fontId][0] = shadowColor;
            }

            if (outlineX != 0 && outlineY != 0) {
                // declare resource
                TextRenderer.outlineInfo[fontId] = new int[3];
                // store resource with array structure.
                TextRenderer.outlineInfo[fontId][0] = outlineColor;
                TextRenderer.outlineInfo[fontId][1] = outlineX;
                TextRenderer.outlineInfo[fontId][2] = outlineY;
            }

            dis.close();
        } catch (Exception ignored) {
        }

        // system font fallback
        TextRenderer.fonts[fontId] = TextMetrics.create(0, TextRenderer.styleTable[TextRenderer.fontParams[fontId][1]], TextRenderer.sizeTable[TextRenderer.fontParams[fontId][0]]);

        TextRenderer.lineSpacings[fontId] = (byte) TextRenderer.fonts[fontId].getHeight();
        TextRenderer.maxHeights[fontId] = (byte) TextRenderer.fonts[fontId].getHeight();
        TextRenderer.baselines[fontId] = (byte) TextRenderer.fonts[fontId].getBaselinePosition();

        System.arraycopy(TextRenderer.maxHeights, 0, TextRenderer.firstRowHeights, 0, TextRenderer.firstRowHeights.length);
        System.arraycopy(TextRenderer.baselines, 0, TextRenderer.firstRowBaseYs, 0, TextRenderer.firstRowBaseYs.length);
        System.arraycopy(TextRenderer.lineSpacings, 0, TextRenderer.maxRowHeights, 0, TextRenderer.maxRowHeights.length);

        // first row's height
        TextRenderer.firstRowHeight[fontId] = TextRenderer.glyphRowData[fontId][0][0];
        // first row's base Y
        TextRenderer.firstRowBaseY[fontId] = TextRenderer.glyphRowData[fontId][0][1];

        TextRenderer.maxRowHeight[fontId] = 0;
        for (int i = 0; i < TextRenderer.glyphRowData[fontId].length; i++) {
            if (TextRenderer.glyphRowData[fontId][i][0] > TextRenderer.maxRowHeight[fontId]) {
                TextRenderer.maxRowHeight[fontId] = TextRenderer.glyphRowData[fontId][i][0];
            }
        }

        // arraycopy src->dest.length
        System.arraycopy(TextRenderer.firstRowHeight, 0, TextRenderer.firstRowHeights, 0, TextRenderer.firstRowHeights.length);
        System.arraycopy(TextRenderer.firstRowBaseY, 0, TextRenderer.firstRowBaseYs, 0, TextRenderer.firstRowBaseYs.length);
        System.arraycopy(TextRenderer.maxRowHeight, 0, TextRenderer.maxRowHeights, 0, TextRenderer.maxRowHeights.length);

        try {
            // Only 255 metric rows exist, so a glyph index must stay below 255.
            TextRenderer.glyphMetrics[fontId] = new short[255][5];

            // 문자 범위와 index의 상관 관계를 이용
            for (int i = 0; i < TextRenderer.glyphChars[fontId].length(); i++) {
                int rowY = 0;
                int rowStart = 0;
                int row;
                // find the row holding glyph i
                for (row = 0; row < TextRenderer.glyphOffsets[fontId].length && i >= TextRenderer.glyphOffsets[fontId][row].length + rowStart - 1; row++) {
                    rowStart += TextRenderer.glyphOffsets[fontId][row].length - 1;
                    rowY += TextRenderer.glyphRowData[fontId][row][0];
                }

                // [0] X in image, [1] width, [2] Y in image, [3] height, [4] Y offset
                TextRenderer.glyphMetrics[fontId][i][0] = TextRenderer.glyphOffsets[fontId][row][i - rowStart];
                // Width is the distance from this glyph's edge to the next edge in the same row.
                TextRenderer.glyphMetrics[fontId][i][1] = (short) (TextRenderer.glyphOffsets[fontId][row][i - rowStart + 1] - TextRenderer.glyphOffsets[fontId][row][i - rowStart]);
                TextRenderer.glyphMetrics[fontId][i][2] = (short) rowY;
                TextRenderer.glyphMetrics[fontId][i][3] = TextRenderer.glyphRowData[fontId][row][0];
                // Y offset is the first row's base Y minus this row's base Y. It aligns rows of
                // different heights on a shared baseline.
                TextRenderer.glyphMetrics[fontId][i][4] = (short) (TextRenderer.firstRowBaseY[fontId] - TextRenderer.glyphRowData[fontId][row][1]);
            }
        } catch (Exception ignored) {
        }
        // The raw row tables are dropped once metrics are built. Any rebuild must go back through
        // loadFont.
        glyphRowData[fontId] = null;
        glyphOffsets[fontId] = null;
    }


    /**
     * 시스템 폰트로 텍스트를 그립니다.
     */
    private static void drawTextPlain(CanvasPainter painter, int fontId, String text, int x, int y, int flags, int maxLength) {
        // target string length
        // if maxLength is valid -> minimum string
        int length = maxLength >= 0 ? Math.min(maxLength, text.length()) : text.length();

        // Set font
        painter.setFont(fonts[fontId]);

        // character param
        int glyph = glyphIndex(fontId, text.charAt(0));
        // horizontal alignments.
        if ((flags & 1) != 0) {
            x -= fonts[fontId].measureWidth(text) >> 1;
        } else if ((flags & 8) != 0) {
            x -= fonts[fontId].measureWidth(text);
        }

        // vertical alignments.
        if ((flags & 2) != 0) {
            // Unlike drawTextAccented, flags 2 and 0x40 can both apply here.
            y -= TextRenderer.maxHeights[fontId] >> 1;
        }
        if ((flags & 0x40) != 0) {
            y -= TextRenderer.baselines[fontId];
        }
        // space proc
        if (glyph == TextRenderer.spaceIndex) {
            x -= fonts[fontId].measureWidth("$") >> 1;
        }

        // draw with outline.
        if (TextRenderer.outlineInfo[fontId] != null) {
            painter.setColor(TextRenderer.outlineInfo[fontId][0]);
            if (glyph != TextRenderer.spaceIndex) {
                painter.drawString(text.substring(0, length), TextRenderer.outlineInfo[fontId][1] + x, TextRenderer.outlineInfo[fontId][2] + y, 0);
            } else {
                painter.drawString(text.substring(1, length), TextRenderer.outlineInfo[fontId][1] + x, TextRenderer.outlineInfo[fontId][2] + y, 0);
            }
        }

        // draw with shadow.
        if (TextRenderer.shadowColors[fontId] != null) {
            painter.setColor(TextRenderer.shadowColors[fontId][0]);
            if (glyph != TextRenderer.spaceIndex) {
                painter.drawString(text.substring(0, length), x + 1, y + 1, 0);
            } else {
                painter.drawString(text.substring(1, length), x + 1, y + 1, 0);
            }
        }
        painter.setColor(TextRenderer.fontParams[fontId][2]);
        if (glyph != TextRenderer.spaceIndex) {
            // draw main text.
            painter.drawString(text.substring(0, length), x, y, 0);
        } else {
            painter.drawString(text.substring(1, length), x, y, 0);
        }
    }

    /**
     * Extract the largest glyph-row height from given fontId's row heights.
     *
     * @param fontId font id.
     * @return stored row height.
     */
    public static int getMaxRowHeight(int fontId) {
        // After loadFont this returns the font's largest glyph-row height.
        return TextRenderer.maxRowHeights[fontId];
    }

    /**
     * 두 문자열이 시스템 폰트로 똑같이 그려지는지 확인합니다.
     *
     * @param str1 문자열1
     * @param str2 문자열2
     * @return 두 그림의 픽셀이 모두 같은지 여부
     */
    public static boolean sameImage(String str1, String str2) {
        // Both images are square, sized to the default font's height. They have equal sizes, so
        // the pixel arrays line up index for index.
        BitmapImage img1 = BitmapImage.create(TextMetrics.getDefault().getHeight(), TextMetrics.getDefault().getHeight());
        BitmapImage img2 = BitmapImage.create(TextMetrics.getDefault().getHeight(), TextMetrics.getDefault().getHeight());

        img1.getGraphics().drawString(str1, 0, 0, 0);
        img2.getGraphics().drawString(str2, 0, 0, 0);

        int w1 = img1.getWidth(), h1 = img1.getHeight();
        int w2 = img2.getWidth(), h2 = img2.getHeight();

        int[] rgba1 = new int[w1 * h1];
        int[] rgba2 = new int[w2 * h2];

        img1.getRGB(rgba1, 0, w1, 0, 0, w1, h1);
        img2.getRGB(rgba2, 0, w2, 0, 0, w2, h2);

        for (int i = 0; i < rgba1.length; i++) {
            if (rgba1[i] != rgba2[i]) {
                // any differing pixel -> mark as NOT same.
                return false;
            }
        }
        // not returned -> all value matched.
        return true;
    }

    /**
     * 쉐이핑된 아랍어 문자열
     */
    private static String reshapedText;

    /**
     * 시스템 폰트가 아랍어를 느낌표와 같은 모양으로 그리는지 여부
     */
    public static final boolean arabicDrawnAsExclamations = sameImage("المسح!!!!!!!!!!", "!!!!!!!!!!");

    /**
     * 아랍어 문자가 서로 구별되는지 여부
     */
    public static final boolean arabicGlyphsDistinct = TextMetrics.getDefault().measureWidth(String.valueOf('ا')) != TextMetrics.getDefault().measureWidth(String.valueOf('ب'));

    /**
     * 벵골 문자가 서로 구별되는지 여부
     */
    public static final boolean bengaliGlyphsDistinct = TextMetrics.getDefault().measureWidth(String.valueOf('৷')) != TextMetrics.getDefault().measureWidth(String.valueOf('অ'));
}
