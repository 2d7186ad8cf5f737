package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName annotation gives the JSON key of its field. Every field defaults to an empty string.
 */
data class EmployeeRecord(
    @field:SerializedName("Emp Name")
    var empName: String = "",
    @field:SerializedName("Emp ID")
    var EmpID: String = "",
    @field:SerializedName("Emp Designation")
    var designation: String = "",
    @field:SerializedName("Group")
    var Group: String = "",
    @field:SerializedName("App Type")
    var appType: String = "",
    @field:SerializedName("Status Date")
    var statusDate: String = "",
    @field:SerializedName("Status")
    var status: String = "",
    @field:SerializedName("Remarks")
    var remarks: String = "",
    @field:SerializedName("HEADER_NAME")
    var HEADER_NAME: String = ""
)
