/*
 * Static file helpers over java.io: copying assets and files in 1024-byte chunks, writing and
 * reading text files, creating directories and files, summing file or directory sizes, and
 * extracting a zip archive. getFlieSize and getFileSizes call each other to walk directory trees.
 * Several helpers print IOExceptions and return a neutral value, while copyFromAssets, createFile
 * and unZipFolder let them propagate to the caller. SDCardRoot is computed once, when the class
 * loads.
 */
package cn.mellator.travel.utils;

import com.tencent.mars.xlog.DFLog;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    //用户SDCard的根目录
    public static String SDCardRoot =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * 复制接口
     *
     * @param assetManager  AssetManager
     * @param asset         asset路径
     * @param newPath       新路径
     * @param forceOverride 是否覆盖新文件
     * @throws IOException
     */
    public static void copyFromAssets(final AssetManager assetManager,
                                      final String asset, final String newPath, boolean forceOverride)
            throws IOException {

        //确定是否需要进一步拷贝文件
        final File outFile = new File(newPath);
        // Without forceOverride an existing target is kept even if its content differs from the
        // asset.
        if (!forceOverride && outFile.exists()) {
            return;
        }

        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = assetManager.open(asset);
            out = new FileOutputStream(newPath);
            final byte[] buffer = new byte[1024];
            boolean arrived = false;
            while (!arrived) {
                // 从AS中读取字节
                final int readed = in.read(buffer, 0, 1024);
                if (readed < 0) {
                    arrived = true;
                } else {
                    out.write(buffer, 0, readed);
                }
            }

            out.flush();
            // sync pushes the written bytes to the storage device before the streams are closed.
            out.getFD().sync();
        } finally {
            // The nested finally still closes the input stream when closing the output stream
            // throws.
            try {
                if (null != out) {
                    out.close();
                }
            } finally {
                if (null != in) {
                    in.close();
                }
            }
        }
    }

    /**
     * 删除文件
     *
     * @param path 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Returns false both when the path is missing and when deletion fails, for instance on
            // a directory that is not empty.
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * 携带文件名称写文件
     */
    public static void writeDataToFile(String path, String fileName, String data, boolean overlay) {
        // overlay true appends and false truncates; every call adds a trailing newline after data,
        // and IOExceptions are only printed.
        try {
            //创建文件
            File writename = new File(path, fileName);
            if (!writename.exists()) {
                File parentFile = writename.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                writename.createNewFile();  // 创建新文件
            }
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            FileOutputStream fos = new FileOutputStream(writename, overlay);
            OutputStreamWriter out = new OutputStreamWriter(fos);
            out.write(data + "\n");
            out.flush();
            out.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all lines and joins them without separators, so a file holding "a\nb" yields "ab".
     */
    public static String readFileByPath(String path, String fileName) {

        File writename = new File(path, fileName);
        StringBuffer stringBuffer = null;
        if (writename.exists()) {
            try {
                FileInputStream fis = new FileInputStream(writename);
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                stringBuffer = new StringBuffer();
                String s = "";
                while ((s = br.readLine()) != null) {
                    stringBuffer.append(s);
                }
                br.close();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing file leaves the buffer null and an empty file leaves it empty; both cases
        // return "".
        return TextUtils.isEmpty(stringBuffer) ? "" : stringBuffer.toString();
    }

    public static String getDiskCacheDir(Context context) {
        String cachePath;
        // External storage is used when it is mounted or not removable and an external cache dir
        // exists; the path returned is the storage root itself, not that cache dir. Otherwise the
        // app's internal files dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir() != null ? Environment.getExternalStorageDirectory().getAbsoluteFile().getPath() : context.getFilesDir().getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    /**
     * @Description 拷贝文件
     */
    public static int copyFile(String fromFile, String toFile) {
        try {
            // 确保目标文件所在目录存在
            File toParent = new File(toFile).getParentFile();
            if (toParent != null) {
                // Creates missing parent directories; the result of makeDir is ignored, so a
                // failure surfaces when the output stream is opened.
                makeDir(toParent.getPath());
            }

            //如果不存在就新建一个
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            // Copies until read returns 0 or -1; the method returns 0 on success and -1 on any
            // exception, such as a missing source file.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * 创建文件夹
     *
     * @param filePath 文件夹路径
     */
    public static boolean makeDir(String filePath) {
        File dir = new File(filePath);
        // True if the path already exists, even as a plain file, or if every missing directory was
        // created.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 根据路径创建文件
     *
     * @param filePath 文件路径
     */
    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // An existing file is returned untouched; otherwise parents are created before the empty
        // file.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            file.createNewFile();
        }
        return file;
    }

    /**
     * 获取文件夹下的文件
     */
    public static File[] getFiles(String filePath) {
        // listFiles returns null when the path is not a directory or cannot be read.
        return new File(filePath).listFiles();
    }

    /**
     * 取得文件大小
     */
    public static long getFlieSize(String path) {
        File f = new File(path);
        // A nonexistent path is neither a directory nor a file and yields 0; any exception during
        // a directory walk makes the whole result 0.
        if (f.isDirectory()) {
            try {
                return getFileSizes(f);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else if (f.isFile()) {
            return f.length();
        }
        return 0;
    }

    /**
     * 取得文件夹大小
     *
     * @throws Exception
     */
    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // An unreadable subdirectory gives a null list, and the resulting exception propagates up
        // to getFlieSize, which reports 0 for the entire tree.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                // Plain files go back through getFlieSize, which returns their length.
                size = size + getFlieSize(flist[i].getAbsolutePath());
            }
        }
        return size;
    }

    /**
     * 解压文件
     *
     * @param zipFilePath zip压缩包路径
     * @param extPath     解压路径
     * @throws Exception
     */
    public static void unZipFolder(String zipFilePath, String extPath) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilePath));
        // The trailing separator keeps an extraction dir of /data/out from accepting a sibling
        // such as /data/outside/x.
        String canonicalExtPath = new File(extPath).getCanonicalPath() + File.separator;
        ZipEntry zipEntry;
        String szName = "";
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            // 跳过会解压到目标目录之外的条目
            if (!new File(extPath + File.separator + szName).getCanonicalPath().startsWith(canonicalExtPath)) {
                continue;
            }
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(extPath + File.separator + szName);
                folder.mkdirs();
            } else {
                DFLog.d(TAG, extPath + File.separator + szName);
                File file = new File(extPath + File.separator + szName);
                if (!file.exists()) {
                    DFLog.d(TAG, "Create the file:" + extPath + File.separator + szName);
                    // Parent directories are created here because a file entry may appear before
                    // its directory entry.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                //读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    //从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }
}
