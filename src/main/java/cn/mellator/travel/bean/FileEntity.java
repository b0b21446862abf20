/*
 * Bundles a form key, a file name, a File and a MIME type, and the MIME type stays generic binary
 * unless the four-argument constructor sets it. getFileBytes loads the entire file into a byte
 * array.
 */
package cn.mellator.travel.bean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 文件实体类
 */
public class FileEntity {
    public String mName;//文件key
    public String mFileName;//文件名
    public File mFile;//文件
    public String mMime = "application/octet-stream";//文件类型

    /**
     * Leaves every field except mMime null, so mFile must be assigned before getFileBytes is
     * called.
     */
    public FileEntity() {
    }

    /**
     * Copies the file in 1 KB chunks until read returns -1, so an empty file gives a zero-length
     * array and an IOException gives null. A null mFile makes FileInputStream throw a
     * NullPointerException, which this method does not catch.
     */
    public byte[] getFileBytes() {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(mFile);
            bos = new ByteArrayOutputStream();
            byte buf[] = new byte[1 * 1024];
            int length = -1;
            while ((length = fis.read(buf)) != -1) {
                bos.write(buf, 0, length);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each stream is closed in its own try, so a failure while closing the input does not
            // stop the output from being closed.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param name     文件key
     * @param fileName 文件名
     * @param file     文件
     */
    public FileEntity(String name, String fileName, File file) {
        mName = name;
        mFileName = fileName;
        mFile = file;
    }

    /**
     * @param name     文件key
     * @param fileName 文件名
     * @param file     文件
     * @param mime     文件类型
     */
    public FileEntity(String name, String fileName, File file, String mime) {
        mName = name;
        mFileName = fileName;
        mFile = file;
        mMime = mime;
    }
}
