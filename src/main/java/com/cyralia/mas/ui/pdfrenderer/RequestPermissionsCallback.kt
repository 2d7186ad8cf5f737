/*
 * Handles the results of Pract's permission request. A grant creates the app directory and starts
 * the download, a rationale request offers the app settings screen, and a denial shows a toast.
 */
package com.cyralia.mas.ui.pdfrenderer

import unnamed.AppUtils
import unnamed.PermissionHelper
import unnamed.SettingsPrompt

class RequestPermissionsCallback (
    private val activity                     : Pract,
    private val pdfName                      : String

) :   PermissionHelper.PermissionListener {

    override fun onAllGranted() {
        activity.apply {
            // Checks the permissions again before creating the directory and downloading.
            if(allPermissionsGranted()) {
                AppUtils.createAppDir()
                activity.startDownload(pdfName)
            }
        }
    }
    override fun onShowRationale() {
        activity.apply {
            // The dialog's second action does nothing.
            val permissionListener  =  {}
            showPermissionDialog({ openAppSettings(SettingsPrompt()) }, permissionListener)
        }
    }

    override fun onDenied()   = activity.showToast("You have denied certain permissions that Example App requires")
    
    
}
