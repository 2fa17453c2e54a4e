// Stand-in for the Crashlytics breadcrumb source: hands its breadcrumbs to one handler.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
