/*
 * Checks the text renderer against its loaded fonts. Accented letters must resolve to a base glyph
 * plus an accent lifted above it, with more lift over capitals, while some other special letters
 * need glyphs of their own. Drawing must give the same pixels whether or not a font was reloaded
 * or a wrap was reused. Tutorial texts must be distinct per language, and wrapping must break only
 * at spaces or slashes, as late as the width allows.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.lang.reflect.Field;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.draw.CanvasPainter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRulesTest {
   @Before
   public void loadFonts() {
      app.engine.host.GameActivity.assets = RuntimeEnvironment.getApplication().getAssets();
      TextRenderer.loadAllFonts();
   }

   @Test
   public void accentedLettersAreTheBaseLetterPlusAnAccent() {
      // Each case holds the accented letter, its base letter and its accent character, in that
      // order.
      String[] cases = {"ÁA´", "ÃA˜", "ÉE´", "ÍI´", "ÓO´", "ÕO˜", "ÚU´", "àa`", "áa´", "ãa˜", "êeˆ", "íı´", "óo´", "õo˜", "úu´"};
      int[] lifts = new int[2];
      for(String c : cases) {
         // accentIndex and accentYOffset are read right after this lookup, before the next
         // glyphIndex call replaces them.
         int base = TextRenderer.glyphIndex(0, c.charAt(0));
         int accent = TextRenderer.accentIndex;
         int lift = TextRenderer.accentYOffset;
         assertEquals(c, TextRenderer.glyphIndex(0, c.charAt(1)), base);
         assertEquals(c, TextRenderer.glyphIndex(0, c.charAt(2)), accent);
         assertTrue(c, lift > 0);
         // Keeps the last lift seen for lower case and for capitals; with these cases that is ú
         // and Ú.
         lifts[Character.isUpperCase(c.charAt(0)) ? 1 : 0] = lift;
      }
      assertTrue("accents rise higher over capitals", lifts[1] > lifts[0]);
      // Each of Ñ, ñ, Ç, ç, ¿ and ¡ must map to a glyph other than the one returned for the CJK
      // ideograph U+4E00.
      int missing = TextRenderer.glyphIndex(0, '\u4e00');
      for(char c : "ÑñÇç¿¡".toCharArray()) {
         assertNotEquals(String.valueOf(c), missing, TextRenderer.glyphIndex(0, c));
      }
   }

   @Test
   public void textIsDrawnTheSameWhateverWasLoadedOrWrappedBefore() {
      GameState.languageIndex = 0;
      Bitmap[] frames = new Bitmap[4];
      for(int i = 0; i < 4; ++i) {
         frames[i] = Bitmap.createBitmap(240, 40, Bitmap.Config.ARGB_8888);
      }
      // the small font keeps its own ascent after the big font is loaded
      TextRenderer.drawText(new CanvasPainter(new Canvas(frames[0])), 0, "A", 120, 20, 2, -1);
      TextRenderer.loadFont(0);
      TextRenderer.drawText(new CanvasPainter(new Canvas(frames[1])), 0, "A", 120, 20, 2, -1);
      // sameAs compares the two bitmaps pixel by pixel, so any shift of the glyph fails.
      assertTrue(frames[0].sameAs(frames[1]));
      // wrapping "ab é" leaves no accent for the "a" drawn next; the second draw reuses the wrap
      for(int i = 2; i < 4; ++i) {
         // Only the first pass passes true as the last argument; frames 2 and 3 must still match
         // pixel for pixel.
         TextRenderer.drawWrapped(new CanvasPainter(new Canvas(frames[i])), 0, new String[]{"ab é"}, 10, 10, 200, 12, 0, 0, -1, i == 2);
      }
      assertTrue(frames[2].sameAs(frames[3]));
   }

   @Test
   public void eachEventHasItsOwnInstructions() {
      // Within each language of each table, a text may appear twice only if it starts with Lorem.
      for(String[][] table : new String[][][]{LocalizedStrings.tutorialTextsTouch, LocalizedStrings.tutorialTextsKeyboard}) {
         for(int language = 0; language < 5; ++language) {
            HashSet<String> seen = new HashSet<>();
            for(String[] row : table) {
               assertTrue(row[language], row[language].startsWith("Lorem") || seen.add(row[language]));
            }
         }
      }
   }

   @Test
   public void instructionsWrapAtSpacesWithinTheWidth() throws Exception {
      // This private static field holds the lines of the last wrap, ended by the first null entry.
      Field field = TextRenderer.class.getDeclaredField("wrappedLines");
      field.setAccessible(true);
      CanvasPainter painter = new CanvasPainter(new Canvas(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)));
      int width = 192;
      for(GameState.languageIndex = 0; GameState.languageIndex < 3; ++GameState.languageIndex) {
         for(String[][] table : new String[][][]{LocalizedStrings.tutorialTextsTouch, LocalizedStrings.tutorialTextsKeyboard}) {
            for(String[] row : table) {
               String text = row[GameState.languageIndex];
               TextRenderer.drawWrapped(painter, 0, new String[]{text}, 120, 100, width, 12, 3, 0, -1, true);
               String[] lines = (String[])field.get(null);
               StringBuilder all = new StringBuilder();
               for(int i = 0; lines[i] != null; ++i) {
                  all.append(lines[i]);
                  // Each line, with its trailing space trimmed, must fit in 192 pixels.
                  assertTrue(lines[i], TextRenderer.measureText(0, lines[i].trim()) <= width);
                  if(lines[i + 1] != null) {
                     // Every line but the last breaks after a space or slash, and adding the next
                     // word (the text up to the next space or slash) must reach the width, so no
                     // break comes early.
                     assertTrue(lines[i], lines[i].endsWith(" ") || lines[i].endsWith("/"));
                     String next = lines[i + 1].split("[ /]")[0];
                     assertTrue(lines[i] + next, TextRenderer.measureText(0, lines[i] + next) >= width);
                  }
               }
               // Joining the untrimmed lines must rebuild the text exactly, so wrapping drops no
               // characters.
               assertEquals(text, all.toString());
            }
         }
      }
   }
}
