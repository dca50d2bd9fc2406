/*
 * Shows two buttons and forwards each tap to the hosting activity. onAttach takes the activity as
 * the listener, onCreateView wires the clicks to its qrScanButtonClicked and manualButtonClicked,
 * and onDetach drops it again. The binding lives only between onCreateView and onDestroyView.
 */
package com.briredex.citizen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.briredex.citizen.databinding.FragmentConfigureOptionsBinding;

/**
 * First step of the meter setup: scan the meter's QR code or enter the meter by hand. The choice
 * goes to the hosting activity through OnFragmentInteractionListener.
 */
public class ConfigureOptionsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private FragmentConfigureOptionsBinding binding;

    public static ConfigureOptionsFragment newInstance() {
        return new ConfigureOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConfigureOptionsBinding.inflate(inflater, container, false);
        // The lambdas read mListener at tap time; it is set from onAttach until onDetach clears
        // it.
        binding.automaticMeterButton.setOnClickListener(v -> mListener.qrScanButtonClicked());
        binding.manualMeterButton.setOnClickListener(v -> mListener.manualButtonClicked());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the binding is only valid from onCreateView until here.
        binding = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails at once with a RuntimeException,
        // rather than on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void qrScanButtonClicked();

        void manualButtonClicked();
    }
}
