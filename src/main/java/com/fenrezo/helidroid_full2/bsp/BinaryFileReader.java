/*
 * Loads a whole input stream into memory, then decodes little-endian integers, floats and
 * fixed-width strings from it through one cursor that every read advances. setOffset moves the
 * cursor for random access; reads do no length check, so reading past the end throws from the
 * array access.
 */
package com.fenrezo.helidroid_full2.bsp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryFileReader
{
    private byte[] data;
    private int index;

    public BinaryFileReader(InputStream inputStream)
    {
        index = 0;
        try
        {
            final DataInputStream ds = new DataInputStream(inputStream);
            // Reads until the end of the stream: available() may report only the bytes that are
            // ready now.
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            for (int n; (n = ds.read(buffer)) != -1; )
                bytes.write(buffer, 0, n);
            data = bytes.toByteArray();
            ds.close();
        }
        catch (final IOException ex)
        {
            ex.printStackTrace();
        }
    }

    public int readByteAsInt()
    {
        // Masks off the sign, so byte 0xFF yields 255 where readByte gives -1.
        final int b1 = ((int) data[index] & 0xff);
        index++;
        return b1;
    }

    public byte readByte()
    {
        index++;
        return data[index - 1];
    }

    public int readShort()
    {
        // Little-endian: bytes 0x34 then 0x12 give 0x1234, always in the range 0 to 65535.
        final int b1 = ((int) data[index] & 0xff);
        final int b2 = (((int) data[index + 1] & 0xff) << 8);
        index += 2;
        return b1 | b2;
    }

    public int readInt()
    {
        final int b1 = ((int) data[index] & 0xff);
        final int b2 = (((int) data[index + 1] & 0xff) << 8);
        final int b3 = (((int) data[index + 2] & 0xff) << 16);
        final int b4 = (((int) data[index + 3] & 0xff) << 24);
        index += 4;
        return b1 | b2 | b3 | b4;
    }

    public float readFloat()
    {
        return Float.intBitsToFloat(readInt());
    }

    public String readString(int length)
    {
        // Text ends at the first zero byte, but the cursor always advances the full length:
        // "ab\0\0" with length 4 gives "ab" and moves 4. The platform default charset decodes the
        // bytes.
        for (int i = index; i < index + length; i++)
            if (data[i] == 0)
            {
                final String s = new String(data, index, i - index);
                index += length;
                return s;
            }

        final String s = new String(data, index, length);
        index += length;
        return s;
    }

    public void setOffset(int newOffset)
    {
        // An offset equal to data.length puts the cursor at the end; values outside the range are
        // ignored.
        if (newOffset >= 0 && newOffset <= data.length)
            this.index = newOffset;
    }

}
