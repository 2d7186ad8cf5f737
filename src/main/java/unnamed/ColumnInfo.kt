package unnamed

/** One column of a request list: its name, whether it can be chosen, and whether it is shown. */
class ColumnInfo(var colName: String, var isEnabled: String, var isSelected: String)
