package com.pelnefen.game.base.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * The files of a game's folders: copies, moves, removals, listings, digests, and text written in a
 * given charset. Paths in listings are relative to a base folder, with '/' between their parts.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** A file of a listing, as a saved-file list shows it: its path, size and time in seconds. */
    public static final class FileItem {
        public final String filePath;
        public final long size;
        public final long createTime;

        FileItem(String filePath, long size, long createTime) {
            this.filePath = filePath;
            this.size = size;
            this.createTime = createTime;
        }
    }

    public static boolean copyFile(String fromPath, String toPath) {
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes everything that is left in the stream to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Renames the file, or copies and deletes it where a rename can't move it. */
    public static boolean moveFile(String fromPath, String toPath) {
        if (new File(fromPath).renameTo(new File(toPath))) {
            return true;
        }
        return copyFile(fromPath, toPath) && deleteFile(fromPath);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Deletes the folder; with recursive, everything in it first. */
    public static boolean deleteDir(File dir, boolean recursive) {
        File[] files = dir.listFiles();
        if (recursive && files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file, true);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    public static boolean makeDirs(File dir) {
        return dir.mkdirs();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** The extension of the file's name with its dot (".png"), or "" where it has none. */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    /** The whole file, or null where it can't be read. */
    public static byte[] readBytes(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes (or appends) the text in the charset, UTF-8 where none is given; false where it fails. */
    public static boolean writeString(String path, String data, String encoding, boolean append) {
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(data.getBytes(TextUtils.isEmpty(encoding) ? "utf-8" : encoding));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The MD5 of the file's bytes, as 32 lower-case hex digits. */
    public static String getFileMd5(File file) {
        return digest(file.getAbsolutePath(), "MD5");
    }

    /** The SHA-1 of the file's bytes, as 40 lower-case hex digits. */
    public static String digest(String path) {
        return digest(path, "SHA-1");
    }

    private static String digest(String path, String algorithm) {
        byte[] bytes = readBytes(new File(path));
        if (bytes == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(bytes);
            return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The paths, relative to basePath, of everything below the folder: files and folders alike. */
    public static List<String> listFileNames(File dir, String basePath) {
        List<String> names = new ArrayList<>();
        for (File file : listAll(dir, new ArrayList<>())) {
            names.add(relativePath(file, basePath));
        }
        return names;
    }

    /** The files below the folder (folders left out), with paths relative to basePath. */
    public static ArrayList<FileItem> getFileItems(File dir, String basePath) {
        ArrayList<FileItem> items = new ArrayList<>();
        for (File file : listAll(dir, new ArrayList<>())) {
            if (file.isFile()) {
                items.add(new FileItem(relativePath(file, basePath), file.length(), file.lastModified() / 1000));
            }
        }
        return items;
    }

    private static List<File> listAll(File dir, List<File> into) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                into.add(file);
                if (file.isDirectory()) {
                    listAll(file, into);
                }
            }
        }
        return into;
    }

    private static String relativePath(File file, String basePath) {
        String path = file.getAbsolutePath();
        String base = new File(basePath).getAbsolutePath() + File.separator;
        return (path.startsWith(base) ? path.substring(base.length()) : file.getName()).replace(File.separatorChar, '/');
    }
}
