/*
 * Shows one recorded route in a full-height bottom sheet, with its date and stats, an osmdroid map
 * of the path, and buttons to share, open a full map or go back. Arguments set by newInstance are
 * read in onViewCreated, which binds the views and fills the stats. onResume then draws the path
 * and decides between the open and locked map through updateProState. Sharing renders the content
 * layout into a PNG in the cache and hands a FileProvider URI to a chooser-less ACTION_SEND
 * intent.
 */
package app.route.details

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.tracker.support.ColorRes
import app.tracker.support.DrawableRes
import app.tracker.support.IdRes
import app.tracker.support.LayoutRes
import app.tracker.support.StatFormatter
import app.tracker.support.StringRes
import app.tracker.support.StyleRes
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes.full_map.FullMapActivity
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.subscriptions.SubscriptionActivity
import model.Route
import app.config.ConfigHolder
import com.orhanobut.hawk.Hawk
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import permissions.PermissionRequester
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView

class RouteDetailsFragment : BottomSheetDialogFragment() {

    companion object {

        private val storagePermissions: Array<String> = when {
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ->
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else ->
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        /**
         * The keys "ROUTE_TAG" and "IS_PRO_TAG" must stay identical to the ones read back in
         * onViewCreated, or the sheet opens with no route and as non-pro.
         */
        fun newInstance(route: Route, isPro: Boolean): RouteDetailsFragment {
            val fragment =
                RouteDetailsFragment()
            fragment.setArguments(
                bundleOf(
                    "ROUTE_TAG" to route,
                    "IS_PRO_TAG" to isPro
                )
            )
            return fragment
        }
    }

    /**
     * Set by injection in onCreate, before onViewCreated uses it to build the view model; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var vmFactory: RouteDetailsViewModel.Factory

    /**
     * Stays null when the arguments lack a route; then no stats are filled and onResume stops
     * before touching the map.
     */
    private var route: Route? = null
    private var isPro = false

    private var dateView: TextView? = null
    private var distanceView: TextView? = null
    private var maxSpeedView: TextView? = null
    private var averageSpeedView: TextView? = null
    private var durationView: TextView? = null

    private var backButton: ImageView? = null
    private var shareButton: ImageView? = null
    private var mapButton: MaterialButton? = null
    private var mapView: MapView? = null

    var contentLayout: ConstraintLayout? = null
    private var lockOverlay: FrameLayout? = null
    private var scrollView: NestedScrollView? = null
    private var promoView: TextView? = null
    private var subscribeButton: MaterialButton? = null

    lateinit var viewModel: RouteDetailsViewModel

    /**
     * Both callbacks default to do-nothing objects so they are never null and can be invoked
     * without checks.
     */
    private var onCancelAction: (() -> Unit) = EmptyAction

    private var onDoneAction: (() -> Unit) = NoOpAction

    /**
     * Default-locale formatters: the date-time one fills the date line, the time-only one titles
     * the map markers.
     */
    private val dateTimeFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * Holds the share subscription so it can be disposed together with any others added here.
     */
    private val disposables: CompositeDisposable =
        CompositeDisposable()

    /**
     * osmdroid's MapView must be told about pause and resume to stop and restart its tile loading
     * and sensors.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    /**
     * The picture goes to the app's own cache, which needs no permission, so the request asks for
     * none and is granted at once. A picture that could not be written shares nothing. Any failure
     * while capturing or starting the share, including a zero-sized view, is printed and swallowed.
     */
    fun shareScreenshot() {
        disposables.add(
            PermissionRequester(
                requireActivity()
            ).request()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ granted ->
                    if (granted) {
                        try {
                            val shareIntent =
                                Intent(Intent.ACTION_SEND)
                            shareIntent.putExtra(
                                Intent.EXTRA_STREAM,
                                contentLayout?.let { captureViewAsUri(it) } ?: return@subscribe)
                            // Without this flag the receiving app could not open the content URI
                            // that FileProvider issued.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            shareIntent.type = "image/png"
                            startActivity(
                                shareIntent
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, LogErrorAction)
        )
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        // Map drags would otherwise be taken by the scroll view and scroll the sheet; returning
        // false lets the map still handle the gesture. In the locked state updateProState replaces
        // this listener, which is why it runs after this line.
        mapView?.setOnTouchListener { v, event ->
            Log.v("RouteDetailsFragment", "CHILD TOUCH")
            scrollView?.requestDisallowInterceptTouchEvent(true)
            false
        }
        // Nothing is drawn until both a context and a route exist.
        val ctx = context ?: return
        val safeRoute = route ?: return
        mapView?.getZoomController()
            ?.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        updateProState()
        mapView?.isNestedScrollingEnabled = false
        val mapController = mapView?.getController()
        // The zoom level comes from the route via StatFormatter, so longer routes can start
        // further out.
        mapController?.setZoom(StatFormatter.Companion.getZoomForDistance(safeRoute))
        val routePoints = safeRoute.points
        // An empty route adds no line or markers; the map keeps only the zoom set above.
        if (routePoints.isNotEmpty()) {
            val geoPoints = ArrayList<GeoPoint>()
            for (point in safeRoute.points) {
                geoPoints.add(
                    GeoPoint(
                        point.latitude,
                        point.longitude
                    )
                )
            }

            val polyline =
                Polyline()
            polyline.setPoints(geoPoints)
            polyline.getOutlinePaint()
                .setColor(
                    androidx.core.content.ContextCompat.getColor(
                        requireContext(),
                        ColorRes.routeLine
                    )
                )
            polyline.getOutlinePaint().setStrokeWidth(15f)

            mapView?.getOverlayManager()?.add(polyline)

            // Inside this branch the list is non-empty, so the zero start values are always
            // replaced by the first and last recorded points.
            val first = GeoPoint(
                0.0,
                0.0
            )
            if (safeRoute.points.isNotEmpty()) {
                first.setLatitude(
                    safeRoute.points[0].latitude
                )
                first.setLongitude(
                    safeRoute.points[0].longitude
                )
            }

            val last = GeoPoint(
                0.0,
                0.0
            )
            if (safeRoute.points.isNotEmpty()) {
                last.setLatitude(
                    safeRoute.points.last()
                        .latitude
                )
                last.setLongitude(
                    safeRoute.points.last()
                        .longitude
                )
            }

            // The map is centred on the start point, not on the middle of the route, so the finish
            // of a long route may start off-screen.
            mapController?.setCenter(first)

            val startMarker = Marker(mapView)
            startMarker.setPosition(first)
            startMarker.setIcon(
                androidx.core.content.ContextCompat.getDrawable(
                    ctx,
                    DrawableRes.startMarker
                )
            )
            // A marker gets a title only when its date exists, made of the label string, a space
            // and the time in HH:mm form.
            safeRoute.startDate
                ?.let {
                    startMarker.setTitle(
                        getString(StringRes.startLabel) + " " + timeFormat.format(it)
                    )
                }
            mapView?.getOverlays()?.add(startMarker)

            val endMarker = Marker(mapView)
            endMarker.setPosition(last)
            endMarker.setIcon(
                androidx.core.content.ContextCompat.getDrawable(
                    ctx,
                    DrawableRes.finishMarker
                )
            )
            safeRoute.endDate
                ?.let {
                    endMarker.setTitle(
                        getString(StringRes.finishLabel) + " " + timeFormat.format(it)
                    )
                }
            mapView?.getOverlays()?.add(endMarker)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and built by the injected factory.
        viewModel =
            ViewModelProvider(
                this,
                vmFactory
            ).get(
                RouteDetailsViewModel::class.java
            )
        route =
            arguments?.getParcelable("ROUTE_TAG")
        isPro = arguments?.getBoolean(
            "IS_PRO_TAG",
            false
        ) ?: false
        dateView = view.findViewById(IdRes.date)
        distanceView = view.findViewById(IdRes.distance)
        maxSpeedView = view.findViewById(IdRes.duration)
        averageSpeedView = view.findViewById(IdRes.averageSpeed)
        durationView = view.findViewById(IdRes.stats)
        backButton = view.findViewById(IdRes.back)
        shareButton = view.findViewById(IdRes.share)
        mapButton = view.findViewById(IdRes.openMap)
        mapView = view.findViewById(IdRes.map)
        contentLayout = view.findViewById(IdRes.content)
        lockOverlay = view.findViewById(IdRes.lockOverlay)
        scrollView = view.findViewById(IdRes.scroll)
        promoView = view.findViewById(IdRes.promo)
        subscribeButton = view.findViewById(IdRes.subscribe)
        // Stats are filled only when both the route and a context exist; a missing start date
        // clears the date text instead of leaving the layout's placeholder.
        route?.let { safeRoute ->
            context?.let { context ->
                (safeRoute.startDate?.let { dateView?.setText(dateTimeFormat.format(it)) } ?: run {
                    dateView?.setText("")
                })
                distanceView?.setText(StatFormatter.Companion.formatRouteDistance(safeRoute, context))
                maxSpeedView?.setText(StatFormatter.Companion.formatRouteMaxSpeed(safeRoute, context))
                averageSpeedView?.setText(
                    StatFormatter.Companion.formatRouteAverageSpeed(
                        safeRoute,
                        context
                    )
                )
                durationView?.setText(StatFormatter.Companion.formatRouteDuration(safeRoute))
            }
        }

        backButton?.setOnClickListener {
            dismiss()
        }

        shareButton?.setOnClickListener {
            shareScreenshot()
        }

        mapButton?.setOnClickListener {
            // With no route the button does nothing.
            route?.let {
                startActivity(
                    FullMapActivity.Companion.newIntent(
                        requireActivity(),
                        it
                    )
                )
            }
        }
    }

    /**
     * The sheet's FrameLayout exists only once the dialog is shown, so sizing is deferred to the
     * show listener. The try block covers registering the listener, not the later call to
     * configureBottomSheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            dialog.setOnShowListener(
                { d -> configureBottomSheet(d as BottomSheetDialog) })
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(
                Exception("Bottom dialog height is wrong. Sorry!")
            )
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the injected factory is in place before any
        // restored state is handled.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        val context = context
        if (context !=
            null
        )
            // Loads the shared config from the default preferences; with no context yet, the load
            // is skipped.
            ConfigHolder.getConfig()
                .load(
                    context,
                    PreferenceManager.getDefaultSharedPreferences(
                        context
                    )
                )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
            : View? {
        return inflater.inflate(LayoutRes.routeDetails, container, false)
    }

    /**
     * Placeholder for onDoneAction.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
            //No-op
        }
    }

    /**
     * Placeholder for onCancelAction.
     */
    private object EmptyAction : () -> Unit {
        override fun invoke() {
            // Do nothing
        }
    }

    /**
     * Error consumer for the share subscription; without one, an error would go to RxJava's global
     * handler as an OnErrorNotImplementedException.
     */
    private object LogErrorAction : (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Writes to the fixed name images/shared_image.png in the activity's cache, so each share
     * overwrites the previous picture. PNG is lossless, so the quality value 100 has no effect.
     * The authority string must match a FileProvider declared for the app whose paths include this
     * folder; otherwise getUriForFile throws IllegalArgumentException. That exception is not an
     * IOException, so it reaches the catch in shareScreenshot. Only an IOException yields a null
     * result here.
     */
    private fun saveBitmap(bitmap:Bitmap): Uri? {
        var bmpUri: Uri? = null
        try {
            val file =  File(activity?.cacheDir, "images")
            file.mkdirs()
            val imageFile = File(file, "shared_image.png")
            val out = FileOutputStream(imageFile)
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                out
            )
            out.flush()
            out.close()
            bmpUri = FileProvider.getUriForFile(
                requireContext(),
                "com.fenteno.fileprovider", imageFile
            )
        } catch (e: IOException) {
            Log.d(
                "RouteDetailsFragment",
                "IOException while trying to write file for sharing: "
            )
        }
        return bmpUri
    }

    /**
     * The bitmap has the view's current size, so the view must already be laid out. A zero width
     * or height makes createBitmap throw.
     */
    private fun captureViewAsUri(view:View): Uri?{
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val background = view.background
        // Filling the bitmap first keeps transparent parts of the layout from showing as
        // transparent in the PNG; white is used when the view has no background.
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        view.draw(canvas)

        return saveBitmap(bitmap)
    }

    /**
     * Takes the full display height in pixels, for example 2340 on a 1080×2340 screen. The host
     * context must be an Activity, or the cast throws ClassCastException.
     */
    private fun computeSheetHeight(): Int {
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager
            .defaultDisplay
            .getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Giving the sheet the display height and forcing STATE_EXPANDED makes it open at full screen,
     * not at the default peek height.
     */
    private fun configureBottomSheet(dialog: BottomSheetDialog) {
        val sheet =
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
        val behavior =
            BottomSheetBehavior.from(sheet)
        val params = sheet.layoutParams
        val height = computeSheetHeight()
        params?.height = height
        sheet.layoutParams = params
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

    }

    /**
     * Returning true from the touch listener consumes every touch, so the map cannot be panned.
     * That replaces the listener set in onResume.
     */
    private fun showLockedState() {
        mapView?.setMultiTouchControls(false)
        lockOverlay?.visibility = VISIBLE
        mapView?.setOnTouchListener { _, _ -> true }

        // The overlay and the subscribe button open the same subscription screen with the same
        // arguments.
        lockOverlay?.setOnClickListener {
            val context = requireContext()
            startActivity(
                SubscriptionActivity.Companion.newIntent(
                    context,
                    false,
                    "ROUTE"
                )
            )
        }

        subscribeButton?.setOnClickListener {
            val context = requireContext()
            startActivity(
                SubscriptionActivity.Companion.newIntent(
                    context,
                    false,
                    "ROUTE"
                )
            )
        }

        // Sharing and the full map are hidden so locked content can't be exported or viewed
        // elsewhere.
        shareButton?.visibility = GONE
        mapButton?.visibility = GONE
    }

    /**
     * Three outcomes: a pro user gets no promo and full controls. A non-pro user whose stored
     * launch count is below 10, for example 9, sees the promo and full controls. At 10 or more
     * they get the locked map. A missing count reads as 0.
     */
    private fun updateProState() {
        if (isPro) {
            promoView?.visibility = GONE
        } else {
            val launchCount =
                Hawk.get(
                    "SPEEDOMETER_LAUNCH_COUNT",
                    0
                )
            // Non-pro users past the launch limit get the locked map
            if (launchCount >= 10) {
                promoView?.visibility = GONE
                showLockedState()
                return
            }
            promoView?.visibility = VISIBLE
            promoView?.setOnClickListener {
                showInfoDialog()
            }
        }
        showMapControls()
    }

    /**
     * Reverses the visibility and zoom changes of showLockedState. It does not replace the map's
     * touch listener.
     */
    private fun showMapControls() {
        mapView?.setMultiTouchControls(true)
        mapButton?.visibility = VISIBLE
        lockOverlay?.visibility = GONE
        shareButton?.visibility = VISIBLE
    }

    /**
     * Opened by tapping the promo text; OK only dismisses the dialog.
     */
    private fun showInfoDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(), StyleRes.alertDialog)
        builder.setTitle(
            getString(StringRes.promoDialogTitle)
        )
        builder.setMessage(
            getString(StringRes.promoDialogMessage)
        )
        builder.setPositiveButton(
            android.R.string.ok
        ) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }
}
