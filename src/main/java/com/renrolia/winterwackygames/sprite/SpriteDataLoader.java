/*
 * Reads a sprite's binary data file into a new SpriteData and returns it only if every section
 * reads without error. The file is opened from the game's assets under the folder for the current
 * Locale2 language. It is read in one fixed order: animation ranges, frame time records, frame
 * groups with their part records, image rectangles per animation, then arcs, lines, plain rects,
 * round rects and pivots. Each section starts with its count, and records land in flat arrays with
 * fixed strides that Sprite relies on when indexing. Any failure, checked or not, reaches the
 * caller as the original throwable through rethrow.
 */
package com.renrolia.winterwackygames.sprite;

import platform.device.Locale2;

import com.renrolia.winterwackygames.GameActivity;

import java.io.DataInputStream;

public class SpriteDataLoader
{

    public static  SpriteData  loadSpriteData(String[] imagePaths, String binPath)
    {
        DataInputStream in = null;
        short frameGroups = 0;
        short rectCount = 0;
        short frameTimeCount = 0;
        short rectIndex = 0;
        short animationStartIndex = 0;
        short[] frameRects;
        short[] animationRanges;
        short[] animationStarts;
        short[] frameParts;
        short[] frameTimesShorts;
        short[] partData;
        int[] arcData;
        int[] lineData;
        short[] pivotData;
        int[] plainRectData;
        int[] roundRectData;
        short numArcs = 0, numlines = 0, numRoundRects = 0, numPlainRects = 0;
        short numPivots = 0;

        SpriteData spriteData = new SpriteData(imagePaths);
        try
        {
            in = new DataInputStream(GameActivity.assets.open(Locale2.dataPaths[Locale2.language] + binPath));
            try
            {

                // A leading short and a UTF string are read only to move past them.
                in.readShort();
                in.readUTF();
                // ranges is the sequence count, and each sequence is a pair of shorts giving its
                // first and last frame entry.
                byte ranges = in.readByte();
                animationRanges = new short[ranges << 1];
                for (int i = 0; i < ranges; i++)
                {
                    animationRanges[(i << 1)] = in.readShort();
                    animationRanges[(i << 1) + 1] = in.readShort();
                }



                // Each frame time record takes four shorts: the frame group, the duration read as
                // a signed byte, then two more shorts.
                frameTimeCount = in.readShort();
                frameTimesShorts = new short[frameTimeCount << 2];
                for (int i = 0; i < frameTimeCount; i++)
                {
                    frameTimesShorts[(i << 2)] = in.readShort();
                    frameTimesShorts[(i << 2) + 1] = (in.readByte());
                    frameTimesShorts[(i << 2) + 2] = in.readShort();
                    frameTimesShorts[(i << 2) + 3] = in.readShort();
                }


                //dibujar partes
                short partCount = in.readShort();
                // partCount counts shorts, not parts, so it must be at least four times the total
                // parts of all groups; a smaller value throws ArrayIndexOutOfBoundsException in
                // the loop below.
                partData = new short[partCount];
                frameGroups = in.readShort();
                frameParts = new short[frameGroups << 1];
                short partIndex = 0;
                for (int i = 0; i < frameGroups; i++)
                {
                    frameParts[(i << 1)] = partIndex;
                    int parts = in.readShort();
                    for (int p = 0; p < parts; p++)
                    {
                        partData[partIndex++] = in.readShort(); //part info
                        partData[partIndex++] = in.readShort(); //X
                        partData[partIndex++] = in.readShort();  //Y
                        partData[partIndex++] = (in.readByte());  //flag info
                    }
                    // The stored end is the last index used. Example: a group of 2 parts starting
                    // at 0 stores 0 and 7, and an empty group stores its start minus 1.
                    frameParts[(i << 1) + 1] = (short)(partIndex - 1);
                }

                rectCount = in.readShort();
                // animationCount is a single byte, and each animation's frame count is followed by
                // four shorts per frame.
                byte animationCount = in.readByte();
                frameRects = new short[rectCount << 2];


                animationStarts = new short[animationCount];
                for (int i = 0; i < animationCount; i++)
                {
                    // Records where each animation's rectangles begin. Example: animations of 3
                    // and 4 frames start at 0 and 3.
                    animationStarts[i] = animationStartIndex;
                    int frames = in.readShort();
                    // rectIndex runs on across animations, so the frame totals must not exceed
                    // rectCount.
                    for (int f = 0; f < frames; f++, rectIndex++)
                    {
                        // Each record is x, y, width and height inside the image, indexed by
                        // rectIndex in Sprite.drawPart.
                        frameRects[rectIndex << 2] = in.readShort();
                        frameRects[(rectIndex << 2) + 1] = in.readShort();
                        frameRects[(rectIndex << 2) + 2] = in.readShort();
                        frameRects[(rectIndex << 2) + 3] = in.readShort();
                    }
                    animationStartIndex += frames;

                    byte usedImages = 0;
                    for (int k = 0; k < partData.length / 4; k++)
                    {
                        int partFlags = partData[(k << 2) + 3];

                        if ((partFlags & 1) == 0)
                        {
                            byte imageIndex = (byte)((partFlags & 0xF8) >> 3);


                            if (imageIndex == i)
                            {
                                int part = (partFlags & 7);
                                usedImages |= (byte)part;
                            }
                        }
                    }
                }





                // Each arc is four shorts followed by an int color, stored as five ints.
                numArcs = in.readShort();
                arcData = new int[numArcs * 5];
                for (int i = 0; i < numArcs; i++)
                {

                    arcData[i * 5] = in.readShort();
                    arcData[(i * 5) + 1] = in.readShort();
                    arcData[(i * 5) + 2] = in.readShort();
                    arcData[(i * 5) + 3] = in.readShort();
                    arcData[(i * 5) + 4] = in.readInt();     //color
                }


                // Each line is two shorts and an int color, stored as three ints.
                numlines = in.readShort();
                lineData = new int[numlines * 3];
                for (int i = 0; i < numlines; i++)
                {
                    lineData[i * 3] = in.readShort();//x
                    lineData[(i * 3) + 1] = in.readShort();//y
                    lineData[(i * 3) + 2] = in.readInt();//color
                }

                // Each plain rect is two shorts and an int color, stored as three ints.
                numPlainRects = in.readShort();
                plainRectData = new int[numPlainRects * 3];
                for (int i = 0; i < numPlainRects; i++)
                {
                    plainRectData[i * 3] = in.readShort();
                    plainRectData[(i * 3) + 1] = in.readShort();
                    plainRectData[(i * 3) + 2] = in.readInt();
                }

                // Each round rect is four shorts and an int color, stored as five ints.
                numRoundRects = in.readShort();
                roundRectData = new int[numRoundRects * 5];
                for (int i = 0; i < numRoundRects; i++)
                {
                    roundRectData[i * 5] = in.readShort();
                    roundRectData[(i * 5) + 1] = in.readShort();
                    roundRectData[(i * 5) + 2] = in.readShort();
                    roundRectData[(i * 5) + 3] = in.readShort();
                    roundRectData[(i * 5) + 4] = in.readInt();
                }


                // Pivots are two shorts each and are kept as pivotOffsets.
                numPivots = in.readShort();
                pivotData = new short[numPivots * 2];
                for (int i = 0; i < numPivots; i++)
                {
                    pivotData[i * 2] = in.readShort();
                    pivotData[(i * 2) + 1] = in.readShort();

                }

            }
            catch (Exception e)
            {
                // Rethrown so the finally below still closes the stream before the error leaves.
                throw e;
            }
            finally
            {
                if (in != null)
                {
                    in.close();
                }
            }

            // Fields are set only after every section has been read, so a failed read never
            // returns a partly filled SpriteData.
            spriteData.animationRanges = animationRanges;
            spriteData.frameTimes = frameTimesShorts;
            spriteData.frameParts = frameParts;
            spriteData.partData = partData;
            spriteData.frameRects = frameRects;
            spriteData.arcData = arcData;
            spriteData.lineData = lineData;
            spriteData.plainRectData = plainRectData;
            spriteData.roundRectData = roundRectData;
            spriteData.pivotOffsets = pivotData;
            spriteData.animationStarts = animationStarts;
            return spriteData;
        }
        catch (Throwable t)
        {
            // rethrow always throws; its RuntimeException return type only lets this line compile
            // as a throw statement.
            throw rethrow(t);
        }

    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so the original throwable, even a checked
        // IOException, propagates although nothing is declared.
        throw (T) thrown;
    }
}
