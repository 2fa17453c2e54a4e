/*
 * Statistics screen with a list of saved routes, four summary tiles, a banner ad and a close
 * button. onCreate injects vmFactory. onViewCreated then builds a fragment-scoped RoutesViewModel
 * and observes two streams: one fills the shared adapter with route lists, and the other writes a
 * FullStat's four strings into the tiles. Tapping a tile opens a TitleBottomSheet built from
 * viewModel.summary, tapping a route opens RouteDetailsFragment, and the close button finishes the
 * host activity. Each view creation also runs the launch-counter check for ReviewHelper.
 */
package app.routes.ui

import ads.BannerAds
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.route.details.RouteDetailsFragment
import app.tracker.support.R
import com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main.TitleBottomSheet
import dagger.android.support.AndroidSupportInjection
import com.orhanobut.hawk.Hawk
import review.ReviewHelper

class StatisticsFragment : Fragment(), LifecycleOwner {


    /**
     * Set in onViewCreated; every use goes through ?., so a view id missing from the layout is
     * skipped rather than crashing.
     */
    var recyclerView: RecyclerView? = null

    lateinit var viewModel: RoutesViewModel

    var firstInfoText: TextView? = null
    var secondInfoText: TextView? = null
    var thirdInfoText: TextView? = null
    var fourthInfoText: TextView? = null

    private var firstInfoLayout: RelativeLayout? = null
    private var secondInfoLayout: RelativeLayout? = null
    private var thirdInfoLayout: RelativeLayout? = null
    private var fourthInfoLayout: RelativeLayout? = null

    private var closeButton: ImageView? = null

    /**
     * Built once per fragment instance, not once per view, so it outlives view recreation; rows
     * start from an empty ArrayList until the first emission.
     */
    val adapter: RouteListAdapter = RouteListAdapter(ArrayList()) { route ->
        val fragmentManager = requireActivity().supportFragmentManager
        // Null routes from the adapter are ignored, so no dialog opens.
        if (route != null) {
            RouteDetailsFragment.newInstance(route, true)
                .show(fragmentManager, "RouteDetailsFragment")
        }
    }

    /**
     * Sheet text is the summary's routes value, a dash, then the label: with routes 5 and a label
     * of Routes it reads "5 - Routes".
     */
    private fun showFirstInfo(view: View) {
        // If summary is null, the template shows the literal "null".
        TitleBottomSheet.Companion
            .newInstance("${viewModel.summary?.routes} - ${getString(R.string.vol_fast_route)}")
            .show(requireActivity().supportFragmentManager,
                "InfoBottomFragment")
    }

    /**
     * Same layout as the first sheet, built from summary.maxSpeed; the third and fourth sheets use
     * averageSpeed and distance.
     */
    private fun showSecondInfo(view: View) {
        TitleBottomSheet.Companion
            .newInstance("${viewModel.summary?.maxSpeed} - ${getString(R.string.current_max_sp)}")
            .show(requireActivity().supportFragmentManager,
                "InfoBottomFragment")
    }

    private fun showThirdInfo(view: View) {
        TitleBottomSheet.Companion
            .newInstance("${viewModel.summary?.averageSpeed} - ${getString(R.string.current_avg_sp)}")
            .show(requireActivity().supportFragmentManager,
                "InfoBottomFragment")
    }

    private fun showFourthInfo(view: View) {
        TitleBottomSheet.Companion
            .newInstance("${viewModel.summary?.distance} - ${getString(R.string.vol_dist)}")
            .show(requireActivity().supportFragmentManager,
                "InfoBottomFragment")
    }

    /**
     * Finishes the whole host activity, not just this fragment; nothing happens when the fragment
     * is detached and activity is null.
     */
    private fun closeScreen(view: View) {
        activity?.finish()
    }


    companion object {
        /**
         * Sets no arguments bundle, so everything the screen shows comes from the view model.
         */
        fun create(): StatisticsFragment = StatisticsFragment()
    }

