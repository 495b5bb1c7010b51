/*
 * Checks that the device's default locale picks the game's language at start. pt_BR starts in
 * language 2; each later entry builds a new activity and reads the index that its locale chose.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import platform.device.Locale2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocaleStartTest {
   @Test
   public void deviceLocaleChoosesTheLanguageAtStart() {
      Locale.setDefault(new Locale("pt", "BR"));
      GameHost host = new GameHost();
      assertTrue(host.waitFor(22, 8000));
      // the game started in Brazilian Portuguese: its fonts were loaded for language 2
      assertEquals(2, Locale2.language);
      // Each entry holds language, country and the expected index: for "es_ES 1", substring(0, 2)
      // is es, substring(3, 5) is ES and charAt(6) - '0' is 1. Portugal's Portuguese and French
      // both expect 0.
      String[] locales = {"es_ES 1", "bn_BD 3", "ar_EG 4", "pt_PT 0", "fr_FR 0"};
      for(String l : locales) {
         Locale.setDefault(new Locale(l.substring(0, 2), l.substring(3, 5)));
         // create alone is enough for the language to be chosen, since the index is read right
         // after it.
         Robolectric.buildActivity(ActivityMain.class).create();
         assertEquals(l, l.charAt(6) - '0', GameState.languageIndex);
      }
   }
}
