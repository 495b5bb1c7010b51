/*
 * Loads the images and sprites a screen needs into public static fields, chosen by
 * GameLoop.screenState, and releases them again. loadScreenAssets does work only while
 * assetsLoaded is false and sets it to true at the end, so moving to a screen with different
 * assets needs clearAllImages, which resets the flag, before the next load. Event sprites are
 * built once and then reload their images on each pass. The unload methods release those images
 * but keep the objects, while disposeSprites drops the objects so the next build picks up the
 * current avatar head. Other classes read the fields directly, and several images, such as the
 * traffic lights and soft-key icons, are shared across screens.
 */
package com.renrolia.winterwackygames;

import app.draw.BitmapImage;
import com.renrolia.winterwackygames.sprite.Sprite;
import java.io.IOException;
import java.util.Random;

public class ScreenAssets {
   public static BitmapImage spareImageA;
   public static BitmapImage spareImageB;
   public static BitmapImage spareImageC;
   public static BitmapImage spareImageD;
   public static BitmapImage spareImageE;
   public static BitmapImage okSoftKeyIcon;
   public static BitmapImage backSoftKeyIcon;
   public static BitmapImage headerImage;
   public static BitmapImage veilTile;
   public static BitmapImage decoBackground;
   public static BitmapImage pauseIcon;
   public static BitmapImage volumeLowIcon;
   public static BitmapImage volumeHighIcon;
   public static BitmapImage randomIcon;
   public static BitmapImage leftArrow;
   public static BitmapImage rightArrow;
   public static BitmapImage upArrow;
   public static BitmapImage downArrow;
   public static Sprite skatingSprite;
   public static BitmapImage[] avatarImages;
   public static BitmapImage avatarImage;
   public static BitmapImage[] eventIcons;
   public static String[] eventNames;
   public static byte[] remainingEvents;
   public static Sprite slalomSprite;
   public static BitmapImage rockImage;
   public static BitmapImage flagImage;
   public static BitmapImage treeImage;
   public static BitmapImage menuBackground;
   /**
    * flagWidth, flagHeight and treeHalfWidth are set only by the state 1 load, and clearAllImages
    * does not reset them, so they keep the values from the last slalom load.
    */
   public static int flagWidth;
   public static int flagHeight;
   public static int treeHalfWidth;
   public static Sprite mogulSprite;
   public static BitmapImage bumpImage;
   public static BitmapImage[] arrowImages;
   public static BitmapImage okBigImage;
   public static BitmapImage boothImage;
   public static BitmapImage fenceImage;
   public static BitmapImage rotatedFenceImage;
   public static BitmapImage lugePositionIcon;
   public static BitmapImage lugeBar;
   public static BitmapImage[] trackImages;
   public static Sprite lugeSprite;
   public static BitmapImage lugeShadow;
   public static BitmapImage crankImage;
   public static BitmapImage crankImage2;
   public static BitmapImage finishLine;
   public static BitmapImage jumpPositionIcon;
   public static BitmapImage jumpBar;
   public static Sprite jumpSprite;
   private static Random random = new Random();
   public static boolean logoShown = false;
   /**
    * Guard for loadScreenAssets: while true, calls return at once without loading anything. Only
    * clearAllImages sets it back to false.
    */
   public static boolean assetsLoaded = false;
   public static BitmapImage standsImage;
   public static BitmapImage coneImage;
   public static BitmapImage spareImageF;
   public static BitmapImage positionIcon;
   public static BitmapImage flagBanner;
   public static BitmapImage lightOffImage;
   public static BitmapImage lightRedImage;
   public static BitmapImage lightYellowImage;
   public static BitmapImage lightGreenImage;
   public static BitmapImage wrongImage;
   public static BitmapImage okImage;
   public static BitmapImage spareImageO;
   public static BitmapImage logoImage;
   public static BitmapImage trophyOn;
   public static BitmapImage exitOn;
   public static BitmapImage quickPlayOn;
   public static BitmapImage optionsOn;
   public static BitmapImage helpOn;
   public static BitmapImage trophyOff;
   public static BitmapImage exitOff;
   public static BitmapImage quickPlayOff;
   public static BitmapImage optionsOff;
   public static BitmapImage helpOff;
   /**
    * Indexed by AvatarStore.getAvatarIndex() when a sprite is built. An index outside 0 to 4
    * throws ArrayIndexOutOfBoundsException before the Sprite exists, so the sprite field stays
    * null; most branches swallow that, but the state 5 branch catches only IOException and lets it
    * escape.
    */
   public static final String[] headImageNames = new String[]{
      "head1.png", "head2.png", "head3.png", "head4.png", "head5.png"
   };

