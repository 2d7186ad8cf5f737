package unnamed

/** The settings listener the screens pass when they send the user to the app's settings. */
class SettingsPrompt : PermissionHelper.SettingsListener
