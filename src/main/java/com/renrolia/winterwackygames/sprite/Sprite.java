/*
 * Plays and draws a frame animation whose data sits in a static pool shared by every Sprite and
 * keyed by the id given to the constructor, so sprites built with the same id share one SpriteData
 * and its images. A caller sets the shared clock with setTime. update then moves to the next frame
 * once the current frame's stored duration has passed, and draw renders the current frame's parts
 * at the sprite's position. setSequence picks an animation by reading its frame range, resets to
 * frame 0 and starts playing. setFrame maps an animation frame to a frame group, whose part
 * records draw either an image region or a colored shape.
 */
package com.renrolia.winterwackygames.sprite;

import app.draw.CanvasPainter;

public class Sprite
{
    /**
     * Indexed by sprite id and created on the first construction; this class only grows it, so
     * unloadData just empties a slot.
     */
    protected static SpriteData[] dataPool;
    private int dataIndex;
    private int sequence;
    private int frame;
    private int frameCount;
    private int posX, posY;
    /**
     * Clock shared by all sprites and set through setTime; update and setFrame compare it with
     * lastFrameTime.
     */
    private static long currentTime;
    private long lastFrameTime;
    private boolean playing;
    /**
     * Index of the frameParts pair for the current frame, looked up in setFrame from the first
     * short of that frame's frameTimes record.
     */
    private int frameGroup;
    /**
     * Set when the last frame of the sequence has been passed or stop is called; play and
     * setSequence clear it.
     */
    private boolean finished = false;
    /**
     * Counts completed passes of the sequence since play; update keeps looping after each pass.
     */
    private int loopCount;
    private int[] unusedInts = new int[4];
    private final byte flagMask = 15;

    public Sprite(int id, String[] imagePaths, String dataBin, int posX, int posY, int poolSize)
    {
        // The first sprite sizes the pool from poolSize. Any id past its end grows it to id + 1
        // by copying.
        if (dataPool == null)
            dataPool = new SpriteData[poolSize];
        if (id >= dataPool.length)
        {
            System.out.println("id de pool mayor al permitido.. se expande el pool de datos.. evitarlo por favor");
            SpriteData[] grown = new SpriteData[id + 1];
            for (int i = 0; i < dataPool.length; i++)
            {
                grown[i] = dataPool[i];
            }
            dataPool = grown;
        }

        try
        {
            this.dataIndex = id;
            // An existing slot wins, so later imagePaths and dataBin for the same id are ignored.
            // If loading throws, the slot stays null and the error reaches the caller.
            if (dataPool[dataIndex] == null)
                dataPool[dataIndex] = SpriteDataLoader.loadSpriteData(imagePaths, dataBin);
        }
        catch (Exception e)
        {
            System.out.println("error al tratar de crear data de sprites");
            e.printStackTrace();
            throw e;
        }

        this.posX = posX;
        this.posY = posY;

    }

    /**
     * Must be called before update each tick, because update measures elapsed time against this
     * value.
     */
    public static void setTime(long time)
    {
        currentTime = time;
    }

    public int getSequence()
    {
        return sequence;
    }

    public void setSequence(int num)
    {
        sequence = num;
        // animationRanges holds two shorts per sequence, the first and last frame entries, both
        // inclusive. Example: sequence 2 reads indexes 4 and 5, and with values 10 and 15 the
        // sequence has 6 frames.
        int startGroup = sequence << 1;
        int start = dataPool[dataIndex].animationRanges[startGroup];
        int end   = dataPool[dataIndex].animationRanges[startGroup + 1];
        frameCount = end - start + 1;
        // Setting frame 0 also resets lastFrameTime, so the first frame gets its full duration.
        setFrame(0);
        play();
    }

    public void setPosition(int x, int y)
    {
        posX = x;
        posY = y;
    }

    public void draw(CanvasPainter g)
    {
        if (dataPool[dataIndex] == null)
        {
            System.out.println("There is no data for this sprite.");
        }
        else
        {
            // A frame group covers partData from its start index to its last index inclusive, with
            // four shorts per part: image or shape number, x offset, y offset and flags.
            int start = dataPool[dataIndex].frameParts[frameGroup << 1];
            short end  = dataPool[dataIndex].frameParts[(frameGroup << 1) + 1];
            // Each pass steps four shorts: three increments in the body plus the one in the for.
            // Example: start 0 and end 7 read parts at 0 and 4, then stop at 8. A group with no
            // parts stores end as start minus 1, so nothing is drawn.
            for (int p = start; p < end; p++)
            {
                int numPart = dataPool[dataIndex].partData[p++];
                int offX    = dataPool[dataIndex].partData[p++];
                int offY    = dataPool[dataIndex].partData[p++];
                byte flags = (byte)dataPool[dataIndex].partData[p];
                drawElement(g, offX, offY, numPart, flags);
            }
        }
    }


