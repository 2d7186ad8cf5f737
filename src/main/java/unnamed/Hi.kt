package unnamed

/**
 * Each Header annotation gives the label for its field. Every field defaults to an empty string.
 */
data class Hi(
    @field:Header("Emp Name")
    var EmpName: String = "",
    @field:Header("Emp ID")
    var EmpID: String = "",
    @field:Header("Emp Designation")
    var EmpDesignation: String = "",
    @field:Header("Group")
    var Group: String = "",
    @field:Header("App Type")
    var AppType: String = "",
    @field:Header("Status Date")
    var StatusDate: String = "",
    @field:Header("Status")
    var Status: String = "",
    @field:Header("Remarks")
    var Remarks: String = "",
    @field:Header("HEADER_NAME")
    var HEADER_NAME: String = ""
)
