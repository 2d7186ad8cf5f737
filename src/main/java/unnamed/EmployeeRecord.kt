package unnamed

/**
 * Each Header annotation gives the label for its field. Every field defaults to an empty string.
 */
data class EmployeeRecord(
    @field:Header("Emp Name")
    var empName: String = "",
    @field:Header("Emp ID")
    var EmpID: String = "",
    @field:Header("Emp Designation")
    var designation: String = "",
    @field:Header("Group")
    var Group: String = "",
    @field:Header("App Type")
    var appType: String = "",
    @field:Header("Status Date")
    var statusDate: String = "",
    @field:Header("Status")
    var status: String = "",
    @field:Header("Remarks")
    var remarks: String = "",
    @field:Header("HEADER_NAME")
    var HEADER_NAME: String = ""
)
