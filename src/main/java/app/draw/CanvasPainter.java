/*
 * Translates J2ME drawing calls onto an Android Canvas through one shared Paint whose style and
 * stroke width every shape and text call resets through style. Positions are shifted by anchor
 * flags through left and top, and the clip rectangle is tracked in fields because the canvas is
 * never queried for it. The constructor's single save gives setClip a state to restore to, so
 * setClip replaces the clip while clipRect only narrows it.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * J2ME Graphics over an android.graphics.Canvas. Anchors are J2ME's: HCENTER 1, VCENTER 2,
 * LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; 0 stands for TOP | LEFT.
 */
public class CanvasPainter {
   private final Canvas canvas;
   private final Paint paint = new Paint();
   private TextMetrics font = TextMetrics.getDefault();
   private int clipX;
   private int clipY;
   private int clipWidth;
   private int clipHeight;

   public CanvasPainter(Canvas canvas) {
      this.canvas = canvas;
      this.paint.setColor(0xFF000000);
      this.clipWidth = canvas.getWidth();
      this.clipHeight = canvas.getHeight();
      canvas.save();
   }

   public void setColor(int rgb) {
      // The alpha byte is forced to 0xFF, so any alpha bits in rgb are ignored.
      this.paint.setColor(0xFF000000 | rgb);
   }

   public void setRgb(int red, int green, int blue) {
      // Each channel is masked to 8 bits, so 300 for red becomes 44.
      this.setColor((red & 255) << 16 | (green & 255) << 8 | blue & 255);
   }

   public void setFont(TextMetrics font) {
      this.font = font;
   }

   private Paint style(Paint.Style style) {
      this.paint.setStyle(style);
      // Stroke width 0 draws hairlines one pixel wide.
      this.paint.setStrokeWidth(0.0F);
      return this.paint;
   }

   public void fillRect(int x, int y, int width, int height) {
      this.canvas.drawRect((float)x, (float)y, (float)(x + width), (float)(y + height), this.style(Paint.Style.FILL));
   }

   // Covers width + 1 by height + 1 pixels, as J2ME's drawRect.
   public void strokeRect(int x, int y, int width, int height) {
      // The 0.5 offsets put the hairline on pixel centres so each edge lands on whole pixels.
      this.canvas.drawRect((float)x + 0.5F, (float)y + 0.5F, (float)(x + width) + 0.5F, (float)(y + height) + 0.5F, this.style(Paint.Style.STROKE));
   }

