/*
 * Shows a bottom sheet with a title and an OK button that closes it. The title travels in the
 * fragment arguments under "TITLE": the static Companion factory's newInstance puts it there and
 * onViewCreated reads it back. Because it lives in the arguments, the title is still there when
 * the fragment is recreated from them.
 */
package com.fenteno.navigation.location.tracker.gpsarea.maps.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tracker.support.IdRes;
import app.tracker.support.LayoutRes;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class TitleBottomSheet extends BottomSheetDialogFragment {
  private String title;

  private SimpleDateFormat dateFormat = new SimpleDateFormat(
      "dd.MM.yyyy HH:mm",
      Locale.getDefault());

  private SimpleDateFormat timeFormat = new SimpleDateFormat(
      "HH:mm",
      Locale.getDefault());

  public static final TitleBottomSheetFactory Companion = new TitleBottomSheetFactory();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutRes.fragment_title_bottom_sheet, container, false);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Bundle args = this.getArguments();
    // With no arguments the title is null; with arguments but no TITLE key it falls back to an
    // empty string.
    this.title = args != null ? args.getString("TITLE","") : null;

    TextView titleView = view.findViewById(IdRes.titleText);
    MaterialButton okButton = view.findViewById(IdRes.okButton);
    titleView.setText(this.title);
    okButton.setOnClickListener(it -> this.dismiss());
  }

  /**
   * Both callbacks default to shared instances that do nothing when invoked.
   */
  private Function0<Unit> cancelCallback = CancelCallback.INSTANCE;
  private Function0<Unit> dismissCallback = DismissCallback.INSTANCE;

  public static final class TitleBottomSheetFactory {
    /**
     * The private constructor leaves Companion as the only factory instance.
     */
    private TitleBottomSheetFactory() {
    }

    public final TitleBottomSheet newInstance(String title) {
      TitleBottomSheet sheet = new TitleBottomSheet();
      Bundle args = new Bundle();
      args.putString("TITLE",title);
      sheet.setArguments(args);
      return sheet;
    }

  }
}
