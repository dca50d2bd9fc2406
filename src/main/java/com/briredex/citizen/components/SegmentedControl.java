/*
 * A two-segment toggle. Both constructors inflate the layout and register this view as the click
 * listener on both segments. A click on the segment that is not selected calls selectSegment,
 * which recolours both segments, stores the index and notifies the listener. selectSegment can
 * also be called directly, and then runs even if the index does not change.
 */
package com.briredex.citizen.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.briredex.citizen.R;
import com.briredex.citizen.databinding.CompoundSegmentedControlBinding;

public class SegmentedControl extends LinearLayout implements View.OnClickListener {
    
    CompoundSegmentedControlBinding binding;
    /**
     * Set to 0 or 1 by the clicks; selectSegment stores any index it is given.
     */
    public int selectedIndex;

    /**
     * The listener always receives a null button and true, so it must read selectedIndex to learn
     * which segment is active.
     */
    CompoundButton.OnCheckedChangeListener listener;
    
    // region Constructors
    public SegmentedControl(Context context) {
        super(context);
        inflate(context);
    }

    public SegmentedControl(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context);
    }

    // endregion

    private void inflate(Context context) {
        binding = CompoundSegmentedControlBinding.inflate((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, true);

        // Index 0 is set without recolouring, so the segments keep their layout colours until
        // selectSegment is first called.
        selectedIndex = 0;

        binding.segment1.setOnClickListener(this);
        binding.segment2.setOnClickListener(this);
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A click on the segment that is already selected is ignored, so the listener is not
        // notified again.
        if(view == binding.segment1 && selectedIndex != 0) {
            selectSegment(0);
        }
        else if(view == binding.segment2 && selectedIndex != 1) {
            selectSegment(1);
        }
    }


    /**
     * An index other than 0 or 1 recolours nothing but is still stored and still notifies the
     * listener.
     */
    public void selectSegment(int index) {
        if(index == 0) {
            binding.segment1.setBackgroundColor(getResources().getColor(R.color.primary));
            binding.segment1TextView.setTextColor(getResources().getColor(R.color.white));

            binding.segment2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            binding.segment2TextView.setTextColor(getResources().getColor(R.color.primary));

        }
        else if(index == 1) {
            binding.segment2.setBackgroundColor(getResources().getColor(R.color.primary));
            binding.segment2TextView.setTextColor(getResources().getColor(R.color.white));

            binding.segment1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            binding.segment1TextView.setTextColor(getResources().getColor(R.color.primary));
        }

        selectedIndex = index;

        // The listener is notified on every call, including direct calls with the current index.
        if(listener != null) listener.onCheckedChanged(null, true);
    }

}
