/*
 * Lets a test set or take away the saved-network file that the app reads, by writing or deleting
 * it under PHONE_ROOT.
 */
package com.evvivan.wifipasswordshowpro;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The saved-network file of the phone that the su stand-in serves (PHONE_ROOT, set by the build). */
public final class Phone {
    private static final File CONF = new File(System.getenv("PHONE_ROOT"), "data/misc/wifi/wpa_supplicant.conf");

    public static void write(String conf) throws IOException {
        // Files.write creates no folders, so the data/misc/wifi chain is made first.
        CONF.getParentFile().mkdirs();
        Files.write(CONF.toPath(), conf.getBytes(StandardCharsets.UTF_8));
    }

    public static void remove() {
        CONF.delete();
    }
}
