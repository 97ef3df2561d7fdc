/*
 * Shows one service as a full-width card dialog with its name, description, photo, an optional
 * YouTube video and a row of contact icons, each hidden when its contact value is empty. onCreate
 * does all the work in one pass. It styles and fills the views and hides the empty contacts, then
 * hides the icon that the big main button stands in for. Clicks on contact icons and the favourite
 * icon go to the ServiceActionListener passed in at construction, which is copied into listener.
 * Each of these clicks closes the dialog afterwards. Share is the one action handled here, through
 * a system chooser.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import seltevio.watan.R
import seltevio.watan.model.Service
import com.bumptech.glide.Glide
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

/**
 * service.contacts must be non-null when the dialog is shown, because onCreate and every contact
 * click handler dereference it with !! and would throw otherwise.
 */
class ServiceDialog(
    context: Context,
    val service: Service,
    val actionListener: ServiceActionListener
) : Dialog(context) {

    /**
     * This stays null until onCreate copies actionListener into it. The click handlers read it at
     * click time through ?., so a listener assigned after onCreate gets later clicks, and a null
     * one makes the icons only dismiss.
     */
    var listener: ServiceActionListener? = null

    /**
     * The callbacks get the service plus the contact they open: onShareAction the Twitter link,
     * onContactAction the phone, onWebAction the website, onAppAction the Android app and
     * onSocialAction the Snapchat link.
     */
    interface ServiceActionListener {
        fun onShareAction(service: Service, type: String)
        fun onContactAction(service: Service, action: String)
        fun onWebAction(service: Service, action: String)
        fun onAppAction(service: Service, action: String)
        fun onSocialAction(service: Service, action: String)
        fun onFavoriteToggle(service: Service)
    }

    /** The other names the callers give [ServiceActionListener]. */
    interface Listener : ServiceActionListener
    interface onShowMoreClicked : ServiceActionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature must be requested before setContentView, because Android throws if
        // it is asked for after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.service_dialog)
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // close icon, share or an action click.
        setCancelable(false)
        listener = actionListener

        window!!.attributes.windowAnimations = R.style.DialogAnimation
        this.window?.let { window ->
            val displayMetrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            val percentageWidth = 100
            // With 100 percent on a 1080 px wide screen, 1080 * 100 / 100 = 1080, so the card
            // spans the full width. Multiplying before dividing leaves integer truncation to the
            // last step.
            val width = displayMetrics.widthPixels * percentageWidth / 100
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The transparent window background lets only the layout's own card shape show, without
        // the platform's default dialog frame behind it.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        applyTextStyle(findViewById<TextView>(R.id.textview_name) , context)
        applyTextStyle(findViewById<TextView>(R.id.textview_desc) , context)
        applyButtonFont(findViewById<TextView>(R.id.textview_call) , context)

        findViewById<TextView>(R.id.textview_name).text = service.name
        findViewById<TextView>(R.id.textview_desc).text = service.description

        findViewById<ImageView>(R.id.imageview_share).setOnClickListener {
            // Share is no contact: the card sends the service's name and link itself.
            val shareIntent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${service.name}\n${service.url}")
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)))
            dismiss()
        }

        // equals with ignoreCase false is a case-sensitive match. Only the exact string commercial
        // tints the button and the colour strip red, and any other type, "Commercial" included,
        // gets green1.
        if (service.type.equals("commercial", false)) {
            findViewById<RelativeLayout>(R.id.rel_call).backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
            findViewById<View>(R.id.view_color).backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        } else {
            findViewById<RelativeLayout>(R.id.rel_call).backgroundTintList = ContextCompat.getColorStateList(context, R.color.green1)
            findViewById<View>(R.id.view_color).backgroundTintList = ContextCompat.getColorStateList(context, R.color.green1)
        }

        // Only an empty video string hides the player. Any other value is passed to loadVideo as
        // the video id, starting at 0 seconds.
        if (service.video.toString() == "") {
            findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility = View.GONE
        } else {
            findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility = View.VISIBLE
            findViewById<YouTubePlayerView>(R.id.youtube_player_view).apply {
                enableAutomaticInitialization = true
                // loads the service's video once the player is ready
                getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                        youTubePlayer.loadVideo(service.video.toString(), 0f)
                    }

                })
            }
        }


        // Any exception thrown while starting the Glide load is swallowed, which leaves the image
        // view as the layout set it.
        try {
            Glide.with(context)
                .load(service.photo)
                .into(findViewById<ImageView>(R.id.imageview_service))
        } catch (e: Exception) {
        }

        findViewById<ImageView>(R.id.imageview_close).setOnClickListener {
            dismiss()
        }

        /*set visibility of socials and contacts of service*/
        if (service.contacts!!.getAndroidApp().toString() == "") {
            findViewById<ImageView>(R.id.imageview_app).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageview_app).visibility = View.VISIBLE
        }
        // Like the app check above, each contact icon here is shown only when the string form of
        // its value is non-empty.
        if (service.contacts!!.getTwitter().toString() == "") {
            findViewById<ImageView>(R.id.imageview_twitter).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageview_twitter).visibility = View.VISIBLE
        }
        if (service.contacts!!.snapchat.toString() == "") {
            findViewById<AppCompatImageView>(R.id.imageview_snap).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.imageview_snap).visibility = View.VISIBLE
        }
        if (service.contacts!!.website.toString() == "") {
            findViewById<ImageView>(R.id.imageview_web).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageview_web).visibility = View.VISIBLE
        }
        if (service.contacts!!.phone.toString() == "") {
            findViewById<AppCompatImageView>(R.id.imageview_call).visibility = View.GONE
        } else {
            findViewById<AppCompatImageView>(R.id.imageview_call).visibility = View.VISIBLE
        }
        if (service.contacts!!.getAndroidApp().toString() == "") {
            findViewById<ImageView>(R.id.imageview_app).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imageview_app).visibility = View.VISIBLE
        }
        // A null favorite shows as not a favourite. The icon shows the current state, and the
        // toggle is left to the listener.
        if (service.favorite == true) {
            findViewById<ImageView>(R.id.imageview_add_fav).setImageResource(R.drawable.ic_fav_red)

        } else {
            findViewById<ImageView>(R.id.imageview_add_fav).setImageResource(R.drawable.ic_add_fav)

        }
        // The main button has no listener call of its own. It delegates to an icon's handler, so
        // the callback and the dismiss both come from that handler.
        findViewById<RelativeLayout>(R.id.rel_call).setOnClickListener {
            // The main button runs the icon of the service's oneClickAction (the phone one for any
            // other value), hidden or not.
            findViewById<View>(when (service.oneClickAction) { "twitter" -> R.id.imageview_twitter; "app" -> R.id.imageview_app; "snapchat" -> R.id.imageview_snap; "website" -> R.id.imageview_web; else -> R.id.imageview_call }).callOnClick()
        }
        // Each contact handler reads its contact at click time and calls the listener before
        // dismiss, so the callback runs while the dialog is still showing.
        findViewById<ImageView>(R.id.imageview_twitter).setOnClickListener {
            listener?.onShareAction(service, service.contacts!!.getTwitter().toString())
            dismiss()
        }
        findViewById<ImageView>(R.id.imageview_web).setOnClickListener {
            listener?.onWebAction(service, service.contacts!!.website.toString())
            dismiss()
        }
        findViewById<ImageView>(R.id.imageview_app).setOnClickListener {
            listener?.onAppAction(service, service.contacts!!.getAndroidApp().toString())
            dismiss()
        }
        findViewById<AppCompatImageView>(R.id.imageview_snap).setOnClickListener {
            listener?.onSocialAction(service, service.contacts!!.snapchat.toString())
            dismiss()
        }
        findViewById<AppCompatImageView>(R.id.imageview_call).setOnClickListener {
            listener?.onContactAction(service, service.contacts!!.phone.toString())
            dismiss()
        }
        // The dialog closes right after the toggle, so the favourite icon chosen above is never
        // redrawn to show the new state.
        findViewById<ImageView>(R.id.imageview_add_fav).setOnClickListener {
            listener?.onFavoriteToggle(service)
            dismiss()
        }
        // This runs after the visibility checks so that it wins: the icon the main button stands
        // in for is hidden even when its contact is non-empty. For example, oneClickAction website
        // with a website set shows ic_web_1 on the button and hides imageview_web. A value outside
        // these five changes nothing here, so the layout's action image stays, while the main
        // button still falls back to the call icon.
        when (service.oneClickAction) {
            "twitter" -> {
                findViewById<ImageView>(R.id.imageview_action).setImageResource(R.drawable.ic_twitter_1)
                findViewById<ImageView>(R.id.imageview_twitter).visibility = View.GONE
            }

            "phone" -> {
                findViewById<ImageView>(R.id.imageview_action).setImageResource(R.drawable.ic_call)
                findViewById<AppCompatImageView>(R.id.imageview_call).visibility = View.GONE
            }

            "app" -> {
                findViewById<ImageView>(R.id.imageview_action).setImageResource(R.drawable.ic_app_1)
                findViewById<ImageView>(R.id.imageview_app).visibility = View.GONE
            }

            "snapchat" -> {
                findViewById<ImageView>(R.id.imageview_action).setImageResource(R.drawable.ic_snapchat)
                findViewById<AppCompatImageView>(R.id.imageview_snap).visibility = View.GONE
            }

            "website" -> {
                findViewById<ImageView>(R.id.imageview_action).setImageResource(R.drawable.ic_web_1)
                findViewById<ImageView>(R.id.imageview_web).visibility = View.GONE
            }
        }
    }
}
