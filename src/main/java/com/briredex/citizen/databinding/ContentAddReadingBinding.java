/*
 * Gives typed access to the add-reading screen content inside a NestedScrollView root. That
 * content is an EditText, a ReadingFloatingValueCompoundView, an OCR CardView with its image,
 * title, description and button, a reading card's title and description, a consumption container
 * with two texts, and a save button. inflate builds the layout and passes its root to bind. bind
 * resolves thirteen child views by ID in a fixed order and throws on the first one missing.
 * Otherwise it builds the holder, whose getRoot returns the scroll view.
 */
package com.briredex.citizen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.briredex.citizen.R;
import com.briredex.citizen.components.ReadingFloatingValueCompoundView;

public final class ContentAddReadingBinding implements ViewBinding {
  /**
   * This is the root of the whole layout. bind casts the incoming view to NestedScrollView, so the
   * layout must start with one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout consumptionContainer;

  @NonNull
  public final TextView consumptionText;

  @NonNull
  public final TextView consumptionTitleTV;

  @NonNull
  public final EditText dateText;

  @NonNull
  public final Button ocrButton;

  @NonNull
  public final CardView ocrCard;

  @NonNull
  public final TextView ocrCardDescription;

  @NonNull
  public final TextView ocrCardTitle;

  @NonNull
  public final RoundedImageView ocrImageview;

  @NonNull
  public final TextView readingCardDescription;

  @NonNull
  public final TextView readingCardTitle;

  @NonNull
  public final ReadingFloatingValueCompoundView readingComponent;

  @NonNull
  public final Button saveReadingButton;

  private ContentAddReadingBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout consumptionContainer, @NonNull TextView consumptionText,
      @NonNull TextView consumptionTitleTV, @NonNull EditText dateText, @NonNull Button ocrButton,
      @NonNull CardView ocrCard, @NonNull TextView ocrCardDescription,
      @NonNull TextView ocrCardTitle, @NonNull RoundedImageView ocrImageview,
      @NonNull TextView readingCardDescription, @NonNull TextView readingCardTitle,
      @NonNull ReadingFloatingValueCompoundView readingComponent,
      @NonNull Button saveReadingButton) {
    this.rootView = rootView;
    this.consumptionContainer = consumptionContainer;
    this.consumptionText = consumptionText;
    this.consumptionTitleTV = consumptionTitleTV;
    this.dateText = dateText;
    this.ocrButton = ocrButton;
    this.ocrCard = ocrCard;
    this.ocrCardDescription = ocrCardDescription;
    this.ocrCardTitle = ocrCardTitle;
    this.ocrImageview = ocrImageview;
    this.readingCardDescription = readingCardDescription;
    this.readingCardTitle = readingCardTitle;
    this.readingComponent = readingComponent;
    this.saveReadingButton = saveReadingButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAddReadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the scroll view root is returned detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAddReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater read layout attributes against the parent
    // while still returning the scroll view itself, which bind needs for its cast.
    View root = inflater.inflate(R.layout.content_add_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAddReadingBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups share one exit. Each one assigns id before searching, so on a null the
    // exception names exactly the view that was not found.
    missingId: {
      id = R.id.consumptionContainer;
      LinearLayout consumptionContainer = rootView.findViewById(id);
      if (consumptionContainer == null) {
        break missingId;
      }

      id = R.id.consumptionText;
      TextView consumptionText = rootView.findViewById(id);
      if (consumptionText == null) {
        break missingId;
      }

      id = R.id.consumptionTitleTV;
      TextView consumptionTitleTV = rootView.findViewById(id);
      if (consumptionTitleTV == null) {
        break missingId;
      }

      id = R.id.dateText;
      EditText dateText = rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.ocrButton;
      Button ocrButton = rootView.findViewById(id);
      if (ocrButton == null) {
        break missingId;
      }

      // The IDs for the OCR card and both cards' texts use underscores while their fields use
      // camel case. Renaming either side must keep this ID mapping intact for the lookup to
      // succeed.
      id = R.id.ocr_card;
      CardView ocrCard = rootView.findViewById(id);
      if (ocrCard == null) {
        break missingId;
      }

      id = R.id.ocr_card_description;
      TextView ocrCardDescription = rootView.findViewById(id);
      if (ocrCardDescription == null) {
        break missingId;
      }

      id = R.id.ocr_card_title;
      TextView ocrCardTitle = rootView.findViewById(id);
      if (ocrCardTitle == null) {
        break missingId;
      }

      id = R.id.ocrImageview;
      RoundedImageView ocrImageview = rootView.findViewById(id);
      if (ocrImageview == null) {
        break missingId;
      }

      id = R.id.reading_card_description;
      TextView readingCardDescription = rootView.findViewById(id);
      if (readingCardDescription == null) {
        break missingId;
      }

      id = R.id.reading_card_title;
      TextView readingCardTitle = rootView.findViewById(id);
      if (readingCardTitle == null) {
        break missingId;
      }

      // A custom compound view is looked up like any other. If the layout declares a different
      // class under this ID, assignment fails with ClassCastException, not with the missing-view
      // error.
      id = R.id.readingComponent;
      ReadingFloatingValueCompoundView readingComponent = rootView.findViewById(id);
      if (readingComponent == null) {
        break missingId;
      }

      id = R.id.saveReadingButton;
      Button saveReadingButton = rootView.findViewById(id);
      if (saveReadingButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      // Several of them are TextViews, so a swap would still compile but would bind the wrong
      // views.
      return new ContentAddReadingBinding((NestedScrollView) rootView, consumptionContainer,
          consumptionText, consumptionTitleTV, dateText, ocrButton, ocrCard, ocrCardDescription,
          ocrCardTitle, ocrImageview, readingCardDescription, readingCardTitle, readingComponent,
          saveReadingButton);
    }
    // This line is reached only through a break. For example, if saveReadingButton were absent,
    // the twelve earlier lookups would succeed and the message would name that button's resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
