/*
 * Handles two kinds of click on the dashboard activity, chosen by mode. Mode 0 builds a
 * user-detail view from stored preferences, shows it as a white tooltip under the anchor view and
 * raises the overlay. Any other mode validates the feedback form held in the dashboard view model.
 * Only when both checks pass does it encrypt the form into a request packet and submit it
 * asynchronously, with the reply going to a FeedbackResponseHandler.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.github.florent37.viewtooltip.ViewTooltip
import com.cyralia.mas.R
import com.cyralia.mas.ui.dashboard.Dact
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import unnamed.AppUtils.dpToPx
import unnamed.AppUtils.logMessage

/**
 * mode is fixed at construction, so each instance always takes the same branch: 0 selects the
 * tooltip, and any other value selects the feedback submission.
 */
class DialogClickListener(private val activity: Dact, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                with(activity) {
                    filtersPending = false
                    // The view is inflated without a parent because the tooltip, not a layout,
                    // hosts it as its custom view.
                    val tooltipBinding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(activity), R.layout.user_detail_lay, null, false) as UserDetailLayBinding
                    // The last login time is stored encrypted
                    val lastLogin =
                        SessionManager.repository?.prefsStore?.let {
                            // Without stored preferences there is no last login: it reads as "".
                            CryptoUtils.decryptString(it.prefs?.getString("last_login", "") ?: "")
                        }
                    // A blank or missing value hides the label rather than showing an empty login
                    // time.
                    if (lastLogin.isNullOrBlank()) {
                        tooltipBinding.lastLoginTv.visibility = View.GONE
                    } else {
                        tooltipBinding.lastLoginTv.visibility = View.VISIBLE
                        tooltipBinding.lastLoginTv.text = String.format("%s %s", "Last Login :", lastLogin)
                    }
                    tooltipBinding.helloTv.text =
                        String.format("%s %s", "Hello,", SessionManager.repository?.prefsStore?.getUsername())
                    // Empties the previous tooltip, if any, before the field is pointed at the new
                    // one.
                    tooltip?.removeAllViews()
                    // Neither a timeout nor a tap hides this tooltip, so it stays until other code
                    // removes it. Its 220 by 90 size and the 10 gap are converted from dp, and the
                    // gap is negated.
                    tooltip = ViewTooltip.on(activity, dashboardBinding.anchorView)
                        .autoHide(false, 0).clickToHide(false).width(
                            dpToPx(resources, 220)
                        )
                        .height(dpToPx(resources, 90))
                        .padding(10, 10, 10, 10)
                        .customView(tooltipBinding.root).position(ViewTooltip.Position.BOTTOM)
                        .withShadow(true)
                        .color(Color.WHITE)
                        .corner(25).arrowWidth(15).arrowHeight(20)
                        .distanceWithView(-dpToPx(resources, 10)).show()
                    showOverlay()
                }
            }
            else -> {
                activity.apply {
                    val imm: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // Hides the keyboard through the window token of the focused view in the
                    // feedback dialog; with nothing focused, the token passed is null.
                    imm.hideSoftInputFromWindow(
                        feedbackDialog.currentFocus?.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                    val vm = dashboardViewModel
                    // Category is checked before feedback text; only the first failing check sets
                    // errorMessage, and nothing is sent. The spinner's "Select" row is no category.
                    when {
                        vm.feedbackType.get().isNullOrEmpty() || vm.feedbackType.get() == "Select" -> {
                            vm.errorMessage.value = "Please select category"
                        }
                        // A null feedbackText makes this expression null, and the !! then throws.
                        vm.feedbackText.get()?.trim()?.isBlank()!! -> {
                            vm.errorMessage.value = "Please enter feedback"
                        }
                        else -> {
                            // Loading is turned on before the request is built, and the response
                            // handler receives the same view model.
                            vm.setLoading(true)
                            val requestJson = JSONObject()
                            requestJson.put("EMP_ID", SessionManager.repository?.prefsStore?.getUserId())
                            requestJson.put("EMP_NAME", SessionManager.repository?.prefsStore?.getUsername())
                            // The form supplies no rating, so this field is always sent as an
                            // empty string.
                            requestJson.put("USER_RATINGS", "")
                            requestJson.put(
                                "FEEDBACK_TYPE",
                                vm.feedbackType.get()
                            )
                            requestJson.put("USER_FEEDBACK", vm.feedbackText.get()?.trim())
                            // The server receives only the encrypted, trimmed text of the inner
                            // object, wrapped under RequestPacket.
                            val requestJson1 = JSONObject()
                            requestJson1.put(
                                "RequestPacket",
                                CryptoUtils.encryptString(requestJson.toString()).trim()
                            )
                            logMessage("search encrypted json : $requestJson1")
                            val requestBody: RequestBody =
                                requestJson1.toString().toRequestBody("application/json".toMediaType())
                            // With no repository, the request is never sent.
                            SessionManager.repository?.let { repository ->
                                val handler = FeedbackResponseHandler(vm)
                                // enqueue runs the call off this thread and reports back through
                                // SubmitFeedbackCallback, which is given the handler; the
                                // repository's content type goes with the JSON body.
                                ApiClient.getApiService().submitFeedback(repository.contentType, requestBody)
                                    .enqueue(SubmitFeedbackCallback(handler))
                            }
                        }
                    }
                }
            }
        }
    }

}
