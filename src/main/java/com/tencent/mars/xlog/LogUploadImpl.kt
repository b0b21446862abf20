/*
 * Zips a log directory into its parent directory, then posts the archive as a multipart form
 * through an asynchronous OkHttp call to a URL read from user properties. The archive's upload
 * name joins the current local time with a device id, which is cached in DeviceIdCache after the
 * first lookup. A successful response deletes the zip and the contents of the log directory.
 * Failures only print a stack trace, and transport errors also show a toast.
 */
package com.tencent.mars.xlog

import archive.ZipUtils
import common.FileHelper
import app.shared.DeviceIdCache
import app.binding.DeviceIdUtil
import app.log.LogUtils
import app.log.ToastUtils
import app.util.FileUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class LogUploadImpl : ILogUpload {

    /**
     * Returns "<time>-<device id>.zip" with the time in the yyyy-MM-dd HH:mm:ss pattern, so the
     * name contains a space and colons; the id is looked up only when DeviceIdCache holds null,
     * then stored there.
     */
    private fun appendFileName(): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = Date(System.currentTimeMillis())
        val timeStr = format.format(date)
        var uniqueId = DeviceIdCache.value
        if (uniqueId == null) {
            uniqueId = DeviceIdUtil.getUniqueId()
            LogUtils.debug("Device", "uniqueId=$uniqueId")
            DeviceIdCache.value = uniqueId
        }
        return "$timeStr-$uniqueId.zip"
    }

    override fun upload(filePath: String) {
        val fileName = appendFileName()
        val mClientBuilder = OkHttpClient.Builder()
        val mClient = mClientBuilder.build()
        val fileDir = File(filePath).parentFile
        // The archive is written beside filePath, in its parent directory, under the fixed name
        // log.zip.
        val zipFilePath = "${fileDir?.path}/log.zip"

        try {
            // zip the log directory and upload the archive as a multipart form
            ZipUtils.zip(filePath, zipFilePath)
            val boundary = UUID.randomUUID().toString()
            val requestBody = MultipartBody.Builder(boundary)
                .setType(MultipartBody.FORM)
                .addFormDataPart("key", "travel-log/${fileName}")
                .addFormDataPart(
                    "file",
                    fileName,
                    File(zipFilePath).asRequestBody("multipart/form-data".toMediaType())
                )
                .build()

            // The Authorization header carries a new random UUID on every upload.
            val request = Request.Builder()
                .header("Authorization", "Client-ID " + UUID.randomUUID())
                .url(FileUtils.readUserProperty("LOG_UPLOAD_URL", "https://log-upload.example/"))
                .method("POST", requestBody)
                .build()
            // enqueue returns at once and the callbacks run later on an OkHttp thread, so the
            // catch below covers only zipping and request building.
            mClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    ToastUtils.showText("error ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read to a string for logging, and the success toast is shown for
                    // any response, including non-2xx codes.
                    DFLog.d(TAG, "upload log result ${response.body?.string()}")
                    ToastUtils.showText("success")
                    // Only a 2xx response clears the archive and the children of the log
                    // directory; the directory itself is kept.
                    if (response.isSuccessful) {
                        //清空zip
                        val zip = FileHelper.getFile(zipFilePath)
                        FileHelper.deleteFile(zip)
                        val logDir = FileHelper.getFile(filePath)
                        if (logDir?.exists() == true && logDir.isDirectory) {
                            val files = logDir.listFiles()
                            if (files?.isNotEmpty() == true) {
                                for (file in files) {
                                    if (file.isFile) {
                                        // Deletion stops at the first file or subdirectory that
                                        // cannot be removed, and the remaining entries stay in
                                        // place.
                                        if (!file.delete()) break
                                    } else if (file.isDirectory) {
                                        if (!FileHelper.deleteDir(file)) break
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "LogUploadImpl"
    }
}