    protected void drawPart(CanvasPainter g, int offX, int offY, byte imageIndex, int rectIndex, byte flip)
    {
        // images stays null until loadImages runs, so image parts must not be drawn before then.
        if (dataPool[dataIndex].images[imageIndex] == null)
        {
            System.out.println("There is no image for this sprite");
        }
        else
        {
            // rectIndex selects a four-short record, so record 3 starts at index 12.
            int rectPos = rectIndex * 4;
            int srcX      = dataPool[dataIndex].frameRects[rectPos++];
            int srcY      = dataPool[dataIndex].frameRects[rectPos++];
            int width     = dataPool[dataIndex].frameRects[rectPos++];
            int height    = dataPool[dataIndex].frameRects[rectPos++];
            int transform = 0;

            int x = posX + offX;
            int y = posY + offY;

            // Only flip values 1 and 2 change the transform, and they swap numbers: flip 1 passes
            // transform 2 and flip 2 passes transform 1. Any other value draws with transform 0.
            if (flip == 1)
                transform = 2;
            else if (flip == 2)
                transform = 1;

            g.drawTransformedImage(dataPool[dataIndex].images[imageIndex], srcX, srcY, width, height,
                    transform, x, y, 0);
        }
    }

    protected void drawElement(CanvasPainter g, int offX, int offY, int num, byte flags)
    {

        // Bit 0 picks an image part (0) or a shape (1), bits 3 to 7 give the image index and bits
        // 0 to 2 the flip field. Example: flags 18 (binary 10010) is an image part from image 2
        // with flip field 2, which is shifted below to flip 1.
        byte type   = (byte)(flags & 1);
        byte imageIndex = (byte)((flags & 0xF8) >> 3);
        byte flip   = (byte)(flags & 7);


        if (type == 0)
        {
            // Bit 0 is always 0 on this branch, so the shift leaves the two flip bits as a value
            // from 0 to 3.
            flip = (byte)(flip >> 1);
            drawPart(g, offX, offY, imageIndex, num, flip);
        }

        else if (flags == 1)
        {
            // Shapes are matched against the whole flags byte, so a shape only draws when bits 3
            // to 7 are zero. The value picks the shape: 1 arc outline, 3 filled arc, 5 line, 7
            // rect outline, 9 filled rect, 11 round rect outline, 13 filled round rect. Arc
            // records are five ints, and the fifth is the color.
            int pos = num * 5;
            g.setColor(dataPool[dataIndex].arcData[pos+4]);
            g.strokeArc(posX + offX, posY +
                    offY, dataPool[dataIndex].arcData[pos],
                    dataPool[dataIndex].arcData[pos + 1],
                    dataPool[dataIndex].arcData[pos + 2],
                    dataPool[dataIndex].arcData[pos + 3]);

        }

        else if (flags == 3)
        {
            int pos = num * 5;
            g.setColor(dataPool[dataIndex].arcData[pos+4]);
            g.fillArc(posX + offX, posY +
                    offY, dataPool[dataIndex].arcData[pos],
                    dataPool[dataIndex].arcData[pos + 1],
                    dataPool[dataIndex].arcData[pos + 2], dataPool[dataIndex].arcData[pos + 3]);
        }

        else   if (flags == 5)
        {
            // Line records are three ints: end x, end y and color. The start is shifted by offX
            // and offY, while the end is placed from the sprite position alone.
            int pos1 = num * 3;
            g.setColor(dataPool[dataIndex].lineData[pos1+2]);
            g.drawLine(posX + offX,
                              posY + offY,
                              posX + dataPool[dataIndex].lineData[pos1],
                    dataPool[dataIndex].lineData[pos1 + 1] + posY);
        }

        else if (flags == 7)
        {
            // Plain rect records are three ints: the two values passed after the corner, then the
            // color. The same table serves both outline and fill.
            int pos1 = num * 3;
            g.setColor(dataPool[dataIndex].plainRectData[pos1+2]);
            g.strokeRect(posX + offX,
                           posY + offY, dataPool[dataIndex].plainRectData[pos1],
                           dataPool[dataIndex].plainRectData[pos1 + 1]);
        }

        else if (flags == 9)
        {
            int pos1 = num * 3;
            g.setColor(dataPool[dataIndex].plainRectData[pos1+2]);
            g.fillRect(posX + offX,
                         posY + offY, dataPool[dataIndex].plainRectData[pos1],
                         dataPool[dataIndex].plainRectData[pos1 + 1]);
        }

        else if (flags == 11)
        {
            // Round rect records are five ints: four values passed after the corner, then the
            // color, shared by outline and fill.
            int pos = num * 5;
            g.setColor(dataPool[dataIndex].roundRectData[pos+4]);
            g.strokeRoundRect(posX + offX, posY +
                    offY, dataPool[dataIndex].roundRectData[pos],
                    dataPool[dataIndex].roundRectData[pos + 1],
                    dataPool[dataIndex].roundRectData[pos + 2],
                    dataPool[dataIndex].roundRectData[pos + 3]);
        }

        else if (flags == 13)
        {
            int pos = num * 5;
            g.setColor(dataPool[dataIndex].roundRectData[pos+4]);
            g.fillRoundRect(posX + offX, posY +
                    offY, dataPool[dataIndex].roundRectData[pos],
                    dataPool[dataIndex].roundRectData[pos + 1],
                    dataPool[dataIndex].roundRectData[pos + 2],
                    dataPool[dataIndex].roundRectData[pos + 3]);
        }

    }