   public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      // J2ME gives arc diameters while Android takes corner radii, hence the halving.
      this.canvas.drawRoundRect(new RectF((float)x, (float)y, (float)(x + width), (float)(y + height)), (float)arcWidth / 2.0F, (float)arcHeight / 2.0F, this.style(Paint.Style.FILL));
   }

   public void strokeRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      this.canvas.drawRoundRect(new RectF((float)x + 0.5F, (float)y + 0.5F, (float)(x + width) + 0.5F, (float)(y + height) + 0.5F), (float)arcWidth / 2.0F, (float)arcHeight / 2.0F, this.style(Paint.Style.STROKE));
   }

   // J2ME angles run counter-clockwise from three o'clock, Android's clockwise.
   public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      // Android's start is -(startAngle + arcAngle) with the same sweep: startAngle 0, arcAngle 90
      // gives start -90, drawn clockwise from twelve to three o'clock, the quarter J2ME draws
      // counter-clockwise from three to twelve. true joins the ends to the centre, filling a pie
      // slice.
      this.canvas.drawArc(new RectF((float)x, (float)y, (float)(x + width), (float)(y + height)), (float)(-(startAngle + arcAngle)), (float)arcAngle, true, this.style(Paint.Style.FILL));
   }

   public void strokeArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
      this.canvas.drawArc(new RectF((float)x, (float)y, (float)(x + width), (float)(y + height)), (float)(-(startAngle + arcAngle)), (float)arcAngle, false, this.style(Paint.Style.STROKE));
   }

   public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
      Path path = new Path();
      path.moveTo((float)x1, (float)y1);
      path.lineTo((float)x2, (float)y2);
      path.lineTo((float)x3, (float)y3);
      path.close();
      this.canvas.drawPath(path, this.style(Paint.Style.FILL));
   }

   public void drawLine(int x1, int y1, int x2, int y2) {
      this.canvas.drawLine((float)x1 + 0.5F, (float)y1 + 0.5F, (float)x2 + 0.5F, (float)y2 + 0.5F, this.style(Paint.Style.STROKE));
   }

   private static int left(int x, int width, int anchor) {
      // HCENTER is checked before RIGHT: x 120 with width 40 gives 100 centred, 80 right-aligned,
      // otherwise 120; halving an odd width rounds down.
      return (anchor & 1) != 0 ? x - width / 2 : ((anchor & 8) != 0 ? x - width : x);
   }

   private static int top(int y, int height, int anchor) {
      // Same rule vertically with VCENTER 2 and BOTTOM 32; BASELINE is not checked, so an image
      // anchored on it is placed as if by TOP.
      return (anchor & 2) != 0 ? y - height / 2 : ((anchor & 32) != 0 ? y - height : y);
   }

   public void drawImage(BitmapImage image, int x, int y, int anchor) {
      this.canvas.drawBitmap(image.bitmap, (float)left(x, image.getWidth(), anchor), (float)top(y, image.getHeight(), anchor), null);
   }

   /**
    * J2ME drawRegion for the transforms the game uses: 0 none, 1 flipped vertically, 2 flipped
    * horizontally.
    */
   public void drawTransformedImage(BitmapImage image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      int left = left(x, width, anchor);
      int top = top(y, height, anchor);
      // The save and restore bracket the translate and flip, leaving the clip state as setClip
      // expects.
      this.canvas.save();
      this.canvas.translate((float)left, (float)top);
      if(transform == 1) {
         // Mirroring about half the height keeps the flipped region inside the same width by
         // height box at left, top; any transform other than 1 or 2 draws unflipped.
         this.canvas.scale(1.0F, -1.0F, 0.0F, (float)height / 2.0F);
      } else if(transform == 2) {
         this.canvas.scale(-1.0F, 1.0F, (float)width / 2.0F, 0.0F);
      }
      this.canvas.drawBitmap(image.bitmap, new Rect(srcX, srcY, srcX + width, srcY + height), new Rect(0, 0, width, height), null);
      this.canvas.restore();
   }

   // Text is drawn left to right as given: ArabicShaper hands it over in visual order.
   public void drawString(String text, int x, int y, int anchor) {
      Paint paint = this.style(Paint.Style.FILL);
      paint.setTextSize((float)this.font.getTextSize());
      paint.setFakeBoldText(this.font.isBold());
      paint.setAntiAlias(true);
      int width = (int)paint.measureText(text);
      float baseline = (float)y;
      // Android draws text from a baseline with a negative ascent: TOP moves the baseline down by
      // the ascent, BOTTOM up by the descent, VCENTER by half their sum, and BASELINE keeps y.
      if((anchor & 64) == 0) {
         if((anchor & 32) != 0) {
            baseline -= paint.descent();
         } else if((anchor & 2) != 0) {
            baseline -= (paint.ascent() + paint.descent()) / 2.0F;
         } else {
            baseline -= paint.ascent();
         }
      }
      this.canvas.drawTextRun(text, 0, text.length(), 0, text.length(), (float)left(x, width, anchor), baseline, false, paint);
      // Anti-aliasing is turned off again so shapes drawn with the shared paint stay aliased.
      paint.setAntiAlias(false);
   }

   public void setClip(int x, int y, int width, int height) {
      // Restoring to the constructor's saved state drops the previous clip before the new one is
      // applied, and saving again leaves a state for the next call.
      this.canvas.restore();
      this.canvas.save();
      this.canvas.clipRect(x, y, x + width, y + height);
      this.clipX = x;
      this.clipY = y;
      this.clipWidth = width;
      this.clipHeight = height;
   }

   public void clipRect(int x, int y, int width, int height) {
      // Intersects the tracked rectangle: clip 0,0,240,320 with 200,300,100,100 leaves
      // 200,300,40,20; rectangles that miss give width or height 0.
      int right = Math.min(this.clipX + this.clipWidth, x + width);
      int bottom = Math.min(this.clipY + this.clipHeight, y + height);
      this.clipX = Math.max(this.clipX, x);
      this.clipY = Math.max(this.clipY, y);
      this.clipWidth = Math.max(0, right - this.clipX);
      this.clipHeight = Math.max(0, bottom - this.clipY);
      this.canvas.clipRect(x, y, x + width, y + height);
   }

   public int getClipX() {
      return this.clipX;
   }

   public int getClipY() {
      return this.clipY;
   }

   public int getClipWidth() {
      return this.clipWidth;
   }

   public int getClipHeight() {
      return this.clipHeight;
   }
}
