/*
 * Hands every data-binding lookup to the module's mapper, which the constructor registers once.
 */
package androidx.databinding;

/**
 * The app's binder mapper, which the build would generate: it hands every lookup to the module's
 * own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenteno.navigation.location.tracker.gpsarea.maps.DataBinderMapperImpl());
  }
}
