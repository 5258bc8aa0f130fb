package com.cynolia.mxplayer.utils;

public class utility {

    /**
     * Gives a size with one decimal and its unit: powers of 1000 (kB, MB, GB) when si, of 1024
     * (KiB, MiB, GiB) otherwise; below one unit, plain bytes such as "512 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        // exp is the largest power of unit that fits. With 1024, 1500000 gives exp 2, so MiB and
        // 1500000 / 1048576 = 1.4.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}