    public int getFrame()
    {
        return frame;
    }

    public void setFrame(int num)
    {
        frame = num;
        lastFrameTime = currentTime;
        // Example: if sequence 1 starts at entry 8 and frame is 2, entry 10 is used and frameGroup
        // becomes frameTimes[40].
        int frameEntry = dataPool[dataIndex].animationRanges[sequence << 1] + frame;

        frameGroup = dataPool[dataIndex].frameTimes[(frameEntry << 2)];
    }

    public int getPartSpan()
    {
        // Returns the last index minus the start index of the current group, which is four per
        // part minus one. For example, 2 parts give 7 and an empty group gives -1.
        int start = dataPool[dataIndex].frameParts[frameGroup << 1];
        return (dataPool[dataIndex].frameParts[(frameGroup << 1) + 1] - start);
    }

    public void setPosX(int x)
    {
        posX = x;
    }

    public void update()
    {
        // While playing, setSequence must have run first, since frameCount stays 0 until then and
        // the modulo below would divide by zero.
        if (dataPool[dataIndex] == null)
        {
            System.out.println("There is no data for the animation");
        }
        else if (playing)
        {

            int animFrame = dataPool[dataIndex].animationRanges[(sequence << 1)] + frame;


            // The second short of the frame's frameTimes record is its duration in hundreds of
            // clock units. Example: a duration of 3 needs currentTime - lastFrameTime of at least
            // 300. At most one frame advances per call, however much time has passed.
            if ((currentTime - lastFrameTime) / 100 >= dataPool[dataIndex].frameTimes[(animFrame << 2) + 1])
            {
                lastFrameTime = currentTime;

                // The last frame marks the sequence finished and counts a loop, but playing stays
                // true and the modulo wraps to frame 0. Example: frameCount 6 and frame 5 give 6 %
                // 6 = 0. isFinished then stays true until play or setSequence.
                if (frame >= frameCount - 1)
                {
                    finished = true;
                    loopCount++;
                }

                setFrame((frame + 1) % frameCount);
            }
        }
    }

    public void setPosY(int y)
    {
        posY = y;
    }

    public int getPosY()
    {
        return posY;
    }

    public void play()
    {
        finished = false;
        loopCount = 0;
        playing = true;
    }

    public void stop()
    {
        finished = true;
        playing = false;
    }

    public boolean isFinished()
    {
        return finished;
    }

    /**
     * Loads images into the shared SpriteData, so every sprite with this id sees them; drawPart
     * needs this call first.
     */
    public void loadImages()
    {
        dataPool[dataIndex].loadImages();
    }

    public void releaseImages()
    {
        // Drops the images for every sprite that shares this id.
        dataPool[dataIndex].releaseImages();
    }

    public void unloadData()
    {
        // Empties the shared slot. draw and update then only print a message, while methods that
        // read the slot's fields throw NullPointerException. A new Sprite with this id loads the
        // data again.
        dataPool[dataIndex] = null;
    }

    public int getLoopCount()
    {
        return loopCount;
    }
}
