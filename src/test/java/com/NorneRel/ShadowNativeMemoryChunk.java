/*
 * Stands in on the host for the memory calls of Fresco's NativeMemoryChunk. Each allocation
 * becomes a Java byte array, stored in a sorted map under a made-up start address. A copy or read
 * finds its chunk as the entry with the greatest start not above the address, then indexes the
 * array by the difference. Every method locks on the class, so the pipeline's threads use the map
 * one at a time.
 */
package com.NorneRel;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * The host's part for Fresco's native memory (libimagepipeline.so, built for phones only): the
 * chunks the image pipeline allocates are kept in Java arrays, addressed as the library does.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final TreeMap<Long, byte[]> MEMORY = new TreeMap<>();
    /**
     * Addresses start at 4096 and each allocation moves on by size plus 16, so even zero-size
     * chunks get distinct keys; for example, 100 bytes at 4096 leave next at 4212.
     */
    private static long next = 4096;

    /**
     * Replaces the class's static initializer with an empty body, so it does not run on the host.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 16;
        MEMORY.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        MEMORY.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(from);
        // An address of 4150 in the chunk that starts at 4096 copies from index 54.
        System.arraycopy(chunk.getValue(), (int) (from - chunk.getKey()), to, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(to);
        System.arraycopy(from, offset, chunk.getValue(), (int) (to - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        // Copies through a temporary array, so the result is right even when source and
        // destination overlap inside one chunk.
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> chunk = MEMORY.floorEntry(from);
        return chunk.getValue()[(int) (from - chunk.getKey())];
    }
}
