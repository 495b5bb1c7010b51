/*
 * Prepares Arabic and Persian strings for left-to-right drawing. shapeText picks a contextual
 * presentation form for each letter from unicodeFormTable, based on its neighbours. It then passes
 * the string through a fixed chain: reverseEmbeddedRuns, replacement of U+200C and of lam-alef
 * pairs, reorderWords, fixPunctuation and a final reverseString. Several helpers share static
 * StringBuffers and clear them at each use, so only one shaping call may run at a time. Each
 * helper's result must also be turned into a String before the next helper reuses a buffer.
 */
package com.renrolia.winterwackygames;

import java.util.Vector;

public class ArabicShaper {

   /**
    * fixPunctuation moves the characters of this set from the start of a word to its end.
    */
   private static char[] punctuationChars = new char[]{'!', '.', ',', '?'};
   /**
    * These are shared scratch buffers, cleared by each method before use. With no synchronization,
    * concurrent calls would mix their contents.
    */
   static final StringBuffer resultBuffer = new StringBuffer();
   private static final StringBuffer reverseBuffer = new StringBuffer();
   static final StringBuffer tokenBuffer = new StringBuffer();

   /**
    * Each entry pairs a base letter with its medialForm, finalForm, initialForm and isolatedForm.
    * shapeText finds an entry by linear search on letter, and a letter with no entry is copied
    * unchanged.
    */
   static ArabicGlyph[] unicodeFormTable = new ArabicGlyph[]{new ArabicGlyph('\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'), new ArabicGlyph('\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'), new ArabicGlyph('\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'), new ArabicGlyph('\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'), new ArabicGlyph('\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'), new ArabicGlyph('\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'), new ArabicGlyph('\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'), new ArabicGlyph('\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'), new ArabicGlyph('\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'), new ArabicGlyph('\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'), new ArabicGlyph('\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'), new ArabicGlyph('\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'), new ArabicGlyph('\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'), new ArabicGlyph('\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'), new ArabicGlyph('\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'), new ArabicGlyph('\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'), new ArabicGlyph('\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'), new ArabicGlyph('\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'), new ArabicGlyph('\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'), new ArabicGlyph('\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'), new ArabicGlyph('\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'), new ArabicGlyph('\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'), new ArabicGlyph('\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'), new ArabicGlyph('\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'), new ArabicGlyph('\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'), new ArabicGlyph('\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'), new ArabicGlyph('\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'), new ArabicGlyph('\u0629', '\uFE94', '\uFE93', '\uFE93', '\uFE93'), new ArabicGlyph('\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'), new ArabicGlyph('\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'), new ArabicGlyph('\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'), new ArabicGlyph('\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'), new ArabicGlyph('\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'), new ArabicGlyph('\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'), new ArabicGlyph('\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'), new ArabicGlyph('\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'), new ArabicGlyph('\u067E', '\uFB57', '\uFB58', '\uFB59', '\uFB56'), new ArabicGlyph('\u0686', '\uFB7B', '\uFB7C', '\uFB7D', '\uFB7A'), new ArabicGlyph('\u0698', '\uFB8B', '\uFB8A', '\uFB8B', '\uFB8A'), new ArabicGlyph('\u06A9', '\uFB8F', '\uFB90', '\uFB91', '\uFB8E'), new ArabicGlyph('\u06AF', '\uFB93', '\uFB94', '\uFB95', '\uFB92'), new ArabicGlyph('\u06CC', '\uFBFD', '\uFEF3', '\uFEF4', '\uFBFC'), new ArabicGlyph('\u06C0', '\uFBA5', '\uFBA4', '\uFBA5', '\uFBA4')};
   static ArabicGlyph[] windowsCp1256Table = new ArabicGlyph[]{new ArabicGlyph('\u0630', '\u00B5', '\u0082', '\u00B5', '\u0082'), new ArabicGlyph('\u062F', '\u00B4', '\u0081', '\u00B4', '\u0081'), new ArabicGlyph('\u062C', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new ArabicGlyph('\u062D', '\u009C', '\u00B2', '\u00FA', '\u00C0'), new ArabicGlyph('\u062E', '\u009D', '\u00B3', '\u00FE', '\u00C1'), new ArabicGlyph('\u0647', '\u00AC', '\u00E4', '\u0093', '\u00D5'), new ArabicGlyph('\u0639', '\u00C9', '\u00D3', '\u008B', '\u00A4'), new ArabicGlyph('\u063A', '\u00CA', '\u00DD', '\u008C', '\u00A5'), new ArabicGlyph('\u0641', '\u00A6', '\u00DE', '\u008D', '\u00CC'), new ArabicGlyph('\u0642', '\u00A7', '\u00DF', '\u008E', '\u00CE'), new ArabicGlyph('\u062B', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new ArabicGlyph('\u0635', '\u00C4', '\u00C8', '\u0087', '\u00A0'), new ArabicGlyph('\u0636', '\u00C5', '\u00CB', '\u0088', '\u00A1'), new ArabicGlyph('\u0637', '\u00C6', '\u00CD', '\u00CD', '\u00A2'), new ArabicGlyph('\u0643', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new ArabicGlyph('\u0645', '\u00D2', '\u00E2', '\u0091', '\u00AA'), new ArabicGlyph('\u0646', '\u00D4', '\u00E3', '\u0092', '\u00AB'), new ArabicGlyph('\u062A', '\u00BD', '\u00AF', '\u00EA', '\u0099'), new ArabicGlyph('\u0627', '\u00BB', '\u0080', '\u00BB', '\u0080'), new ArabicGlyph('\u0644', '\u00D1', '\u00E1', '\u0090', '\u00A9'), new ArabicGlyph('\u0628', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new ArabicGlyph('\u064A', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u0633', '\u00C2', '\u00B8', '\u00B8', '\u009E'), new ArabicGlyph('\u0634', '\u00C3', '\u00B9', '\u00B9', '\u009F'), new ArabicGlyph('\u0638', '\u00C7', '\u00CD', '\u00CD', '\u00C7'), new ArabicGlyph('\u0632', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new ArabicGlyph('\u0648', '\u0094', '\u0094', '\u0094', '\u0094'), new ArabicGlyph('\u0629', '\u00DA', '\u00DA', '\u00DA', '\u00DA'), new ArabicGlyph('\u0649', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u0631', '\u00B6', '\u00B6', '\u00B6', '\u00B6'), new ArabicGlyph('\u0624', '\u00E7', '\u00E7', '\u00E7', '\u00E7'), new ArabicGlyph('\u0621', '\u00BA', '\u00BA', '\u00BA', '\u00BA'), new ArabicGlyph('\u0626', '\u00D7', '\u00E8', '\u0097', '\u00D7'), new ArabicGlyph('\u0623', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u0622', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u0625', '\u0080', '\u0080', '\u0080', '\u0080'), new ArabicGlyph('\u067E', '\u00BC', '\u00AE', '\u00E9', '\u0098'), new ArabicGlyph('\u0686', '\u009B', '\u00B1', '\u00F9', '\u00BF'), new ArabicGlyph('\u0698', '\u00B7', '\u00B7', '\u00B7', '\u00B7'), new ArabicGlyph('\u06A9', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new ArabicGlyph('\u06AF', '\u00CF', '\u00E0', '\u008F', '\u00A8'), new ArabicGlyph('\u06CC', '\u00DC', '\u00E6', '\u0095', '\u00DC'), new ArabicGlyph('\u06C0', '\u00AC', '\u00E4', '\u0093', '\u00D5')};
   /**
    * shapeText replaces every lamInitialAlef with lamAlefIsolated and every lamMedialAlef with
    * lamAlefFinal, turning each two-char pair into one char.
    */
   private static final String lamInitialAlef = String.valueOf('\uFEDF') + String.valueOf('\uFE8E');
   private static final String lamMedialAlef = String.valueOf('\uFEE0') + String.valueOf('\uFE8E');
   private static final String lamAlefIsolated = String.valueOf('\uFEFB');
   private static final String lamAlefFinal = String.valueOf('\uFEFC');

   // Replaces Arabic and Persian letters by their contextual presentation forms
   // and reorders the text so that it can be drawn left to right.
   public static final String shapeText(String text) {
      // Null input gives an empty string, not null.
      if(text != null) {
         char[] chars = text.toCharArray();
         // shaped has one slot per input char because shaping never changes the length; only the
         // later ligature step shortens the text.
         char[] shaped = new char[chars.length];

         for(int i = 0; i < text.length(); ++i) {
            char ch = chars[i];
            // Only U+0621 to U+064A and the seven listed Persian letters are shaped. Latin text,
            // digits and spaces are copied unchanged.
            if((ch >= '\u0621' && ch <= '\u064a') || ch == '\u067e' || ch == '\u0686' || ch == '\u0698' || ch == '\u06a9' || ch == '\u06af' || ch == '\u06cc' || ch == '\u06c0') {
               int form;
               // This is a linear search. form ends equal to the table length when the letter is
               // in range but has no entry, and the else branch below then keeps the letter as it
               // is.
               for(form = 0; form < unicodeFormTable.length && unicodeFormTable[form].letter != chars[i]; ++form) {
               }

               boolean joinsNext;
               if(i == text.length() - 1) {
                  joinsNext = false;
               } else {
                  // The neighbour tests read the unshaped chars array, not shaped. A following
                  // letter makes this one join forward whether it appears in either list, since
                  // both kinds connect to the letter before them.
                  joinsNext = isJoiningLetter(chars[i + 1]) || isRightJoiningLetter(chars[i + 1]);
               }

               boolean joinsPrevious;
               if(i == 0) {
                  joinsPrevious = false;
               } else {
                  // Only a letter from isJoiningLetter counts here. A letter listed only as
                  // right-joining does not connect to the letter after it, so the current letter
                  // starts a new form.
                  joinsPrevious = isJoiningLetter(chars[i - 1]);
               }

               if(form < unicodeFormTable.length) {
                  // Exactly one of the four tests holds. For example, a letter between two joining
                  // letters takes medialForm, and the last char of the text with a joining letter
                  // before it takes finalForm.
                  if(joinsPrevious && joinsNext) {
                     shaped[i] = unicodeFormTable[form].medialForm;
                  }

                  if(joinsPrevious && !joinsNext) {
                     shaped[i] = unicodeFormTable[form].finalForm;
                  }

                  if(!joinsPrevious && joinsNext) {
                     shaped[i] = unicodeFormTable[form].initialForm;
                  }

                  if(!joinsPrevious && !joinsNext) {
                     shaped[i] = unicodeFormTable[form].isolatedForm;
                  }
               } else {
                  shaped[i] = chars[i];
               }
            } else {
               shaped[i] = chars[i];
            }
         }

         // Read from the inside out: reverseEmbeddedRuns runs first, then U+200C (zero-width
         // non-joiner) becomes a space, and the two lam-alef pairs become single ligatures.
         // reorderWords, fixPunctuation and reverseString follow in that order. The ligature step
         // matches shaped forms, so it must come after the shaping loop.
         return reverseString(fixPunctuation(reorderWords(replaceAllOccurrences(replaceAllOccurrences(replaceAllOccurrences(reverseEmbeddedRuns(String.valueOf(shaped)), String.valueOf('\u200c'), " "), lamInitialAlef, lamAlefIsolated), lamMedialAlef, lamAlefFinal))));
      }

      return "";
   }

   /**
    * After each splice, the scan restarts near the front. The replacement must therefore not
    * contain target, or the loop never ends, and target must be non-empty because its first char
    * is read.
    */
   private static String replaceAllOccurrences(String text, String target, String replacement) {
      for(int i = 0; i < text.length(); ++i) {
         if(text.charAt(i) == target.charAt(0) && text.substring(i).startsWith(target)) {
            text = new StringBuilder(text.substring(0, i)).append(replacement).append(text.substring(i + target.length())).toString();
            i = 0;
         }
      }

      return text;
   }

   /**
    * Empty pieces are kept and at least one element is always returned: "a  b" split on " " gives
    * a, an empty string and b, and text without the separator gives one element. The separator
    * must be non-empty, because indexOf of an empty string is 0 and the loop would never advance.
    */
   static final String[] splitString(String text, String separator) {
      int index;
      Vector parts = new Vector();
      for(; text.indexOf(separator) >= 0; text = text.substring(index + separator.length())) {
         index = text.indexOf(separator);
         parts.addElement(text.substring(0, index));
      }

      parts.addElement(text);
      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }

   // Reverses the text but keeps runs of characters from U+03E8 up, slashes
   // included, in their reading order.
   private static final String reverseEmbeddedRuns(String text) {
      try {
          int i = 0;
          tokenBuffer.setLength(0);
          resultBuffer.setLength(0);
          // Both buffers are cleared first because they still hold the previous call's content;
          // resultBuffer is grown to the text length in advance.
          resultBuffer.ensureCapacity(text.length());
          // Example with A and B at or above U+03E8: "AB 12" reverses to "21 BA", and the run BA
          // is flipped back, giving "21 AB".
          text = reverseString(text);
          char[] chars = text.toCharArray();

          while (i < text.length()) {
              if (chars[i] >= '\u03e8') {
                  tokenBuffer.setLength(0);

                  // A slash only extends a run that a high char has already started. A slash
                  // anywhere else is copied as a single char.
                  while (i < text.length() && (chars[i] >= '\u03e8' || chars[i] == '/')) {
                      tokenBuffer.append(chars[i]);
                      ++i;
                  }

                  // reverse() flips tokenBuffer in place before its content is appended.
                  resultBuffer.append(tokenBuffer.reverse());
              } else {
                  resultBuffer.append(chars[i]);
                  ++i;
              }
          }

          return resultBuffer.toString();
      }
      catch(Exception e) {
          return text;
      }
   }

   /**
    * Any char from U+0621 up counts, including the presentation forms made by shaping, so shaped
    * text still counts as right-to-left in reorderWords.
    */
   private static final boolean isArabicLetter(char ch) {
      return ch >= '\u0621';
   }

   /**
    * & binds tighter than |, so this means (A through z) or any Unicode digit. The range also
    * takes the six symbols between Z and a, and isDigit accepts non-ASCII digits too.
    */
   private static final boolean isAsciiAlnum(char ch) {
      return ch <= 'z' & ch >= 'A' | Character.isDigit(ch);
   }

   /**
    * These letters connect on both sides. shapeText tests the previous char against this list
    * alone.
    */
   private static final boolean isJoiningLetter(char ch) {
      char[] letters = new char[]{'\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a', '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a', '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686', '\u06a9', '\u06af', '\u06cc', '\u0626'};
      boolean found = false;

      for(int i = 0; i < letters.length; ++i) {
         if(ch == letters[i]) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * These letters connect only to the letter before them. shapeText consults this list only for
    * the following char.
    */
   private static final boolean isRightJoiningLetter(char ch) {
      char[] letters = new char[]{'\u0627', '\u0623', '\u0625', '\u0622', '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0'};
      boolean found = false;

      for(int i = 0; i < letters.length; ++i) {
         if(ch == letters[i]) {
            found = true;
            break;
         }
      }

      return found;
   }

   /**
    * The returned String is a copy, so reusing reverseBuffer afterwards does not change it.
    */
   private static final String reverseString(String text) {
      reverseBuffer.setLength(0);
      reverseBuffer.append(text);
      return reverseBuffer.reverse().toString();
   }

   // Moves punctuation at the start of a word behind the rest of the word.
   private static String fixPunctuation(String text) {
      // Drops a single trailing space, such as the one reorderWords adds after the last word of a
      // right-to-left run.
      if(text.substring(text.length() - 1).equals(" ")) {
         text = text.substring(0, text.length() - 1);
      }

      String[] words = splitString(text, " ");
      // A trailing lone ":" swaps places with the word before it, if there is one.
      if(words.length > 1 && words[words.length - 1].equals(":")) {
         String colon = words[words.length - 1];
         words[words.length - 1] = words[words.length - 2];
         words[words.length - 2] = colon;
      }

      reverseBuffer.ensureCapacity(text.length());
      reverseBuffer.setLength(0);

      for(int i = 0; i < words.length; ++i) {
         // A word longer than one char that starts with ! . , or ? has its leading run of these
         // chars moved to its end: "?!ab" becomes "ab?!". A word made only of such chars, such as
         // "!?", is kept as it is.
         if(!words[i].equals("") && words[i].length() > 1 && (words[i].charAt(0) == punctuationChars[0] || words[i].charAt(0) == punctuationChars[1] || words[i].charAt(0) == punctuationChars[2] || words[i].charAt(0) == punctuationChars[3])) {
            int count = 0;

            for(int k = 0; k < words[i].length(); ++k) {
               if(words[i].charAt(k) == punctuationChars[0] || words[i].charAt(k) == punctuationChars[1] || words[i].charAt(k) == punctuationChars[2] || words[i].charAt(k) == punctuationChars[3]) {
                  ++count;
               } else {
                  break;
               }
            }

            if(words[i].length() > count) {
               reverseBuffer.append(words[i].substring(count));
            }

            reverseBuffer.append(words[i].substring(0, count));
         } else {
            reverseBuffer.append(words[i]);
         }

         // Words are rejoined with single spaces, and empty words from doubled spaces keep their
         // separator, so "a  b" comes back unchanged.
         if(i < words.length - 1) {
            reverseBuffer.append(" ");
         }
      }

      return reverseBuffer.toString();
   }

   // Reverses the word order inside right-to-left runs and moves the runs,
   // including those of Latin letters and digits, into reverse order.
   private static final String reorderWords(String text) {
      StringBuffer result = new StringBuffer();
      StringBuffer run = new StringBuffer();
      char[] chars = text.toCharArray();
      // mode 0 means the open run is right-to-left, and mode 1 means Latin letters or digits; the
      // text is taken to start in mode 0.
      int mode = 0;

      // Example with X and Y as right-to-left words: for "X Y ab", the run "X Y " is held until a
      // arrives and then becomes " Y X " in result. The Latin run "ab" is put in front at the end,
      // giving "ab Y X ".
      for(int i = 0; i < chars.length; ++i) {
         // On entering a Latin run, the pending right-to-left run is split on spaces. Its words
         // are written in reverse order, each followed by a space, and the block goes in front of
         // everything gathered so far.
         if(isAsciiAlnum(chars[i]) && mode != 1) {
            String[] words = splitString(run.toString(), " ");
            reverseBuffer.ensureCapacity(run.length());
            reverseBuffer.setLength(0);

            for(int k = words.length; k != 0; --k) {
               reverseBuffer.append(words[k - 1]);
               reverseBuffer.append(" ");
            }

            result.insert(0, reverseBuffer);
            run.setLength(0);
            run.append(chars[i]);
            mode = 1;
         } else if(isArabicLetter(chars[i]) && mode != 0) {
            // On leaving a Latin run, its chars go in front with their order unchanged.
            result.insert(0, run);
            run.setLength(0);
            run.append(chars[i]);
            mode = 0;
         } else {
            // Spaces, punctuation and other chars join whichever run is open, so a space between
            // Latin words stays inside the Latin run.
            run.append(chars[i]);
         }
      }

      // The last open run is flushed the same way as in the loop.
      if(mode == 0) {
         String[] words = splitString(run.toString(), " ");
         StringBuffer reversed = new StringBuffer(run.length());

         for(int k = words.length; k != 0; --k) {
            reversed.append(words[k - 1]);
            reversed.append(" ");
         }

         result.insert(0, reversed);
      } else {
         result.insert(0, run);
      }

      return result.toString();
   }
}
