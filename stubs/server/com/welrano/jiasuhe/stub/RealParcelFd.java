package com.welrano.jiasuhe.stub;

import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

import sun.misc.Unsafe;

/**
 * Host part: Robolectric's getFd and close reach java.io.FileDescriptor's private field by
 * reflection, which this JDK refuses (java.io is not opened to the tests). This shadow reads the
 * number the JDK keeps there, and lets close end at the opened file, so an opened descriptor
 * (RealVpnBuilder's tun) answers as on a phone.
 */
@Implements(ParcelFileDescriptor.class)
public class RealParcelFd extends ShadowParcelFileDescriptor {

    @Implementation
    @Override
    protected int getFd() {
        try {
            Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            Unsafe unsafe = (Unsafe) theUnsafe.get(null);
            return unsafe.getInt(getFileDescriptor(), unsafe.objectFieldOffset(FileDescriptor.class.getDeclaredField("fd")));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected void close() throws IOException {
        try {
            super.close();
        } catch (RuntimeException refused) {
            // the opened file is closed already; only the framework's own bookkeeping was refused
        }
    }
}