    // Asks for an in-app review when the stored launch counter is 2, then bumps the counter.
    private fun maybeRequestReview() {
        // The review is requested only when the stored counter is exactly 2. The counter is bumped
        // on every call, so later calls skip the request.
        val count = Hawk.get("LAUNCH_AFTER_PURCHASE_COUNT", 0)
        // Example: a stored 1 skips the request and saves 2; the next call requests and saves 3,
        // so the check no longer matches while only this code changes the counter.
        if (count == 2) {
            // The callback's argument is only logged at error level; nothing else reacts to it.
            ReviewHelper.companion.requestReview(requireContext(), requireActivity()) {
                Log.e("InAppReviewHelper", it.toString())
            }
        }
        // Reads the counter again instead of reusing count.
        Hawk.put("LAUNCH_AFTER_PURCHASE_COUNT",
            Hawk.get("LAUNCH_AFTER_PURCHASE_COUNT", 0) + 1)
    }

    /**
     * Written by StatisticsFragmentInjector.injectViewModelFactory and read once, in
     * onViewCreated.
     */
    lateinit var vmFactory: RoutesViewModel.RoutesViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before onViewCreated, because vmFactory is lateinit and reading it
        // unset throws UninitializedPropertyAccessException.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_route_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.rv_rd_routes)

        firstInfoText = view.findViewById(R.id.tv_rd_i_first)
        secondInfoText = view.findViewById(R.id.tv_rd_i_second)
        thirdInfoText = view.findViewById(R.id.tv_rd_i_third)
        fourthInfoText = view.findViewById(R.id.tv_rd_i_fourth)

        firstInfoLayout = view.findViewById(R.id.rl_rd_i_first)
        secondInfoLayout = view.findViewById(R.id.rl_rd_i_second)
        thirdInfoLayout = view.findViewById(R.id.rl_rd_i_third)
        fourthInfoLayout = view.findViewById(R.id.rl_rd_i_fourth)

        closeButton = view.findViewById(R.id.iv_rd_close)

        // Passing this as the owner scopes the ViewModel to this fragment, not to the activity.
        viewModel = ViewModelProvider(this, vmFactory)[RoutesViewModel::class.java]

        // Each emission carries its payload in value. as? checks only that the payload is a List,
        // so the element type is not verified here.
        viewModel.getRoutesLiveData().observe(this, Observer { data ->
            if (data != null) {
                // Null values or an empty wrapper value are ignored, so the previous list stays on
                // screen.
                (data.value as? List<model.Route>)?.let { routes ->
                    recyclerView?.layoutManager =
                        LinearLayoutManager(requireContext())

                    // Rebinds the layout manager and adapter on each emission, replacing the ones
                    // set at the end of onViewCreated.
                    recyclerView?.adapter = adapter

                    adapter.routes = routes
                    // Rebinds every row, because the whole list is replaced.
                    adapter.notifyDataSetChanged()

                    // Reloaded from resources on every emission.
                    val controller: LayoutAnimationController =
                        AnimationUtils.loadLayoutAnimation(requireContext(),
                            R.anim.layout_animation_from_bottom)

                    recyclerView?.layoutAnimation = controller
                    // Replays the bottom-up entry animation each time new routes arrive.
                    recyclerView?.scheduleLayoutAnimation()
                }
            }
        })
        BannerAds.showBanner(view.findViewById(R.id.bannerbaseresult2), activity)
        // Only a FullStat payload is used; its routes, maxSpeed, averageSpeed and distance fill
        // the first to fourth tiles in that order, and any other payload is ignored.
        viewModel.getRouteResults().observe(this, Observer { data ->
            if (data != null) {
                (data.value as? app.tracker.support.FullStat)?.let { result ->
                    firstInfoText?.text = result.routes
                    secondInfoText?.text = result.maxSpeed
                    thirdInfoText?.text = result.averageSpeed
                    fourthInfoText?.text = result.distance
                }
            }
        })

        // The tile sheets read viewModel.summary at tap time, not the FullStat values shown in the
        // tiles.
        firstInfoLayout?.setOnClickListener { showFirstInfo(it) }
        secondInfoLayout?.setOnClickListener { showSecondInfo(it) }
        thirdInfoLayout?.setOnClickListener { showThirdInfo(it) }
        fourthInfoLayout?.setOnClickListener { showFourthInfo(it) }

        closeButton?.setOnClickListener { closeScreen(it) }

        // Set here so the list can lay out with an empty adapter before the first emission.
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter

        // Runs on every view creation, so each recreation also counts toward the launch counter.
        maybeRequestReview()
    }
}
