/*
 * Stores one letter's forms in package-private fields read directly by code in the same package;
 * the constructor takes them in the order final, initial, medial, isolated.
 */
package com.renrolia.winterwackygames;

/**
 * One Arabic letter and its four contextual presentation forms.
 */
public class ArabicGlyph {
   char letter;
   char finalForm;
   char initialForm;
   char medialForm;
   char isolatedForm;

   public ArabicGlyph(char letter, char finalForm, char initialForm, char medialForm, char isolatedForm) {
      this.letter = letter;
      this.finalForm = finalForm;
      this.initialForm = initialForm;
      this.medialForm = medialForm;
      this.isolatedForm = isolatedForm;
   }
}
