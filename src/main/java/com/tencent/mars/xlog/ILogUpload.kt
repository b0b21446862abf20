/*
 * Contract for uploading the logs found at a given file path.
 */
package com.tencent.mars.xlog

interface ILogUpload {
    fun upload(filePath: String)
}
