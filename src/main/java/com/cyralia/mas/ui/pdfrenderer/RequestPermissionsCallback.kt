package com.cyralia.mas.ui.pdfrenderer

import unnamed.AppUtils
import unnamed.PermissionHelper

class RequestPermissionsCallback (
    private val activity                     : Pract,
    private val pdfName                      : String

) :   PermissionHelper.Callback {

    override fun onPermissionsGranted() {
        activity.apply {
            if(hasPermissions()) {
                AppUtils.createAppDir()
                activity.startDownload(pdfName)
            }
        }
    }
    override fun onPermanentDenied() {
        activity.apply {
            val permissionListener  =  {}
            showPermissionDeniedDialog({ openAppSettings(AppSettingsCallback()) }, permissionListener)
        }
    }

    override fun onPermissionsDenied()   = activity.showMessage("You have denied certain permissions that Example App requires")
    
    
}
