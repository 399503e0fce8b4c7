package com.example.oaoffice.message.emoticons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Unzips a zip stream into the given destination directory.
     *
     * @param zipFileInputStream
     *            The input zip stream
     * @param destDirectory
     *            The destination directory
     * @throws IOException
     *             if unzip failed
     */
    public static void unzip(InputStream zipFileInputStream,
                             String destDirectory) throws IOException {
        // The directory is created before the isDirectory check, so a missing destination is made
        // here, while a path that already exists as a plain file is rejected below.
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        if (!destDir.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + destDir);
        }

        if (zipFileInputStream == null) {
            throw new IOException("InputStream is null");
        }

        // Resolved once, so every entry is compared against the same canonical form of the
        // destination.
        String canonicalDest = destDir.getCanonicalPath();

        // create zipinputstream to unzip the file
        ZipInputStream zis = new ZipInputStream(zipFileInputStream);
        try {

        ZipEntry ze = null;
        while ((ze = zis.getNextEntry()) != null) {
            // create file fileName for current ZipEntry
            String fileName = ze.getName();
            // The entry name is appended unchanged, so names like "../x" or absolute paths are
            // only caught by the canonical check below.
            fileName = destDir.getAbsolutePath() + File.separator + fileName;

            // reject entries that would be written outside the destination
            String canonicalEntry = new File(fileName).getCanonicalPath();
            // The separator suffix matters: with destination "/data/emo", the entry path
            // "/data/emoji/a.png" starts with "/data/emo" but not with "/data/emo/", so it is
            // rejected. An entry "../a.png" resolves to "/data/a.png" and is rejected as well.
            if (!canonicalEntry.equals(canonicalDest)
                    && !canonicalEntry.startsWith(canonicalDest + File.separator)) {
                throw new IOException("Entry is outside of the target dir: "
                        + ze.getName());
            }

            // create directories
            if (ze.getName()
                    .charAt(ze.getName().length() - 1) == File.separatorChar) {
                File file = new File(fileName);

                if (!file.exists()) {
                    if (!file.mkdirs()) {
                        throw new IOException("Unable to create folder "
                                + file);
                    }
                }

                // if it was a file to be extracted
            } else {
                // FileOutputStream does not create parent folders, so a missing folder of a
                // file entry is created here before the file is opened.
                File parent = new File(fileName).getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("Unable to create folder " + parent);
                }
                FileOutputStream fos = new FileOutputStream(fileName);
                try {
                    byte[] bytes = new byte[1024];
                    int length;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((length = zis.read(bytes)) != -1) {
                        fos.write(bytes, 0, length);
                    }

                    // close the zipentry
                    zis.closeEntry();
                } finally {
                    fos.close();
                }
            }
        }
        } finally {
            zis.close();
        }
    }
}
