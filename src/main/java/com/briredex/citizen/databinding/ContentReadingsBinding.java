/*
 * Binds the content_readings layout under a ConstraintLayout root: a line chart, a text label for
 * the chart's vertical axis and a RecyclerView of readings. Inflation delegates to bind, which
 * stops at the first missing view and reports its resource name in a NullPointerException.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.briredex.citizen.R;

public final class ContentReadingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart chartView;

  @NonNull
  public final TextView chartYLabel;

  @NonNull
  public final RecyclerView readingList;

  private ContentReadingsBinding(@NonNull ConstraintLayout rootView, @NonNull LineChart chartView,
      @NonNull TextView chartYLabel, @NonNull RecyclerView readingList) {
    this.rootView = rootView;
    this.chartView = chartView;
    this.chartYLabel = chartYLabel;
    this.readingList = readingList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentReadingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentReadingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; it is attached with addView only for attachToParent true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.content_readings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentReadingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // The chart is checked first, then the label, then the list. A layout missing both label and
    // list reports chartYLabel.
    missingId: {
      id = R.id.chartView;
      // The found view is cast to the chart library's LineChart at this assignment, so a different
      // view type under this id fails with ClassCastException.
      LineChart chartView = rootView.findViewById(id);
      if (chartView == null) {
        break missingId;
      }

      id = R.id.chartYLabel;
      TextView chartYLabel = rootView.findViewById(id);
      if (chartYLabel == null) {
        break missingId;
      }

      id = R.id.readingList;
      RecyclerView readingList = rootView.findViewById(id);
      if (readingList == null) {
        break missingId;
      }

      // All three views exist by now; the cast requires the root to be a ConstraintLayout.
      return new ContentReadingsBinding((ConstraintLayout) rootView, chartView, chartYLabel,
          readingList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
