/*
 * Loads the native memory library and checks buffer handles. Each non-empty buffer gets a distinct
 * non-zero handle, and a zero-size request returns 0.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeMemTest {
    @Test
    public void loadsTheLibraryAndCreatesAndFreesBuffers() {
        NativeMem.loadLibrary(RuntimeEnvironment.getApplication());
        assertTrue(NativeMem.isInitialized);

        long a = NativeMem.createBuffer(1024);
        long b = NativeMem.createBuffer(16);
        assertNotEquals(0, a);
        assertNotEquals(a, b);
        NativeMem.freeBuffer(a);
        NativeMem.freeBuffer(b);
        assertEquals(0, NativeMem.createBuffer(0));
    }
}