   // Returns -1 once GameLoop.hasPointerEvents is set, otherwise the given index.
   private static byte pickIndex(int index) {
      return (byte)(GameLoop.hasPointerEvents ? -1 : index);
   }

   /**
    * One if/else chain on GameLoop.screenState, with each branch in its own try, so a failing load
    * stops only the rest of that branch. A state with no branch loads nothing, but the difficulty
    * default and the assetsLoaded flag after the chain still apply.
    */
   public static void loadScreenAssets() {
      if (!assetsLoaded) {
         if (GameLoop.screenState == 21) {
            try {
               // The logo failure is caught separately, so logoShown, the language load and the
               // menu index are still set. GameLoop.loadLanguage sits outside any try, so an
               // exception from it leaves loadScreenAssets before assetsLoaded is set.
               logoImage = BitmapImage.load("/logo.png");
            } catch (Exception e) {
            }

            logoShown = true;
            GameLoop.loadLanguage();
            // pickIndex gives -1 once GameLoop.hasPointerEvents is set, so the menu selection is reset
            // only on the early loads.
            GameLoop.menuIndex = pickIndex(0);
         } else if (GameLoop.screenState == 22) {
            try {
               // If loadMenuCommon throws, the menuIndex assignment after it in the same try is
               // skipped and the previous index stays.
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 23) {
            try {
               loadMenuCommon();
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 1) {
            try {
               // Order matters in this branch: treeHalfWidth and the flag sizes are read from
               // images loaded earlier in the same try, so a failed load leaves them and every
               // later field unset.
               pauseIcon = BitmapImage.load("/pausa.png");
               veilTile = BitmapImage.load("/velo.png");
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               rockImage = BitmapImage.load("/slalom/rock.png");
               flagImage = BitmapImage.load("/slalom/flag.png");
               treeImage = BitmapImage.load("/slalom/treeslalom.png");
               lightOffImage = BitmapImage.load("/semaforo_apagado.png");
               lightRedImage = BitmapImage.load("/semaforo_rojo.png");
               lightYellowImage = BitmapImage.load("/semaforo_amarillo.png");
               lightGreenImage = BitmapImage.load("/semaforo_verde.png");
               // Half the tree width by shift; a 37-pixel-wide tree gives 37 >> 1 = 18.
               treeHalfWidth = treeImage.getWidth() >> 1;
               wrongImage = BitmapImage.load("/wrong.png");
               okImage = BitmapImage.load("/ok.png");
               flagWidth = flagImage.getWidth();
               flagHeight = flagImage.getHeight();
               // The sprite is built once and reused, but loadImages runs on every load of this
               // screen. The head image is chosen from the avatar index only here, so a later
               // avatar change shows up only after disposeSprites clears the field.
               if (slalomSprite == null) {
                  slalomSprite = new Sprite(
                     0,
                     new String[]{
                        "/mogul/cuerpoSpriteSheet_index.png",
                        "/mogul/" + headImageNames[AvatarStore.getAvatarIndex()]
                     },
                     "mogul/mogul.anu",
                     0,
                     0,
                     1
                  );
               }

               // Runs on every load pass, even when the sprite object already existed, because the
               // unload methods release only its images.
               slalomSprite.loadImages();
            } catch (Exception e) {
               // The only branch that reports a failure; the others catch and continue silently.
               System.out.print("Error loading GFX MENULANG");
            }
         } else if (GameLoop.screenState == 4) {
            try {
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               wrongImage = BitmapImage.load("/wrong.png");
               okImage = BitmapImage.load("/ok.png");
               // Skating needs the lights, arrows, veil and pause icon too, so they are loaded
               // again here rather than relied on from another screen.
               standsImage = BitmapImage.load("/skating/gradas.png");
               coneImage = BitmapImage.load("/skating/cono.png");
               lightOffImage = BitmapImage.load("/semaforo_apagado.png");
               lightRedImage = BitmapImage.load("/semaforo_rojo.png");
               lightYellowImage = BitmapImage.load("/semaforo_amarillo.png");
               lightGreenImage = BitmapImage.load("/semaforo_verde.png");
               positionIcon = BitmapImage.load("/luge/positionIcon.png");
               flagBanner = BitmapImage.load("/skating/bandera.png");
               leftArrow = BitmapImage.load("/izquierda.png");
               rightArrow = BitmapImage.load("/derecha.png");
               veilTile = BitmapImage.load("/velo.png");
               pauseIcon = BitmapImage.load("/pausa.png");
               if (skatingSprite == null) {
                  skatingSprite = new Sprite(
                     0,
                     new String[]{
                        "/skating/cuerpo_patinaje.png",
                        "/skating/" + headImageNames[AvatarStore.getAvatarIndex()]
                     },
                     "skating/patinaje.anu",
                     0,
                     0,
                     1
                  );
               }

               skatingSprite.loadImages();
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 2) {
            try {
               veilTile = BitmapImage.load("/velo.png");
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               pauseIcon = BitmapImage.load("/pausa.png");
               wrongImage = BitmapImage.load("/wrong.png");
               okImage = BitmapImage.load("/ok.png");
               lightOffImage = BitmapImage.load("/semaforo_apagado.png");
               lightRedImage = BitmapImage.load("/semaforo_rojo.png");
               lightYellowImage = BitmapImage.load("/semaforo_amarillo.png");
               lightGreenImage = BitmapImage.load("/semaforo_verde.png");
               bumpImage = BitmapImage.load("/mogul/bache.png");
               // A fresh four-slot array on each load, indexed up, right, down, left; unloadMogul
               // clears exactly these four slots.
               arrowImages = new BitmapImage[4];
               arrowImages[0] = BitmapImage.load("/mogul/flecha_arriba.png");
               arrowImages[1] = BitmapImage.load("/mogul/flecha_der.png");
               arrowImages[2] = BitmapImage.load("/mogul/flecha_abajo.png");
               arrowImages[3] = BitmapImage.load("/mogul/flecha_izq.png");
               okBigImage = BitmapImage.load("/mogul/ok_2.png");
               finishLine = BitmapImage.load("/luge/meta.png");
               boothImage = BitmapImage.load("/mogul/caseta.png");
               fenceImage = BitmapImage.load("/mogul/valla.png");
               rotatedFenceImage = BitmapImage.load("/mogul/vallarot.png");
               leftArrow = BitmapImage.load("/izquierda.png");
               rightArrow = BitmapImage.load("/derecha.png");
               upArrow = BitmapImage.load("/arriba.png");
               downArrow = BitmapImage.load("/abajo.png");
               if (mogulSprite == null) {
                  // Unlike the other sprites, this one is created at GameLoop.halfWidth and
                  // GameState.mogulStartY. Those values are read only when the sprite is first
                  // built.
                  mogulSprite = new Sprite(
                     0,
                     new String[]{
                        "/mogul/cuerpoSpriteSheet.png",
                        "/mogul/" + headImageNames[AvatarStore.getAvatarIndex()],
                        "/mogul/rampa.png"
                     },
                     "mogul/mogul.anu",
                     GameLoop.halfWidth,
                     GameState.mogulStartY,
                     1
                  );
               }

               mogulSprite.loadImages();
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 25) {
            try {
               // Main menu screen: each option has an on and an off image, presumably to tell the
               // selected option apart from the rest.
               menuBackground = BitmapImage.load("/menu/fondo.png");
               trophyOn = BitmapImage.load("/menu/copa_on.png");
               helpOn = BitmapImage.load("/menu/help_info_on.png");
               optionsOn = BitmapImage.load("/menu/options_on.png");
               exitOn = BitmapImage.load("/menu/exit_on.png");
               quickPlayOn = BitmapImage.load("/menu/quick_play_on.png");
               trophyOff = BitmapImage.load("/menu/copa_off.png");
               helpOff = BitmapImage.load("/menu/help_info_off.png");
               optionsOff = BitmapImage.load("/menu/options_off.png");
               exitOff = BitmapImage.load("/menu/exit_off.png");
               quickPlayOff = BitmapImage.load("/menu/quick_play_off.png");
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               backSoftKeyIcon = BitmapImage.load("/sk_right.png");
               // Set directly, not through pickIndex, so it applies even after
               // GameLoop.hasPointerEvents is set. The same holds in states 26, 42 and 43.
               GameLoop.menuIndex = 2;
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 26) {
            try {
               loadMenuCommon();
               // Four icons without slalom, so slot 0 here is speed skating.
               eventIcons = new BitmapImage[4];
               eventIcons[0] = BitmapImage.load("/freemode/speed_skating_icon.png");
               eventIcons[1] = BitmapImage.load("/freemode/mogul_icon.png");
               eventIcons[2] = BitmapImage.load("/freemode/luge_icon.png");
               eventIcons[3] = BitmapImage.load("/freemode/acrobatic_ski_icon.png");
               // With four icons this gives rightIndex 3 and leftIndex 1, set on each load of this
               // state.
               MenuScreens.rightIndex = eventIcons.length - 1;
               MenuScreens.leftIndex = 1;
               GameLoop.menuIndex = 0;
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 27) {
            try {
               loadMenuCommon();
               randomIcon = BitmapImage.load("/freemode/random.png");
               // eventIcons and eventNames share indices, with slalom at 0 and ski jumping at 4.
               // State 26 has no slalom icon, so the same index means a different event there.
               eventIcons = new BitmapImage[5];
               eventIcons[0] = BitmapImage.load("/freemode/slalom_icon.png");
               eventIcons[1] = BitmapImage.load("/freemode/speed_skating_icon.png");
               eventIcons[2] = BitmapImage.load("/freemode/mogul_icon.png");
               eventIcons[3] = BitmapImage.load("/freemode/luge_icon.png");
               eventIcons[4] = BitmapImage.load("/freemode/acrobatic_ski_icon.png");
               // The names share indices with the five icons above.
               eventNames = new String[5];
               eventNames[0] = "SLALOM";
               eventNames[1] = "SPEED SKATING";
               eventNames[2] = "MOGUL";
               eventNames[3] = "LUGE";
               eventNames[4] = "SKI JUMPING";
               // remainingEvents is read from TournamentStore on every load of this screen and dropped
               // again by clearEventData.
               remainingEvents = TournamentStore.readUnlockedLevels();
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 30) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 31) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 3) {
            try {
               veilTile = BitmapImage.load("/velo.png");
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               if (lugeSprite == null) {
                  // The sprite images load before the other luge images, so a failure in
                  // lugeSprite.loadImages leaves the track, lights, crank and later fields unset.
                  lugeSprite = new Sprite(
                     0,
                     new String[]{"/luge/cuerpoSpriteSheet.png", "/luge/" + headImageNames[AvatarStore.getAvatarIndex()]},
                     "luge/luge.anu",
                     0,
                     0,
                     1
                  );
               }

               lugeSprite.loadImages();
               lugePositionIcon = BitmapImage.load("/luge/positionIcon.png");
               // Two slots; unloadLuge reads trackImages.length, so it needs this array to exist.
               trackImages = new BitmapImage[2];
               trackImages[0] = BitmapImage.load("/luge/track1.png");
               trackImages[1] = BitmapImage.load("/luge/track2.png");
               lightOffImage = BitmapImage.load("/semaforo_apagado.png");
               lightRedImage = BitmapImage.load("/semaforo_rojo.png");
               lightYellowImage = BitmapImage.load("/semaforo_amarillo.png");
               lightGreenImage = BitmapImage.load("/semaforo_verde.png");
               lugeShadow = BitmapImage.load("/luge/sombra.png");
               crankImage = BitmapImage.load("/luge/manivela_preparacion.png");
               crankImage2 = BitmapImage.load("/luge/manivela_preparacion2.png");
               lugeBar = BitmapImage.load("/luge/barra.png");
               finishLine = BitmapImage.load("/luge/meta.png");
               leftArrow = BitmapImage.load("/izquierda.png");
               rightArrow = BitmapImage.load("/derecha.png");
               pauseIcon = BitmapImage.load("/pausa.png");
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 5) {
            try {
               veilTile = BitmapImage.load("/velo.png");
               okSoftKeyIcon = BitmapImage.load("/sk_left.png");
               lightOffImage = BitmapImage.load("/semaforo_apagado.png");
               lightRedImage = BitmapImage.load("/semaforo_rojo.png");
               lightYellowImage = BitmapImage.load("/semaforo_amarillo.png");
               lightGreenImage = BitmapImage.load("/semaforo_verde.png");
               jumpPositionIcon = BitmapImage.load("/luge/positionIcon.png");
               jumpBar = BitmapImage.load("/ski_jumping/barra.png");
               pauseIcon = BitmapImage.load("/pausa.png");
               upArrow = BitmapImage.load("/arriba.png");
               downArrow = BitmapImage.load("/abajo.png");
               // This branch catches only IOException, so a runtime exception here, such as a bad
               // head index, leaves loadScreenAssets with assetsLoaded still false.
               if (jumpSprite == null) {
                  jumpSprite = new Sprite(
                     0,
                     new String[]{
                        "/ski_jumping/cuerpoSpriteSheet.png",
                        "/ski_jumping/" + headImageNames[AvatarStore.getAvatarIndex()],
                        "/ski_jumping/FONDO.png"
                     },
                     "ski_jumping/trampolin.anu",
                     0,
                     0,
                     1
                  );
               }

               jumpSprite.loadImages();
            } catch (IOException e) {
            }
         } else if (GameLoop.screenState == 28) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 32) {
            try {
               loadMenuCommon();
               // Starts the selection on entry 1 instead of 0, as long as
               // GameLoop.hasPointerEvents is not set.
               GameLoop.menuIndex = pickIndex(1);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 29) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 35) {
            try {
               loadMenuCommon();
               volumeLowIcon = BitmapImage.load("/volumen_1.png");
               volumeHighIcon = BitmapImage.load("/volumen_2.png");
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 33) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 36) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 37) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 45) {
            try {
               loadMenuCommon();
               // Slots 0 to 4 hold avatar1 to avatar5 in order, matching the avatar index.
               avatarImages = new BitmapImage[5];
               avatarImages[0] = BitmapImage.load("/avatars/avatar1.png");
               avatarImages[1] = BitmapImage.load("/avatars/avatar2.png");
               avatarImages[2] = BitmapImage.load("/avatars/avatar3.png");
               avatarImages[3] = BitmapImage.load("/avatars/avatar4.png");
               avatarImages[4] = BitmapImage.load("/avatars/avatar5.png");
               GameLoop.menuIndex = pickIndex(0);
               // difficultyUnlocked is true only when difficulty is 1, 2 or 3 and equals
               // TournamentStore.readDifficulty(). Difficulty 0 gives false here, because the
               // default to 1 is applied only after this branch.
               if (GameLoop.difficulty < 4) {
                  if (GameLoop.difficulty == 1 && TournamentStore.readDifficulty() == 1) {
                     MenuScreens.difficultyUnlocked = true;
                  } else if (GameLoop.difficulty == 2 && TournamentStore.readDifficulty() == 2) {
                     MenuScreens.difficultyUnlocked = true;
                  } else if (GameLoop.difficulty == 3 && TournamentStore.readDifficulty() == 3) {
                     MenuScreens.difficultyUnlocked = true;
                  } else {
                     MenuScreens.difficultyUnlocked = false;
                  }
               } else {
                  MenuScreens.difficultyUnlocked = false;
               }
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 38) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(1);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 39) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(1);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 40) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 41) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = pickIndex(0);
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 42) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = 0;
               // Same field as state 45 but rotated: slot i holds avatar ((i + 3) % 5) + 1, so
               // slot 0 is avatar4 and slot 2 is avatar1. A slot index therefore means a different
               // avatar depending on which state loaded the array.
               avatarImages = new BitmapImage[5];
               avatarImages[0] = BitmapImage.load("/avatars/avatar4.png");
               avatarImages[1] = BitmapImage.load("/avatars/avatar5.png");
               avatarImages[2] = BitmapImage.load("/avatars/avatar1.png");
               avatarImages[3] = BitmapImage.load("/avatars/avatar2.png");
               avatarImages[4] = BitmapImage.load("/avatars/avatar3.png");
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 43) {
            try {
               loadMenuCommon();
               GameLoop.menuIndex = 0;
            } catch (Exception e) {
            }
         } else if (GameLoop.screenState == 44) {
            try {
               loadMenuCommon();
               // Avatar index 0 to 4 maps to avatar1 to avatar5. Any other value loads nothing, so
               // avatarImage keeps its earlier value, which is null after clearAllImages.
               switch (AvatarStore.getAvatarIndex()) {
                  case 0:
                     avatarImage = BitmapImage.load("/avatars/avatar1.png");
                     break;
                  case 1:
                     avatarImage = BitmapImage.load("/avatars/avatar2.png");
                     break;
                  case 2:
                     avatarImage = BitmapImage.load("/avatars/avatar3.png");
                     break;
                  case 3:
                     avatarImage = BitmapImage.load("/avatars/avatar4.png");
                     break;
                  case 4:
                     avatarImage = BitmapImage.load("/avatars/avatar5.png");
               }

               // Starts the selection on entry 3, as long as GameLoop.hasPointerEvents is not set.
               GameLoop.menuIndex = pickIndex(3);
            } catch (Exception e) {
            }
         }

         // Applied after every pass, including one where the branch failed, so a difficulty of 0
         // never survives a load.
         if (GameLoop.difficulty == 0) {
            GameLoop.difficulty = 1;
         }

         // Set even when the branch's try caught an exception, so images that failed to load stay
         // null until clearAllImages allows another pass.
         assetsLoaded = true;
      }
   }

   /**
    * slalomSprite must already exist, or this throws NullPointerException. The field is kept,
    * so the next load reuses it.
    */
   public static void unloadSlalom() {
      slalomSprite.releaseImages();
   }

   /**
    * Releases the images only; skatingSprite must already exist, or this throws
    * NullPointerException, and the object is kept for the next load.
    */
   public static void unloadSkating() {
      skatingSprite.releaseImages();
   }

   /**
    * Needs both trackImages and lugeSprite to exist, or it throws NullPointerException. It also
    * nulls the traffic lights, finish line and pause icon, which other screens share. Those come
    * back only on a later load, which first needs assetsLoaded to be false.
    */
   public static void unloadLuge() {
      lugePositionIcon = null;
      lugeBar = null;

      for (int i = 0; i < trackImages.length; i++) {
         trackImages[i] = null;
      }

      trackImages = null;
      lightOffImage = null;
      lightRedImage = null;
      lightYellowImage = null;
      lightGreenImage = null;
      lugeSprite.releaseImages();
      lugeShadow = null;
      crankImage = null;
      crankImage2 = null;
      finishLine = null;
      pauseIcon = null;
   }

   /**
    * jumpSprite must exist. The pause icon and up and down arrows loaded for this screen are left
    * set here; clearAllImages nulls them.
    */
   public static void unloadSkiJumping() {
      lightOffImage = null;
      lightRedImage = null;
      lightYellowImage = null;
      lightGreenImage = null;
      jumpPositionIcon = null;
      jumpBar = null;
      jumpSprite.releaseImages();
   }

   /**
    * The sprite is released without a null check, but arrowImages is checked, so this works after
    * a partial mogul load only if the sprite was built.
    */
   public static void unloadMogul() {
      mogulSprite.releaseImages();
      bumpImage = null;
      if (arrowImages != null) {
         for (int i = 0; i < 4; i++) {
            arrowImages[i] = null;
         }

         arrowImages = null;
      }

      okBigImage = null;
      finishLine = null;
      boothImage = null;
      fenceImage = null;
      rotatedFenceImage = null;
   }

   /**
    * Each sprite has releaseImages then unloadData called before the field is nulled. The next level
    * load therefore builds a fresh sprite with the current avatar's head, and null fields are
    * skipped.
    */
   public static void disposeSprites() {
      if (slalomSprite != null) {
         slalomSprite.releaseImages();
         slalomSprite.unloadData();
         slalomSprite = null;
      }

      if (skatingSprite != null) {
         skatingSprite.releaseImages();
         skatingSprite.unloadData();
         skatingSprite = null;
      }

      if (lugeSprite != null) {
         lugeSprite.releaseImages();
         lugeSprite.unloadData();
         lugeSprite = null;
      }

      if (jumpSprite != null) {
         jumpSprite.releaseImages();
         jumpSprite.unloadData();
         jumpSprite = null;
      }

      if (mogulSprite != null) {
         mogulSprite.releaseImages();
         mogulSprite.unloadData();
         mogulSprite = null;
      }
   }

   /**
    * Drops what the event-selection screens load. Each slot is nulled before the array reference,
    * and arrays that are already null are skipped.
    */
   public static void clearEventData() {
      remainingEvents = null;
      if (eventNames != null) {
         for (int i = 0; i < eventNames.length; i++) {
            eventNames[i] = null;
         }

         eventNames = null;
      }

      if (eventIcons != null) {
         for (int i = 0; i < eventIcons.length; i++) {
            eventIcons[i] = null;
         }

         eventIcons = null;
      }
   }

   /**
    * Resetting assetsLoaded makes the next loadScreenAssets call load again. Sprites and most
    * level-only images, such as tracks, arrows and the booth, are not touched here; the unload
    * methods and disposeSprites handle them.
    */
   public static void clearAllImages() {
      // Nulls the shared and menu images loaded across the states. Spare fields are included even
      // though no branch in loadScreenAssets assigns them.
      standsImage = null;
      leftArrow = null;
      rightArrow = null;
      upArrow = null;
      downArrow = null;
      coneImage = null;
      spareImageF = null;
      positionIcon = null;
      flagBanner = null;
      lightOffImage = null;
      lightRedImage = null;
      lightYellowImage = null;
      lightGreenImage = null;
      wrongImage = null;
      okImage = null;
      spareImageO = null;
      logoImage = null;
      menuBackground = null;
      trophyOn = null;
      helpOn = null;
      optionsOn = null;
      randomIcon = null;
      exitOn = null;
      quickPlayOn = null;
      trophyOff = null;
      optionsOff = null;
      exitOff = null;
      helpOff = null;
      quickPlayOff = null;
      spareImageE = null;
      spareImageD = null;
      spareImageC = null;
      spareImageB = null;
      spareImageA = null;
      rockImage = null;
      flagImage = null;
      treeImage = null;
      bumpImage = null;
      veilTile = null;
      okSoftKeyIcon = null;
      backSoftKeyIcon = null;
      headerImage = null;
      decoBackground = null;
      pauseIcon = null;
      volumeHighIcon = null;
      volumeLowIcon = null;
      if (avatarImages != null) {
         for (int i = 0; i < avatarImages.length; i++) {
            avatarImages[i] = null;
         }

         avatarImages = null;
      }

      // Unlike clearEventData, this drops only the array reference and leaves its slots set.
      eventIcons = null;
      avatarImage = null;
      assetsLoaded = false;
      // Asks the runtime to reclaim the images just released; the call is only a request.
      System.gc();
   }

   /**
    * Header, decoration and both soft-key icons used by most menu states. The first load that
    * throws stops the rest, so later fields keep their old values or stay null.
    */
   private static void loadMenuCommon() throws IOException {
      headerImage = BitmapImage.load("/menu/header.png");
      decoBackground = BitmapImage.load("/menu/deco_bg.png");
      okSoftKeyIcon = BitmapImage.load("/sk_left.png");
      backSoftKeyIcon = BitmapImage.load("/sk_right.png");
   }
}
