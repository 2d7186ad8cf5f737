/*
 * Downloads a PDF, named by the "fileName" intent extra, through DownloadManager into the app
 * directory, and renders it in pdfView when the completion broadcast for that request arrives.
 * filePath is both the download destination and the file that gets rendered, so it is set in
 * onCreate before any download starts. If permissions are missing, the download is left to
 * RequestPermissionsCallback. The receiver is registered in onCreate and unregistered in
 * onDestroy, which also clears the app directory.
 */
package com.cyralia.mas.ui.pdfrenderer

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.cyralia.mas.R
import com.cyralia.mas.ui.base.BaseActivity
import java.io.File
import java.util.Locale
import unnamed.ActivityPdfRendererBinding
import unnamed.AppUtils
import unnamed.MultiCallbackAdapter
import unnamed.PermissionHelper

class Pract : BaseActivity() {

    companion object {
        const val NONE = 0

    }

    /**
     * Built as the app directory path plus the PDF name, so the PDF name must not be a path that
     * leaves that directory.
     */
    private var filePath        =   ""
    /**
     * Stays 0 until enqueue returns; the receiver renders only when a broadcast carries this id.
     */
    private var downloadId      =   0L
    private lateinit var binding:   ActivityPdfRendererBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =   DataBindingUtil.setContentView(this, R.layout.activity_pdf_renderer)
        // Missing extras throw; extras without the key give an empty name, so filePath becomes the
        // directory itself.
        val pdfName    =   intent.extras?.getString("fileName", "") ?: throw NullPointerException()
        filePath    =   StringBuilder().apply {
            append(AppUtils.appDirPath)
            append(pdfName)
        }.toString()
        
        // Registered before the download is started, so the completion broadcast for it cannot
        // arrive unheard.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        if(allPermissionsGranted())
            startDownload(pdfName)
        else
        {
            requestPermissions(PermissionHelper.required, RequestPermissionsCallback(this, pdfName))
        }

    }



    private val downloadReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent)
        {
            // The progress indicator is hidden on every completion broadcast, even for another
            // app's download id.
            dismissProgress()
            val downloadId  =   intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)

            if(this@Pract.downloadId == downloadId)
            {
                val file    =   File(filePath)
                // Opens the first page, with horizontal swiping and double-tap enabled, and sends
                // page errors to MultiCallbackAdapter(8).
                binding.pdfView.fromFile(file)
                    .password(null)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .onPageError(MultiCallbackAdapter(8))
                    .load()
            }
        }

    }


    fun startDownload(file: String)
    {
        try {
            // "live" upper-cased is "LIVE", so the first test fails and the second passes; the
            // base URL comes from the mas.download.url system property when set, or the built-in
            // default, followed by the file name.
            val filebasePath    =   when {
                "live".uppercase(Locale.ROOT).contains("UAT") -> "https://uat.portal.example:82/DownloadEnclosure/$file"
                "live".uppercase(Locale.ROOT).contains("LIVE") -> System.getProperty("mas.download.url", "https://live.portal.example:444/DownloadEnclosure/") + file
                else -> ""
            }
            // Progress is shown before the request is enqueued and is hidden either in the catch
            // block or by the receiver.
            showProgress()
            val request =   DownloadManager.Request(Uri.parse(filebasePath)).apply {
                setTitle("")
                setDescription("")
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                // The same path the receiver later opens, so the render finds the downloaded file.
                setDestinationUri(Uri.fromFile(File(filePath)))
                setAllowedOverMetered(true)
                setAllowedOverRoaming(true)
            }
            val manager =   getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.apply {
                // The id is saved so the receiver can ignore completions for other requests.
                downloadId = enqueue(request)
            }
        }
        catch (e: Exception){
            // Any exception from building or enqueueing the request hides the progress and shows a
            // toast, with no retry.
            dismissProgress()
            showToast("Something went wrong. Please try again later")
        }
    }


    override fun onDestroy() {
        super.onDestroy()

       // Pairs with the registration in onCreate; clearing the app directory deletes the
       // downloaded PDF along with it.
       unregisterReceiver(downloadReceiver)
       AppUtils.clearAppDir()
    }
}
