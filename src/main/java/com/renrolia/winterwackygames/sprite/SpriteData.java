/*
 * Holds one sprite's animation tables, which SpriteDataLoader fills in field by field, plus the
 * images named by the paths given at construction. Images load separately from the tables:
 * loadImages fills images from the paths and releaseImages drops them, so the tables can stay in
 * memory while images come and go.
 */
package com.renrolia.winterwackygames.sprite;

import app.draw.BitmapImage;

public class SpriteData
{
    private String[] imagePaths;

    /**
     * Null until loadImages runs and again after releaseImages; indexed by the image index taken
     * from the part flags.
     */
    protected BitmapImage[] images;
    public short[] frameRects;
    public short[] animationStarts;
    public short[] animationRanges;
    short[] frameParts;
    public short[] frameTimes;
    public int[]  lineData;
    public int[]  arcData;
    public int[]  roundRectData;
    public int[]  plainRectData;
    public short[] pivotOffsets;
    public short[] partData;


    protected SpriteData(String[] imagePaths)
    {
        this.imagePaths = imagePaths;

    }

    //carga las imagenes usadas
    public void loadImages()
    {
        // If a load throws, only that slot stays null and the later ones still load. A null path
        // also leaves its slot null.
        images = new BitmapImage[imagePaths.length];
        // Each call builds a fresh array that replaces any earlier one.
        for (int i = 0; i < imagePaths.length; i++)
        {
            try
            {
                if (imagePaths[i] == null)
                    images[i] = null;
                else
                    images[i] = BitmapImage.load(imagePaths[i]);
            }
            catch (Exception e)
            {
                System.out.println(e.getMessage());
                System.out.println("no se puede cargar imagen: " + imagePaths[i]);
            }
        }
    }

    public void releaseImages()
    {
        // Does nothing if images were never loaded or were already released.
        if (images != null)
        {
            for (int i = 0; i < images.length; i++)
            {
                images[i] = null;
            }
            images = null;
        }
    }
}
