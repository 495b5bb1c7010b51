/*
 * Describes a text style by face, style bits and size code and measures strings with an Android
 * Paint. Pixel sizes come from the static block: 16, 24 and 32 scaled by the textScales entry
 * picked by DeviceConfig.textSizeIndex, computed once when the class loads. Each measuring call
 * first writes size, bold and underline into the Paint it holds, so results do not depend on how a
 * paint passed to setPaint was configured.
 */
package app.draw;

import android.graphics.Paint;

import app.engine.DeviceConfig;

public class TextMetrics {
   private static TextMetrics DEFAULT;
   public static final float[] textScales = new float[]{0.75F, 1.0F, 1.5F, 2.0F};
   public static final float TEXT_SIZE_SMALL;
   public static final float TEXT_SIZE_MEDIUM;
   public static final float TEXT_SIZE_LARGE;
   public static int[] TEXT_SIZES;
   private int face;
   private int style;
   private int size;
   private int textSize;
   private Paint paint;

   public static TextMetrics getDefault() {
      return DEFAULT;
   }

   public static TextMetrics create(int face, int style, int size) {
      return new TextMetrics(face, style, size);
   }

   public int measureWidth(String str) {
      this.paint.setTextSize((float)this.getTextSize());
      this.paint.setFakeBoldText(this.isBold());
      this.paint.setUnderlineText(this.isUnderline());
      return (int)this.paint.measureText(str);
   }

   public void setPaint(Paint paint) {
      this.paint = paint;
      this.paint.setAntiAlias(true);
   }

   public boolean isBold() {
      // Style bit 1 means bold and bit 4 means underline; no other style bits are read.
      return (this.style & 1) != 0;
   }

   public boolean isUnderline() {
      return (this.style & 4) != 0;
   }

   public int getTextSize() {
      return this.textSize;
   }

   public int getHeight() {
      this.paint.setTextSize((float)this.getTextSize());
      this.paint.setFakeBoldText(this.isBold());
      this.paint.setUnderlineText(this.isUnderline());
      // Height is the ascent only, negated because Paint reports ascent as a negative value;
      // descent is not counted.
      return (int)(-this.paint.ascent());
   }

   public int getBaselinePosition() {
      return this.getHeight();
   }

   public TextMetrics(int face, int style, int size) {
      this.face = face;
      this.style = style;
      this.size = size;
      // Size 0 selects medium, 16 selects large, and any other value selects small.
      this.textSize = TEXT_SIZES[0];
      if(this.size == 0) {
         this.textSize = TEXT_SIZES[1];
      }

      if(this.size == 16) {
         this.textSize = TEXT_SIZES[2];
      }

      this.paint = new Paint();
      this.paint.setAntiAlias(true);
   }

   static {
      // Example: with textSizeIndex 2 the scale is 1.5, giving 24, 36 and 48; an index outside 0
      // to 3 throws while the class loads.
      TEXT_SIZE_SMALL = 16.0F * textScales[DeviceConfig.textSizeIndex];
      TEXT_SIZE_MEDIUM = 24.0F * textScales[DeviceConfig.textSizeIndex];
      TEXT_SIZE_LARGE = 32.0F * textScales[DeviceConfig.textSizeIndex];
      TEXT_SIZES = new int[]{(int)TEXT_SIZE_SMALL, (int)TEXT_SIZE_MEDIUM, (int)TEXT_SIZE_LARGE};
      // Created last because the constructor reads TEXT_SIZES. Size 8 gives the small size.
      DEFAULT = new TextMetrics(0, 0, 8);
   }
}
