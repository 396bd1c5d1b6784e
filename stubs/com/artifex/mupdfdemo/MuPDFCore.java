/*
 * Stand-in for the MuPDF renderer's document core (a renderer; not served by any registry). A plain
 * stand-in: it opens the file, refuses what is not a PDF and counts its page objects; it renders
 * nothing (MuPDFPageAdapter shows each page as a blank sheet).
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final int pageCount;

    public MuPDFCore(Context context, String filename) throws Exception {
        FileInputStream in = new FileInputStream(filename);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        String content = buf.toString("ISO-8859-1");
        if (!content.startsWith("%PDF")) {
            throw new Exception("Cannot open document: " + filename);
        }
        int count = 0;
        Matcher m = PAGE.matcher(content);
        while (m.find()) {
            count++;
        }
        pageCount = count;
    }

    public int countPages() {
        return pageCount;
    }

    /** The document was read whole when opened, so nothing is left to release. */
    public void onDestroy() {
    }
}
