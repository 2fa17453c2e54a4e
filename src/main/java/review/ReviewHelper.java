/*
 * Runs the Play in-app review in two steps: requestReviewFlow, then, only when that task
 * succeeded, launchReviewFlow with its ReviewInfo. The callback runs once per call, with false if
 * the first step failed and otherwise with whether the launch task succeeded.
 */
package review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Play in-app review: asks for the review flow and launches it, then reports whether both steps
 * succeeded.
 */
public final class ReviewHelper {
    public static final ReviewHelper companion = new ReviewHelper();

    private ReviewHelper() {
    }

    public void requestReview(Context context, Activity activity, Function1<? super Boolean, Unit> callback) {
        // A new manager is made from the given context on each call.
        ReviewManager manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener((Task<ReviewInfo> request) -> {
            if (!request.isSuccessful()) {
                callback.invoke(false);
                return;
            }
            manager.launchReviewFlow(activity, request.getResult())
                    .addOnCompleteListener(flow -> callback.invoke(flow.isSuccessful()));
        });
    }
}
