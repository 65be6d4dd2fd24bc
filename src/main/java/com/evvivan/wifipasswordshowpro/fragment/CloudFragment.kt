/*
 * Shows the signed-in user's saved Wi-Fi networks, read from a Firebase Realtime Database node, in
 * a searchable RecyclerView. Each row can be deleted or opened in a bottom-sheet menu for a QR
 * code, copying, sharing or fullscreen view. valueListener is attached in onResume and removed in
 * onStop. On each snapshot it refills filteredNetworks, mirrors it into allNetworks and reports
 * the count through the host's CloudCountCallback; filterNetworks then narrows filteredNetworks
 * again from allNetworks. onActivityCreated builds the adapter and calls initCloud before onResume
 * attaches the listener. When the list is empty a native ad is loaded, and otherwise the ad layout
 * is hidden.
 */
package com.evvivan.wifipasswordshowpro.fragment

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast

import com.flipboard.bottomsheet.commons.MenuSheetView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.evvivan.wifipasswordshowpro.FullscreenActivity
import com.evvivan.wifipasswordshowpro.MainActivity
import com.evvivan.wifipasswordshowpro.R
import com.evvivan.wifipasswordshowpro.model.Config
import com.evvivan.wifipasswordshowpro.model.NetworkModel

import kotlinx.android.synthetic.main.fragment_cloud.*

import unnamed.QrCodeEncoder

class CloudFragment : Fragment(), View.OnClickListener {
    /**
     * Replaced by initCloud once a user id is known; onResume and onStop attach and detach the
     * listener on whichever reference is current at that moment.
     */
    lateinit var databaseReference: DatabaseReference
    /**
     * The same instance is handed to NetworkAdapter, so it is only ever mutated in place and never
     * reassigned; replacing it would leave the adapter showing a stale list.
     */
    val filteredNetworks = ArrayList<NetworkModel>()
    /**
     * Unfiltered copy of the latest snapshot, used as the source that filterNetworks searches.
     */
    val allNetworks = ArrayList<NetworkModel>()


    /**
     * The value "-1" marks the signed-out state, and every check compares against it ignoring
     * case.
     */
    private var userId: String = "-1"
    private lateinit var preferences: SharedPreferences
    lateinit var networkAdapter: NetworkAdapter
    private lateinit var signInCallback: SignInCallback

    private lateinit var cloudCountCallback: CloudCountCallback
    /**
     * Loaded from "pref_show_password" (default true) and read by the adapter through
     * isShowPassword each time a row is bound.
     */
    private var showPassword = true
    val isShowPassword: Boolean
        get() = showPassword

