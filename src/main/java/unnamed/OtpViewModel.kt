package unnamed

import androidx.lifecycle.ViewModel

/** The OTP dialog's view model; the dialog binds it and reads nothing from it. */
class OtpViewModel : ViewModel()
