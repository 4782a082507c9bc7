/*
 * Reads the caller's name and number from two fields when the button is tapped and starts
 * CallingActivity with them as extras.
 */
package com.example.flashalert.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.example.flashalert.R;
import com.example.flashalert.ui.CallingActivity;

/**
 * Takes a caller's name and number and starts the fake incoming-call screen with them.
 */
public class FakeCallFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_fake_call, container, false);
        final EditText name = root.findViewById(R.id.edt_name);
        final EditText number = root.findViewById(R.id.edt_number);
        root.findViewById(R.id.btn_fake_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CallingActivity reads the extras under these keys, so the names must match on
                // both sides.
                Intent intent = new Intent(getActivity(), CallingActivity.class);
                // The text is read at tap time, so edits made after the view was created count; an
                // empty field is sent as an empty string.
                intent.putExtra("myfakename", name.getText().toString());
                intent.putExtra("myfakenumber", number.getText().toString());
                startActivity(intent);
            }
        });
        return root;
    }
}
