package com.welrano.jiasuhe.stub;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Host part: the platform's VPN facility. Robolectric leaves VpnService.Builder to the framework,
 * whose addAddress/addRoute need its address parser and whose establish needs the system's VPN.
 * This shadow keeps the addresses and routes the app sets up and establishes the interface as a
 * named pipe on this machine: the app's engine reads it as the tun, and what a test writes to
 * tun() arrives there as packets from the network side.
 */
@Implements(VpnService.Builder.class)
public class RealVpnBuilder {
    private static List<String> established = new ArrayList<>();
    private static File tun;
    private static ParcelFileDescriptor up;
    private final List<String> setUp = new ArrayList<>();
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        setUp.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        setUp.add("route " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        File pipe = File.createTempFile("tun", null);
        pipe.delete();
        if (new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor() != 0) {
            return null;
        }
        pipe.deleteOnExit();
        tun = pipe;
        established = new ArrayList<>(setUp);
        up = ParcelFileDescriptor.open(pipe, ParcelFileDescriptor.MODE_READ_WRITE);
        return up;
    }

    /** Addresses ("ip/prefix") and routes ("route ip/prefix") of the last interface established. */
    public static List<String> established() {
        return established;
    }

    /** The network side of the last interface established (write packets to it). */
    public static File tun() {
        return tun;
    }

    /** Whether the last interface established is still open (the app has not closed it). */
    public static boolean isUp() {
        return up != null && up.getFileDescriptor().valid();
    }

    @Resetter
    public static void reset() {
        established = new ArrayList<>();
        tun = null;
        up = null;
    }
}
