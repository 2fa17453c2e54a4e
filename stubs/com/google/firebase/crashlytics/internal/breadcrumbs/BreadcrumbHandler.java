// Stand-in for the Crashlytics breadcrumb handler: receives one breadcrumb string.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbHandler {
    void handleBreadcrumb(String breadcrumb);
}
