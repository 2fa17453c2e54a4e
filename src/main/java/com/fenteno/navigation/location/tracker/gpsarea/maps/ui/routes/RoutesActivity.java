/*
 * Shows the saved routes in a RecyclerView and deletes routes after the user confirms. onCreate
 * finds the views, gets a RoutesViewModel from the injected factory, and observes the repository's
 * routes LiveData through RoutesLoadedCallback. The adapter's select and delete callbacks open a
 * details dialog or a confirmation dialog. A confirmed delete observes a second LiveData whose
 * result, through DeleteRouteHandler, removes the row and refreshes the total in the subtitle. On
 * creation the screen also asks for in-app review info, and on the fifth launch counted in Hawk
 * storage it requests a review and logs the outcome to analytics.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.routes;

import com.google.android.gms.tasks.Task;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import adapter.RoutesAdapter;

import ads.BannerAds;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.RouteSummary;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.route.details.RouteDetailsFragment;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.Route;

import review.ReviewHelper;

import com.orhanobut.hawk.Hawk;

import app.tracker.support.AnimRes;
import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;
import app.tracker.support.StatFormatter;
import app.tracker.support.StringRes;
import app.tracker.support.StyleRes;

import theme.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

public final class RoutesActivity extends AppCompatActivity implements LifecycleOwner {
    public static final Companion Companion = new Companion(null);
    private RoutesAdapter adapter;
    private ImageView backButton;
    private TextView emptyView;
    private ReviewManager reviewManager;
    private RecyclerView routesList;

    /**
     * Public so that RoutesActivityInjector can assign it. It must be set before onCreate, because
     * getVmFactory throws while it is null.
     */
    public RoutesViewModel.Factory viewModelFactory;
    public RoutesViewModel viewModel;
    private TextView subtitleView;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The extra key written here has to match the key that onCreate reads, or the flag falls
         * back to false.
         */
        public final Intent createIntent(Context context, boolean isProVersion) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, RoutesActivity.class);
            intent.putExtra("IS_PRO_VERSION", isProVersion);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Given to the adapter as its delete action. It opens the confirmation dialog and deletes
     * nothing by itself, and a null route is ignored.
     */
    final class RouteDeleteRequestCallback extends Lambda implements Function1 {
        public final void onDeleteRequested(Route route) {
            if (route != null) {
                RoutesActivity.requestDeleteRoute(RoutesActivity.this, route);
            }
        }

        @Override
        public Object invoke(Object obj) {
            onDeleteRequested((Route) obj);
            return Unit.INSTANCE;
        }

        RouteDeleteRequestCallback() {
            super(1);
        }
    }

    /**
     * Given to the adapter as its select action. The view model is read when the user taps a row,
     * so this only works after onCreate has assigned it. A null route shows nothing.
     */
    final class RouteSelectedCallback extends Lambda implements Function1 {
        public final void onRouteSelected(Route route) {
            FragmentManager fragmentManagerSupport = RoutesActivity.this.getSupportFragmentManager();
            RoutesActivity routesActivity = RoutesActivity.this;
            if (route != null) {
                RouteDetailsFragment.Companion.newInstance(route, routesActivity.getViewModel().isProVersion())
                        .show(fragmentManagerSupport, "RouteDetailsFragment");
            }
        }

        @Override
        public Object invoke(Object obj) {
            onRouteSelected((Route) obj);
            return Unit.INSTANCE;
        }

        RouteSelectedCallback() {
            super(1);
        }
    }

    final class RoutesLoadedCallback extends Lambda implements Function1 {
        /**
         * If the data is null, the views stay as they were. An empty list shows the empty view and
         * hides the list with INVISIBLE, so the list keeps its layout space. A non-empty list
         * uses GONE for the empty view.
         */
        public final void onRoutesLoaded(RouteSummary routeSummary) {
            List list = (List) routeSummary.getData();
            if (list != null) {
                RoutesActivity routesActivity = RoutesActivity.this;
                if (!list.isEmpty()) {
                    View emptyView = routesActivity.getEmptyView();
                    if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }
                    ViewGroup routesList = routesActivity.getRoutesList();
                    if (routesList != null) {
                        routesList.setVisibility(View.VISIBLE);
                    }
                    // The adapter is attached again on every non-empty load, before its routes are
                    // replaced and refreshed.
                    RecyclerView routesList2 = routesActivity.getRoutesList();
                    if (routesList2 != null) {
                        routesList2.setAdapter(routesActivity.getAdapter());
                    }
                    routesActivity.getAdapter().setRoutes(list);
                    routesActivity.getAdapter().refresh();
                    // The layout animation is set and scheduled on every non-empty load, so the
                    // rows animate in again each time the data changes.
                    LayoutAnimationController loadLayoutAnimation =
                            AnimationUtils.loadLayoutAnimation(routesActivity, AnimRes.layout_animation);
                    ViewGroup routesList3 = routesActivity.getRoutesList();
                    if (routesList3 != null) {
                        routesList3.setLayoutAnimation(loadLayoutAnimation);
                    }
                    ViewGroup routesList4 = routesActivity.getRoutesList();
                    if (routesList4 != null) {
                        routesList4.scheduleLayoutAnimation();
                    }
                    RoutesActivity.refreshSubtitle(routesActivity, list);
                } else {
                    View emptyView2 = routesActivity.getEmptyView();
                    if (emptyView2 != null) {
                        emptyView2.setVisibility(View.VISIBLE);
                    }
                    ViewGroup routesList5 = routesActivity.getRoutesList();
                    if (routesList5 != null) {
                        routesList5.setVisibility(View.INVISIBLE);
                    }
                    // An empty list clears the total from the subtitle too.
                    RoutesActivity.refreshSubtitle(routesActivity, list);
                }
            }
            // Runs after the data branch, so a summary that carries both a non-empty list and an
            // error ends with the empty view shown and the list hidden.
            if (routeSummary.getError() != null) {
                RoutesActivity routesActivity2 = RoutesActivity.this;
                View emptyView3 = routesActivity2.getEmptyView();
                if (emptyView3 != null) {
                    emptyView3.setVisibility(View.VISIBLE);
                }
                ViewGroup routesList6 = routesActivity2.getRoutesList();
                if (routesList6 != null) {
                    routesList6.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public Object invoke(Object obj) {
            onRoutesLoaded((RouteSummary) obj);
            return Unit.INSTANCE;
        }

        RoutesLoadedCallback() {
            super(1);
        }
    }

    /**
     * OK dismisses the dialog and starts the deletion in deleteRouteConfirmed. Cancel only
     * dismisses it, and the route stays in the list.
     */
    private final void showDeleteDialog(Route route) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, StyleRes.dialog_theme);
        builder.setTitle(StringRes.delete_route_confirmation);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
            RoutesActivity.deleteRouteConfirmed(this, route, dialogInterface, which);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
            RoutesActivity.dismissDialog(dialogInterface, which);
        });
        builder.show();
    }

    /**
     * Wraps the formatted total in parentheses only when it is not empty. For example, if the
     * formatter returns "12.3 km", the text is the routes title followed by " (12.3 km)". An empty
     * total leaves the title with a trailing space.
     */
    private final void updateSubtitle(List<Route> list) {
        String summary = StatFormatter.Companion.formatTotalDistance(list, this);
        if (summary.length() != 0) {
            summary = "(" + summary + ")";
        }
        TextView textView = this.subtitleView;
        if (textView != null) {
            textView.setText(getString(StringRes.routes_title) + " " + summary);
        }
    }

    public final RoutesAdapter getAdapter() {
        return this.adapter;
    }

    public final TextView getEmptyView() {
        return this.emptyView;
    }

    public final RecyclerView getRoutesList() {
        return this.routesList;
    }

    /**
     * Throws Kotlin's uninitialized-property exception if called before onCreate assigns the view
     * model. The return of null after it is never reached.
     */
    public final RoutesViewModel getViewModel() {
        RoutesViewModel routesViewModel = this.viewModel;
        if (routesViewModel != null) {
            return routesViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        return null;
    }

    /**
     * Throws with the name "vmFactory" when the injector has not run. This is why onCreate must
     * only run after injection.
     */
    public final RoutesViewModel.Factory getVmFactory() {
        RoutesViewModel.Factory factory = this.viewModelFactory;
        if (factory != null) {
            return factory;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vmFactory");
        return null;
    }

    public final void setViewModel(RoutesViewModel routesViewModel) {
        Intrinsics.checkNotNullParameter(routesViewModel, "<set-?>");
        this.viewModel = routesViewModel;
    }

    /**
     * The adapter is built at construction with an empty list, so getAdapter never returns null.
     * Its callbacks are inner classes bound to this activity instance.
     */
    public RoutesActivity() {
        this.adapter = new RoutesAdapter(new ArrayList(), new RouteSelectedCallback(), new RouteDeleteRequestCallback()
        );
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is applied before setContentView so that the inflated layout uses it.
        ThemeHelper.applyTheme(this);
        setContentView(LayoutRes.activity_routes);
        // The review info request starts on every creation. A successful request launches the
        // review flow in startRateFlow, separately from the launch counter in maybeRequestReview.
        this.reviewManager = ReviewManagerFactory.create(this);
        requestReviewInfo();
        // The views must be found before the callbacks run, although each callback still
        // null-checks them.
        this.routesList = findViewById(IdRes.routes_list);
        this.emptyView = findViewById(IdRes.empty_view);
        this.backButton = findViewById(IdRes.back_button);
        this.subtitleView = findViewById(IdRes.subtitle);
        // ViewModelProvider scopes the view model to this activity, so across a recreation the
        // same instance and its pro flag are returned instead of a new one from the factory.
        setViewModel(new ViewModelProvider(this, getVmFactory()).get(RoutesViewModel.class));
        RoutesViewModel viewModel = getViewModel();
        Intent intent = getIntent();
        // The pro flag is false when there is no intent or the extra is missing.
        viewModel.setProVersion(intent != null ? intent.getBooleanExtra("IS_PRO_VERSION", false) : false);
        RecyclerView recyclerView = this.routesList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        BannerAds.showBanner(findViewById(IdRes.ad_container), this);
        // The observation is tied to this activity's lifecycle, so RoutesLoadedCallback only
        // receives updates while the activity is active, and it stops at destroy.
        LiveData routesLiveData = getViewModel().getRoutesRepository().observeRoutes(false);
        routesLiveData.observe(this, new FunctionObserver(new RoutesLoadedCallback()));
        ImageView imageView = this.backButton;
        if (imageView != null) {
            imageView.setOnClickListener(view -> {
                finishOnClick(this, view);
            });
        }
        // Runs last, after the list observation is set up.
        maybeRequestReview();
    }

    /**
     * Does nothing when no review manager exists. Otherwise it continues asynchronously in
     * startRateFlow once the request completes.
     */
    public final void requestReviewInfo() {
        ReviewManager manager = this.reviewManager;
        Task request = manager != null ? manager.requestReviewFlow() : null;
        if (request != null) {
            request.addOnCompleteListener(taskResult -> {
                startRateFlow(this, taskResult);
            });
        }
    }

    /**
     * Static bridge that the inner callbacks use to reach the private dialog method.
     */
    public static final void requestDeleteRoute(RoutesActivity routesActivity, Route route) {
        routesActivity.showDeleteDialog(route);
    }

    /**
     * Static bridge that RoutesLoadedCallback and DeleteRouteHandler use to reach the private
     * updateSubtitle.
     */
    public static final void refreshSubtitle(RoutesActivity routesActivity, List list) {
        routesActivity.updateSubtitle(list);
    }

    private static final void finishOnClick(RoutesActivity routesActivity, View view) {
        Intrinsics.checkNotNullParameter(routesActivity, "this$0");
        routesActivity.finish();
    }

    /**
     * The dialog is dismissed before the delete starts. Each confirmation adds a new
     * lifecycle-bound observer on the LiveData that deleteRoute returns.
     */
    private static final void deleteRouteConfirmed(RoutesActivity routesActivity, Route route, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(routesActivity, "this$0");
        Intrinsics.checkNotNullParameter(route, "$route");
        dialogInterface.dismiss();
        routesActivity.getViewModel().getRoutesRepository().deleteRoute(route).observe(routesActivity, new FunctionObserver(new DeleteRouteHandler(routesActivity, route)));
    }

    private static final void dismissDialog(DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }

    /**
     * A failed request is skipped without launching anything. Only a successful task's ReviewInfo
     * is passed to launchReviewFlow.
     */
    private static final void startRateFlow(RoutesActivity routesActivity, Task task) {
        Intrinsics.checkNotNullParameter(routesActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Log.e("showRateApp: ", "test11");
            Object reviewInfo = task.getResult();
            Intrinsics.checkNotNullExpressionValue(reviewInfo, "task.getResult()");
            ReviewManager manager = routesActivity.reviewManager;
            Task reviewFlow = manager != null ? manager.launchReviewFlow(routesActivity, (ReviewInfo) reviewInfo) : null;
            if (reviewFlow != null) {
                reviewFlow.addOnCompleteListener(flowResult -> logRateTaskResult(flowResult));
            }
        }
    }

    private static final void logRateTaskResult(Task task) {
        Intrinsics.checkNotNullParameter(task, "task1");
        Log.e("showRateApp: ", "test22");
    }

    // Asks for an in-app review when the stored launch count has reached 4, then counts this launch.
    private final void maybeRequestReview() {
        // Trace: the stored count starts at 0. The first launch reads 0 and stores 1, and the
        // fifth launch reads 4, requests a review, and stores 5. Later reads never equal 4 again
        // unless storage is cleared.
        Integer launchCount = Hawk.get("ROUTES_LAUNCH_COUNT", 0);
        if (launchCount != null && launchCount.intValue() == 4) {
            ReviewHelper.companion.requestReview(this, this, new ReviewResultCallback());
        }
        // Reads the stored value again instead of reusing launchCount, and increments it on every
        // creation.
        Hawk.put("ROUTES_LAUNCH_COUNT", Hawk.get("ROUTES_LAUNCH_COUNT", 0) + 1);
    }

    /**
     * Receives the review helper's success flag and logs it as the IN_APP_REVIEW_ROUTES analytics
     * event with an is_successful parameter.
     */
    final class ReviewResultCallback extends Lambda implements Function1 {
        public final void onReviewResult(boolean isSuccessful) {
            Log.e("InAppReviewHelper", String.valueOf(isSuccessful));
            FirebaseAnalytics.getInstance(RoutesActivity.this).logEvent("IN_APP_REVIEW_ROUTES",
                    BundleKt.bundleOf(TuplesKt.to(
                            "is_successful",
                            Boolean.valueOf(isSuccessful))));
        }

        @Override
        public Object invoke(Object obj) {
            onReviewResult(((Boolean) obj).booleanValue());
            return Unit.INSTANCE;
        }

        ReviewResultCallback() {
            super(1);
        }
    }
}
