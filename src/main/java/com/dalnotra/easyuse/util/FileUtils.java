/*
 * Deletes files and directory trees, and writes or reads one Java-serialized object per file;
 * failures are logged and reported by return value.
 */
package com.dalnotra.easyuse.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件工具：删除文件或目录，对象的序列化读写
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 删除文件；目录连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        // listFiles gives null for a plain file, which ends the recursion. Children go first
        // because File.delete cannot remove a non-empty directory, and only the top item's result
        // is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * 写入失败返回false
     */
    public static boolean writeObject(Object data, File file) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
            return true;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return false;
        }
    }

    /**
     * 读取失败返回null
     */
    public static Serializable readObject(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A missing file, a changed class or corrupt data gives null, as does a stored null,
            // so the two cannot be told apart.
            return (Serializable) in.readObject();
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }
}
