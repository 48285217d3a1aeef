/*
 * Fixed-size array of flags, indexed from 0 to size minus 1, that starts all false.
 */
package com.fenrezo.helidroid_full2.bsp;

public class Bitset {
    int m_size;
    boolean[] m_bits;

    public Bitset(int count)
    {
        m_size = count;
        ClearAll();
    }

    /**
     * Resizing discards every flag already set, since it allocates a fresh array.
     */
    void Resize(int count)
    {
        m_size = count;
        ClearAll();
    }

    void Set(int i)
    {
        m_bits[i] = true;
    }

    boolean On(int i)
    {
        return (m_bits[i]);
    }

    void ClearAll()
    {
        m_bits = null;
        m_bits = new boolean[m_size];
    }

}
