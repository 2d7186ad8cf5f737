/*
 * Declares extra binding classes that only forward the root view and optional component to an
 * existing binding's constructor, so each one finds the same views by the same ids and keeps its
 * parent's setters. ActivityLogin, LoginDialog, ActivityMpin and MpinDialogLay get four density
 * variants each, LogoutDialogLay, ActivityDashboard and ActionDialog two each, and
 * SearchLayBinding reuses InputHolder.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent

/* Bindings that the mapper names besides the main one of a layout: density variants (only res/layout/ ships) and SearchLayBinding. */

class ActivityLoginHdpiBinding(root: View, component: DataBindingComponent?) : ActivityLoginBinding(root, component)

/**
 * No body of its own: the views come from ActivityLoginBinding's constructor running against the
 * given root.
 */
class ActivityLoginXhdpiBinding(root: View, component: DataBindingComponent?) : ActivityLoginBinding(root, component)

class ActivityLoginXxhdpiBinding(root: View, component: DataBindingComponent?) : ActivityLoginBinding(root, component)

class ActivityLoginXxxhdpiBinding(root: View, component: DataBindingComponent?) : ActivityLoginBinding(root, component)

/**
 * LoginDialogBinding's setViewModel is inherited, so its two-way binding of user id and password
 * works the same on every variant.
 */
class LoginDialogHdpiBinding(root: View, component: DataBindingComponent?) : LoginDialogBinding(root, component)

class LoginDialogXhdpiBinding(root: View, component: DataBindingComponent?) : LoginDialogBinding(root, component)

class LoginDialogXxhdpiBinding(root: View, component: DataBindingComponent?) : LoginDialogBinding(root, component)

class LoginDialogXxxhdpiBinding(root: View, component: DataBindingComponent?) : LoginDialogBinding(root, component)

class ActivityMpinHdpiBinding(root: View, component: DataBindingComponent?) : ActivityMpinBinding(root, component)

class ActivityMpinXhdpiBinding(root: View, component: DataBindingComponent?) : ActivityMpinBinding(root, component)

class ActivityMpinXxhdpiBinding(root: View, component: DataBindingComponent?) : ActivityMpinBinding(root, component)

class ActivityMpinXxxhdpiBinding(root: View, component: DataBindingComponent?) : ActivityMpinBinding(root, component)

/**
 * setMpinViewModel is inherited from MpinDialogLayBinding, so these variants bind their PIN fields
 * exactly as the main binding does.
 */
class MpinDialogLayHdpiBinding(root: View, component: DataBindingComponent?) : MpinDialogLayBinding(root, component)

class MpinDialogLayXhdpiBinding(root: View, component: DataBindingComponent?) : MpinDialogLayBinding(root, component)

class MpinDialogLayXxhdpiBinding(root: View, component: DataBindingComponent?) : MpinDialogLayBinding(root, component)

class MpinDialogLayXxxhdpiBinding(root: View, component: DataBindingComponent?) : MpinDialogLayBinding(root, component)

class LogoutDialogLayHdpiBinding(root: View, component: DataBindingComponent?) : LogoutDialogLayBinding(root, component)

class LogoutDialogLayXhdpiBinding(root: View, component: DataBindingComponent?) : LogoutDialogLayBinding(root, component)

class ActivityDashboardHdpiBinding(root: View, component: DataBindingComponent?) : ActivityDashboardBinding(root, component)

class ActivityDashboardXhdpiBinding(root: View, component: DataBindingComponent?) : ActivityDashboardBinding(root, component)

/**
 * Inherits InputHolder's fields, including editText with its two aliases inputField and
 * searchField.
 */
class SearchLayBinding(root: View, component: DataBindingComponent?) : InputHolder(root, component)

class ActionDialogHdpiBinding(root: View, component: DataBindingComponent?) : ActionDialogBinding(root, component)

class ActionDialogXhdpiBinding(root: View, component: DataBindingComponent?) : ActionDialogBinding(root, component)