    private val valueListener = object : ValueEventListener {
        override fun onCancelled(databaseError: DatabaseError) {

            Log.d(TAG, databaseError.message)

            // Only a signed-out user gets the list cleared and the count reset to 0; for a
            // signed-in user a cancelled read only logs and leaves the current rows on screen.
            if (userId.equals("-1", ignoreCase = true)) {
                try {
                    if (filteredNetworks.size == 0) {
                        loadAds()
                    } else {
                        adsNativeCloudLayout?.visibility = View.GONE
                    }
                } catch (e: Exception) {
                }
                cloudCountCallback.updateCount(0)
                filteredNetworks.clear()
                networkAdapter.notifyDataSetChanged()
            }
        }

        // Children that fail to map to NetworkModel are skipped. For example, three children with
        // one unreadable give a count of 2. Each kept model stores its snapshot key in cloudid,
        // which the delete button later uses to address the child.
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            filteredNetworks.clear()
            for (snapshot in dataSnapshot.children) {
                val networkModel = snapshot.getValue(NetworkModel::class.java)
                if (networkModel != null) {
                    networkModel.cloudid = snapshot.key.toString()
                    filteredNetworks.add(networkModel)
                }

            }
            cloudCountCallback.updateCount(filteredNetworks.size)
            networkAdapter.notifyDataSetChanged()


            // Because filteredNetworks was just refilled in full, copying it here resets both
            // lists to the unfiltered snapshot, so any search in progress is dropped.
            try {
                allNetworks.clear()
                allNetworks.addAll(filteredNetworks)
            } catch (e: Exception) {
            }

            // An ad is requested only when there are no networks to show.
            try {
                if (filteredNetworks.size == 0) {
                    loadAds()
                } else {
                    adsNativeCloudLayout?.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
            Log.d(TAG, "networkAdapter.notifyDataSetChanged: " + filteredNetworks.size)

        }


    }

    /**
     * The host activity is expected to implement both callback interfaces. If a cast fails, only
     * an error is logged and the lateinit field stays unset.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)

        val activity = context as? Activity

        try {
            signInCallback = activity as SignInCallback
        } catch (e: ClassCastException) {
            Log.e(TAG, activity!!.toString() + " must implement SignInCallback")
        }

        try {
            cloudCountCallback = activity as CloudCountCallback
        } catch (e: ClassCastException) {
            Log.e(TAG, activity.toString() + " must implement CloudCountCallback")
        }

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_cloud, container, false)

        // On a first creation userId is still "-1", so this points at that child until initCloud,
        // run later from onActivityCreated, rebuilds it for a signed-in user.
        databaseReference = FirebaseDatabase.getInstance()
                .getReference(Config.CLOUDPRIVATEWIFIREF).child(userId)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removing before adding keeps a single registration when onResume runs again without an
     * onStop in between. Adding the listener makes Firebase deliver the current data right away.
     */
    override fun onResume() {
        super.onResume()
        try {
            databaseReference.removeEventListener(valueListener)
        } catch (e: Exception) {
        }

        try {
            databaseReference.addValueEventListener(valueListener)
        } catch (e: Exception) {
        }

    }

    /**
     * Detaching here pairs with the attach in onResume, so no snapshots arrive while the fragment
     * is stopped.
     */
    override fun onStop() {
        super.onStop()
        try {
            databaseReference.removeEventListener(valueListener)
        } catch (e: Exception) {
        }
    }



    /**
     * Implemented by the host activity; the fragment forwards sign-in button taps to it.
     */
    interface SignInCallback {
        fun onSignInClicked()
    }


    /**
     * Caches the row views from item_network_cloud so binding avoids repeated lookups.
     */
    inner class NetworkViewHolder constructor(v: View) :
            RecyclerView.ViewHolder(v) {
        val ssidView: TextView = v.findViewById(R.id.tv_ssid)
        val passView: TextView = v.findViewById(R.id.tv_pass)
        val lockView: ImageView = v.findViewById(R.id.item_lock)
        val deleteView: View = v.findViewById(R.id.iv_delete)
    }

    /**
     * Reads whatever list it was given; in this fragment that is filteredNetworks, so
     * notifyDataSetChanged must follow every change to it.
     */
    inner class NetworkAdapter(private val networks: List<NetworkModel>) :
            RecyclerView.Adapter<NetworkViewHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): NetworkViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.item_network_cloud, viewGroup, false)


            return NetworkViewHolder(view)
        }

        override fun onBindViewHolder(networkViewHolder: NetworkViewHolder,
                                      position: Int) {
            val model = networks[position]


            // An empty psk marks an open network and gets the unlocked icon.
            if (model.psk.equals("", ignoreCase = true)) {
                networkViewHolder.lockView.setImageResource(R.drawable.ic_unlock)
            } else {
                networkViewHolder.lockView.setImageResource(R.drawable.ic_lock)
            }

            networkViewHolder.ssidView.text = model.ssid

            // Open networks show Config.NONEEDPASSWORD. Otherwise the real psk is shown, or ten
            // fixed dots when passwords are hidden, so the mask never reveals the password length.
            networkViewHolder.passView.text = if (model.psk.equals("",
                            ignoreCase = true))
                Config.NONEEDPASSWORD
            else if (isShowPassword)
                model.psk
            else
                "\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab"

            // The model is captured per bind, so a recycled row always opens the menu for its
            // current network.
            networkViewHolder.itemView.setOnClickListener { showNetworkMenu(model) }

            // Only signed-in users can delete. The child is removed by cloudid, and the row is
            // dropped locally at once; the attached listener then rebuilds both lists from the new
            // snapshot. The toast covers only exceptions thrown during the call itself.
            networkViewHolder.deleteView.setOnClickListener(
                    View.OnClickListener {
                        if (!userId.equals("-1", ignoreCase = true)) {
                            try {
                                databaseReference.child(model.cloudid)
                                        .removeValue()

                                filteredNetworks.remove(model)
                                networkAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                                Toast.makeText(context,
                                        getString(R.string.txt_network_fail),
                                        Toast.LENGTH_LONG).show()
                            }

                        }
                    })
        }

        /**
         * RecyclerView calls this on every update, so it also toggles the empty-state view as a
         * side effect.
         */
        override fun getItemCount(): Int {
            emptyData.visibility =
                    if (networks.isEmpty()) View.VISIBLE else View.GONE


            return networks.size
        }


    }

    /**
     * Registers each asset view with the ad view, fills the texts and icon, and then calls
     * setNativeAd last, once everything is registered.
     */
    private fun populateAppInstallAd(ad: NativeAppInstallAd,
                                     adView: NativeAppInstallAdView) {
        val videoController = ad.videoController

        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        adView.bodyView = adView.findViewById(R.id.appinstall_body)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
        adView.priceView = adView.findViewById(R.id.appinstall_price)
        adView.starRatingView = adView.findViewById(R.id.appinstall_stars)
        adView.storeView = adView.findViewById(R.id.appinstall_store)
        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as Button).text = ad.callToAction
        (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)

        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)

        // With video content the MediaView is used and the still image is hidden. Without video,
        // the first entry of ad.images is shown instead.
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
        } else {
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE

            val images = ad.images
            mainImageView.setImageDrawable(images[0].drawable)
        }

        // Missing optional fields are made INVISIBLE rather than GONE, so the layout keeps its
        // space.
        if (ad.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = ad.price
        }

        if (ad.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = ad.store
        }

        if (ad.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        adView.setNativeAd(ad)
    }

    /**
     * Same pattern for content ads: register the views, fill them, then setNativeAd. The image is
     * set only when at least one image exists, and the logo is hidden when absent.
     */
    private fun populateContentAd(nativeContentAd: NativeContentAd,
                                  adView: NativeContentAdView) {
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        adView.logoView = adView.findViewById(R.id.contentad_logo)
        adView.advertiserView = adView.findViewById(R.id.contentad_advertiser)

        (adView.headlineView as TextView).text = nativeContentAd.headline
        (adView.bodyView as TextView).text = nativeContentAd.body
        (adView.callToActionView as TextView).text = nativeContentAd.callToAction
        (adView.advertiserView as TextView).text = nativeContentAd.advertiser

        val images = nativeContentAd.images

        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        val logo = nativeContentAd.logo

        if (logo == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            (adView.logoView as ImageView).setImageDrawable(logo.drawable)
            adView.logoView.visibility = View.VISIBLE
        }

        adView.setNativeAd(nativeContentAd)
    }


    /**
     * Shows a dialog with the network's QR code, sized to the width of the activity's decor view.
     * requestWindowFeature has to come before setContentView, and the left icon drawable is set
     * only after show.
     */
    private fun showQrDialog(model: NetworkModel) {
        val networkQrPopup = Dialog(context)

        networkQrPopup.requestWindowFeature(Window.FEATURE_LEFT_ICON)
        networkQrPopup.setContentView(R.layout.popup_qrcode)
        networkQrPopup.setTitle(model.ssid)
        networkQrPopup.setCanceledOnTouchOutside(true)

        val qrView = networkQrPopup.findViewById<ImageView>(R.id.iv_qr_code)

        val width = activity!!.window.decorView.width
        val data: String

        // Builds the common Wi-Fi QR payload, its reserved characters escaped. For example, ssid
        // "Home" and psk "abc123" give "WIFI:S:Home;T:WPA;P:abc123;;". When psk is empty or equals
        // the empty-password text, the network is open: type nopass and P left empty.
        if (model.psk.isEmpty() || model.psk.equals(resources.getString(R.string.txt_empty_password),
                        ignoreCase = true)) {
            data = String.format("WIFI:S:%s;T:%s;P:%s;;", QrCodeEncoder.escape(model.ssid),
                    "nopass", "")
        } else {
            data = String.format("WIFI:S:%s;T:%s;P:%s;;", QrCodeEncoder.escape(model.ssid),
                    "WPA", QrCodeEncoder.escape(model.psk))
        }

        // The payload and the width are passed to QrCodeEncoder. If encoding throws
        // WriterException, the trace is printed and the dialog opens with an empty image.
        val qrCodeEncoder = QrCodeEncoder(data, null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), width)
        try {

            qrView.setImageBitmap(qrCodeEncoder.encodeAsBitmap())
        } catch (e: WriterException) {
            e.printStackTrace()
        }


        networkQrPopup.setOnDismissListener { }

        networkQrPopup.show()
        networkQrPopup.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_tab_recovery_normal)
    }

    /**
     * Builds a list-style bottom sheet titled with the SSID from bs_cloud_menu and routes each
     * item to one action for this model.
     */
    private fun showNetworkMenu(model: NetworkModel) {
        val menuSheetView =
                MenuSheetView(activity, MenuSheetView.MenuType.LIST,
                        model.ssid, object : MenuSheetView.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // The sheet is closed before any action runs, so the dialog or new screen
                        // is not stacked over it.
                        if (bottomSheetLayout.isSheetShowing) {
                            bottomSheetLayout.dismissSheet()
                        }



                        when (item.itemId) {
                            R.id.bs_action_qr -> {
                                Log.d(TAG, "bs_action_qr click")

                                // Posting through a Handler defers the dialog until this click
                                // handler has returned and the sheet dismissal has begun.
                                Handler().postDelayed({ showQrDialog(model) }, 1)

                            }

                            R.id.bs_action_copy -> {
                                // The unlabeled clip is kept in the companion object along with
                                // the shared clipboard manager.
                                clipData = ClipData.newPlainText("", model.psk)
                                clipboardManager.primaryClip = clipData
                                Toast.makeText(context,
                                        getString(R.string.txt_password_copied),
                                        Toast.LENGTH_SHORT).show()
                            }

                            // The share text is filled from a string resource with the SSID,
                            // password, app name and a store page address built from this package
                            // name.
                            R.id.bs_action_share_via -> {
                                val sendIntent = Intent()
                                sendIntent.action = Intent.ACTION_SEND
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        getString(R.string.txt_email_share_password,
                                                model.ssid, model.psk, getString(R.string.app_name),
                                                "http://play.google.com/store/apps/details?id=" + context!!.packageName))
                                sendIntent.type = "text/plain"
                                context!!.startActivity(sendIntent)
                            }

                            // The fullscreen screen receives the SSID and password as extras.
                            R.id.bs_action_fullscreen -> {

                                val intent = Intent(activity, FullscreenActivity::class.java)
                                intent.putExtra(
                                        FullscreenActivity.EXTRA_SSID,
                                        model.ssid
                                )
                                intent.putExtra(
                                        FullscreenActivity.EXTRA_PSK,
                                        model.psk
                                )
                                startActivity(intent)
                            }
                        }
                        // Returning true marks every item click as handled, including ids with no
                        // branch.
                        return true
                    }
                })
        menuSheetView.inflateMenu(R.menu.bs_cloud_menu)
        bottomSheetLayout.showWithSheetView(menuSheetView)
    }

    /**
     * Implemented by the host activity to receive the number of networks currently listed.
     */
    interface CloudCountCallback {
        fun updateCount(total: Int)
    }

    /**
     * Reads the id from MainActivity.userId and falls back to "-1" if that throws. The sign-in
     * layout is shown only when signed out. A signed-in user gets a fresh reference under
     * Config.CLOUDPRIVATEWIFIREF; a signed-out user gets an emptied list.
     */
    private fun initCloud() {
        Log.d(TAG, "CloudFragment Init Cloud Called")
        try {
            userId = MainActivity.userId
        } catch (e: Exception) {
            userId = "-1"
        }

        try {
            if (userId.equals("-1", ignoreCase = true)) {
                signInLayout.visibility = View.VISIBLE
            } else {
                signInLayout.visibility = View.GONE
            }
        } catch (e: Exception) {

        }


        if (!userId.equals("-1", ignoreCase = true)) {

            databaseReference = FirebaseDatabase.getInstance()
                    .getReference(Config.CLOUDPRIVATEWIFIREF).child(userId)
        } else {

            filteredNetworks.clear()
            try {
                networkAdapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Order matters: preferences come before the adapter reads showPassword, the adapter is set on
     * rvCloud before initCloud may notify it, and the count starts at 0 until data arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        showPassword = preferences.getBoolean(
                "pref_show_password", true)

        networkAdapter = NetworkAdapter(filteredNetworks)

        // Stored in the companion object, so every instance shares the last manager assigned.
        clipboardManager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Declares that row changes never resize the RecyclerView itself, which lets it skip
        // re-measuring.
        rvCloud.setHasFixedSize(true)


        rvCloud.layoutManager = LinearLayoutManager(context)
        rvCloud.adapter = networkAdapter

        btnSignIn.setOnClickListener(this)
        cloudCountCallback.updateCount(0)

        initCloud()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The show-password preference is re-read after the settings screen returns, and all rows
        // are rebound with it.
        if (requestCode == MainActivity.settingsRequestCode) {
            showPassword =
                    preferences.getBoolean("pref_show_password",
                            true)
            networkAdapter.notifyDataSetChanged()
        }
    }


    override fun onClick(v: View) {
        if (v.id == R.id.btnSignIn) {
            signInCallback.onSignInClicked()
        }
    }

    /**
     * Trims characters up to and including space, lowercases the query and keeps networks whose
     * lowercased SSID contains it. For example, "  Home " becomes "home" and matches "MyHome". An
     * empty query restores every network. The count is reported again, exceptions are swallowed,
     * and the result is always false.
     */
    fun filterNetworks(txt: String): Boolean {

        try {
            val query = txt.trim { it <= ' ' }.toLowerCase()
            if (!query.equals("", ignoreCase = true)) {
                filteredNetworks.clear()
                for (model in allNetworks) {
                    val text = model.ssid.toLowerCase()
                    if (text.contains(query)) {
                        filteredNetworks.add(model)
                    }
                }
            } else {
                filteredNetworks.clear()
                filteredNetworks.addAll(allNetworks)
            }

            networkAdapter.notifyDataSetChanged()
            cloudCountCallback.updateCount(filteredNetworks.size)
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * Builds a request that lists test devices and one loader for two native formats. Whichever ad
     * arrives replaces any earlier view in adPlaceHolderCloud, video starts muted, and the
     * listener shows or hides the ad container based on the load result.
     */
    fun loadAds() {
        val adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.test_device_id_1))
                .addTestDevice(getString(R.string.test_device_id_2))
                .addTestDevice(getString(R.string.test_device_id_3))
                .build()


        val builder = AdLoader.Builder(context, getString(R.string.ads_adv_2))

        val adLoader = builder.forAppInstallAd { ad ->
            try {
                val adView = layoutInflater.inflate(R.layout.ad_app_install, null) as NativeAppInstallAdView
                populateAppInstallAd(ad, adView)
                adPlaceHolderCloud.removeAllViews()
                adPlaceHolderCloud.addView(adView)
            } catch (e: Exception) {

            }
        }
                .forContentAd { ad ->
                    try {
                        val adView = layoutInflater.inflate(R.layout.ad_content, null) as NativeContentAdView
                        populateContentAd(ad, adView)
                        adPlaceHolderCloud.removeAllViews()
                        adPlaceHolderCloud.addView(adView)
                    } catch (e: Exception) {

                    }
                }.withAdListener(object : AdListener() {
                    // A failed load hides the whole ad area so no empty frame stays on screen.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        adsNativeCloudLayout?.visibility = View.GONE
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()

                        adsNativeCloudLayout?.visibility = View.VISIBLE

                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(VideoOptions.Builder().setStartMuted(true).build()).build())
                .build()
        adLoader.loadAd(adRequest)
    }

    /**
     * Members here are shared by all instances; clipboardManager is set in onActivityCreated and
     * clipData on each copy.
     */
    companion object {
        val TAG = "CloudFragment"

        lateinit var clipboardManager: ClipboardManager
        lateinit var clipData: ClipData

    }
}
