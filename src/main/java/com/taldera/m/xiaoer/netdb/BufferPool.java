/*
 * Hands out byte buffers from a preallocated array and marks each PooledBuffer as in use until
 * release is called with the index stored on it. Allocation resumes scanning just after the slot
 * handed out most recently, so slots are reused round-robin rather than always from the front.
 * Both acquire and release lock on the buffers array.
 */
package com.taldera.m.xiaoer.netdb;

public class BufferPool {

    private PooledBuffer[] buffers;
    private int bufferSize;
    private int count;
    private int lastIndex;

    public BufferPool(int bufferSize, int count) {
        this.lastIndex = 0;
        this.count = count;
        this.bufferSize = bufferSize;
        buffers = new PooledBuffer[count];
        for (int i = 0; i < count; i++) {
            this.buffers[i] = new PooledBuffer(this);
            this.buffers[i].data = new byte[bufferSize + 4];
            this.buffers[i].length = 0;
            this.buffers[i].inUse = false;
        }
    }

    /**
     * Returns null when length exceeds bufferSize or every slot is in use; otherwise it records
     * length and index on the chosen buffer so the caller can release it later. Example with count
     * 4 and lastIndex 2: slot 3 is tried first, then 0, 1 and 2.
     */
    public PooledBuffer acquire(int length) {
        synchronized (buffers) {
            if (length > bufferSize) return null;

            PooledBuffer pooledBuffer;
            for (int i = lastIndex + 1; i < count; i++) {
                pooledBuffer = buffers[i];
                if (!pooledBuffer.inUse) {
                    lastIndex = i;
                    pooledBuffer.length = length;
                    pooledBuffer.inUse = true;
                    pooledBuffer.index = i;
                    return pooledBuffer;
                }
            }
            // we run out of slots and the search does not wrap around
            for (int i = 0; i <= lastIndex; i++) {
                pooledBuffer = buffers[i];
                if (!pooledBuffer.inUse) {
                    lastIndex = i;
                    pooledBuffer.length = length;
                    pooledBuffer.inUse = true;
                    pooledBuffer.index = i;
                    return pooledBuffer;
                }
            }
            // we have ran out of slots
            return null;
        }
    }

    public void release(int index) {
        if (index > count) {
            NetUtil.debugLog("netBuffer", "netBufFree falid. The index is " + index);
            return;
        }
        synchronized (buffers) {
            buffers[index].inUse = false;
            buffers[index].length = 0;
        }
    }
}
