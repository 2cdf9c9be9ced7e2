package sas.sipremcol.co.mar.utils;

import java.io.File;

public class ManipuladorImagen {

    /**
     * Size of the file in kilobytes, rounded up, so that only a missing or empty file gives 0.
     */
    public static long pesoKBytesFile(String path) {
        if (path == null) return 0;
        // 1 byte gives 1, 1024 gives 1, 1025 gives 2; File.length() is 0 for a missing file.
        return (new File(path).length() + 1023) / 1024;
    }
}
