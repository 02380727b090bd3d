/*
 * Shows short messages either as a standard Toast or as a Toast that wraps a custom view, as set
 * in ToastConfig. The Toast is created on the first display call and reused after that, so later
 * messages replace the text of the same instance. showFormatted formats the message with optional
 * arguments and runs display on the main thread.
 */
package app.toast

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.main.MainApplication

class Toaster private constructor(val config: ToastConfig) {

    val appContext: Context = MainApplication.getApplicationContext()
    var toast: Toast? = null
    var messageView: TextView? = null
    var contentView: View? = null

    /**
     * When useToast is false, customView is used, or layoutRes is inflated instead, and messageId
     * names the TextView that gets the text. A gravity of 0 keeps the system position.
     */
    class ToastConfig(
        var useToast: Boolean,
        var customView: View? = null,
        var layoutRes: Int = 0,
        var messageId: Int = 0
    ) {
        var gravity = 0
        var xOffset = 0
        var yOffset = 0
    }

    fun display(message: String?) {
        if (toast == null) {
            // 默认使用 Toast 实现
            if (config.useToast) {
                toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT)
            } else {
                contentView = config.customView ?: LayoutInflater.from(appContext).inflate(config.layoutRes, null)
                messageView = contentView?.findViewById(config.messageId)
                toast = Toast(appContext)
                toast?.view = contentView
                toast?.duration = Toast.LENGTH_SHORT
            }
            // 设置Toast 位置参数
            if (config.gravity != 0) {
                toast?.setGravity(config.gravity, config.xOffset, config.yOffset)
            }
        }
        if(config.useToast) {
            toast?.setText(message)
        }else{
            messageView?.text = message
        }
        toast?.show()
    }

    fun showFormatted(message: String?, vararg args: Any) {
        // Null or empty messages are dropped before any formatting.
        if(TextUtils.isEmpty(message)) return
        var formattedMessage = message
        if(args.isNotEmpty()){
            formattedMessage = String.format(formattedMessage!!, *args)
        }
        // Toasts need a Looper thread, so calls from other threads are posted to the main Looper.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            display(formattedMessage)
        } else {
            mainHandler.post { display(formattedMessage) }
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Created on first access, this shared instance shows a standard Toast centred on screen
         * with no offset.
         */
        val DEFAULT by lazy {
            Toaster(ToastConfig(
                useToast = true,
            ).apply {
                gravity = Gravity.CENTER
                xOffset = 0
                yOffset = 0
            })
        }
    }
}
