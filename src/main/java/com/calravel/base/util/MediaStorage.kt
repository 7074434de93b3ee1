/*
 * Manages app media files in a folder on external storage, with a video subfolder that is created
 * on construction and again after every clear. One shared instance hands out timestamp-named paths
 * and empty files, saves downscaled JPEGs and video thumbnails, and deletes files recursively.
 * Names come from the current millisecond, so two file requests in the same millisecond get the
 * same name, and the second deletes and recreates the first.
 */
package com.calravel.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@Suppress("unused")
class MediaStorage {
    companion object {
        private val rootDir = (Environment.getExternalStorageDirectory().absolutePath + File.separator
                + "/ranchat")
        private var videoSubDir = "/video"
        private val videoDir = rootDir + File.separator +videoSubDir


        private val instance = MediaStorage()

        fun getInstance(): MediaStorage {
            return instance
        }
    }

    init {
        ensureVideoDir()
    }

    /**
     * Only builds a path; unlike newPngFile and newVideoFile, no file is created.
     */
    val newAudioFilePath: String
        get() {
            val millis = System.currentTimeMillis()
            return "$rootDir/$millis.mp3"
        }

    @Suppress("MemberVisibilityCanBePrivate")
    fun ensureVideoDir() {
        File(videoDir).mkdirs()
    }

    fun getFirstVideoFile(): File? {
        val file = File(videoDir)
        val files = file.listFiles()
        return if(files == null || files.isEmpty()) null else files[0]
    }

    fun clearAll() {
         clearDir("")
     }

    fun clearVideos() {
        clearDir(videoSubDir)
    }

    /**
     * dirName is relative to rootDir and starts with a separator, or is empty for the root itself;
     * files are deleted recursively but subfolders stay, and the video folder is ensured again at
     * the end.
     */
    fun clearDir(dirName: String){
        val home = File(rootDir + dirName)
        if (home.exists()) {
            val files = home.listFiles() ?: return
            for (file in files) {
                if (file.isDirectory) {
                    clearDir(dirName + File.separator + file.name)
                } else {
                    file.delete()
                }
            }
        }
        ensureVideoDir()
    }

    val newPngFile: File
        get() {
            var file = File(rootDir + "/" + System.currentTimeMillis() + ".png")
            createEmptyFile(file)
            return file
        }

    /**
     * Decodes a downsampled copy for a 1024×768 target, so a 4096×3072 source gets inSampleSize 4
     * and comes out at about 1024×768. The copy is written as a quality-90 JPEG in the root
     * folder, and the result is null when decoding or writing fails.
     */
    fun saveResizedImage(sourceFile: File): File? {
        var bitmap: Bitmap? = null
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        val imageFilePath = sourceFile.path
        bitmap = BitmapHelper.decodeSampled(imageFilePath, 1024, 768) ?: return null

        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(rootDir)
        myDir.mkdirs()
        val fname = "${System.currentTimeMillis()}.jpg"
        val outFile = File(myDir, fname)
        return try {
            val out = FileOutputStream(outFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
            outFile
        } catch (e: Exception) {
            null
        }

    }

    /**
     * A null bitmap leaves the file empty; IO errors are only printed, and the file is returned
     * either way.
     */
    fun saveBitmap(bitmap: Bitmap?, file: File, quality: Int): File {
        try {
            FileOutputStream(file).use { stream -> bitmap?.compress(Bitmap.CompressFormat.JPEG, quality, stream) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Any existing file is deleted first, so a reused name gives an empty file; creation errors
     * are only printed.
     */
    private fun createEmptyFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    val newVideoFile: File
        get() {
            var file = File(videoDir, "${System.currentTimeMillis()}.mp4")
            createEmptyFile(file)
            return file
        }


    /**
     * A null path gives null; otherwise a mini-kind thumbnail is written as quality-100 JPEG data
     * into a new .png-named file, and the path is returned even if no thumbnail could be made.
     */
    fun saveVideoThumbnail(videoPath: String?): String? {
        videoPath?: return null
        val file = MediaStorage.getInstance().newPngFile
        val bitmap = ThumbnailUtils.createVideoThumbnail(
                videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND)

        MediaStorage.getInstance().saveBitmap(bitmap, file, 100)
        return file.absolutePath
    }
}
