package com.renrolia.winterwackygames;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game with Robolectric as the device and plays the input script named by
 * -Dscript (one step a line, see README.md), writing frames under -Dframes (default frames/).
 * Without a script it runs a few seconds and writes the last frame. The game's stores are kept
 * between runs in -Dstate (default target/device-files), as a device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {
   @Test
   public void play() throws Exception {
      String script = System.getProperty("script", "");
      File frames = new File(System.getProperty("frames", "frames"));
      List<String> lines = script.isEmpty() ? Collections.singletonList("wait 4000") : Files.readAllLines(new File(script).toPath());
      // The device's storage, kept between runs.
      File stored = new File(System.getProperty("state", "target/device-files"));
      File files = RuntimeEnvironment.getApplication().getFilesDir();
      copyStores(stored, files);
      GameHost host = new GameHost();
      for(String line : lines) {
         String[] w = line.trim().split("\\s+");
         int[] n = new int[w.length];
         for(int i = 1; i < w.length && !w[0].equals("frame"); ++i) {
            n[i] = Integer.parseInt(w[i]);
         }

         switch(w[0]) {
            case "wait": host.sleep(n[1]); break;
            case "until": host.waitFor(n[1], w.length > 2 ? n[2] : 10000); break;
            case "tap": host.tap(n[1], n[2]); break;
            case "press": host.press(n[1], n[2]); break;
            case "move": host.move(n[1], n[2]); break;
            case "release": host.release(n[1], n[2]); break;
            case "drag": host.drag(n[1], n[2], n[3], n[4]); break;
            case "key": host.key(n[1]); break;
            case "keydown": host.keyDown(n[1]); break;
            case "keyup": host.keyUp(n[1]); break;
            case "frame": host.writeFrame(new File(frames, w[1])); break;
            default: continue;
         }

         System.out.println(line.trim() + " -> screen " + GameLoop.screenState);
      }

      if(script.isEmpty()) {
         host.writeFrame(new File(frames, "last.png"));
      }

      copyStores(files, stored);
   }

   // Mirrors the stores: one that is gone from the source goes from the target too.
   private static void copyStores(File from, File to) throws Exception {
      to.mkdirs();
      for(File store : stores(to)) {
         Files.delete(store.toPath());
      }
      for(File store : stores(from)) {
         Files.copy(store.toPath(), new File(to, store.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
   }

   private static File[] stores(File dir) {
      File[] stores = dir.listFiles((d, name) -> name.startsWith("rms_"));
      return stores == null ? new File[0] : stores;
   }
}
