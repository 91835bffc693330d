/*
 * Base class for the app's fragments. It provides a check for a stored user and four modal
 * dialogs, all built from the dialog_no_internet layout with only the message and buttons changed.
 * showErrorDialog, showNetworkErrorDialog and showDialog show their dialog, and dismiss it from
 * OK, only while the host activity exists and is not finishing. showLoadImagesReminder always
 * shows its dialog. Two one-element flag arrays record which button was tapped in the reminder and
 * in showDialog.
 */
package com.fx16.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fx16.R;
import com.fx16.Views.RobotoTextView;
import com.fx16.models.User;
import com.fx16.utils.Fx16DataManager;

public class BaseFragment extends Fragment {

    /**
     * Index 0 becomes true on the reminder's turn-on button and false on not now. Closing the
     * dialog any other way leaves it unchanged.
     */
    public boolean[] turnOnFlag = new boolean[]{false};
    /**
     * Index 0 becomes true when showDialog's OK is tapped while the activity is alive. Nothing
     * here sets it back to false.
     */
    public boolean[] dismissOnFlag = new boolean[]{false};

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * True when Fx16DataManager currently returns a stored user.
     */
    public boolean checkUserAvailable(){
        User user = Fx16DataManager.getUser();
        return user != null;
    }

    /**
     * The message text stays as the layout defines it. Only the other three dialogs replace it.
     */
    public void showErrorDialog(Context mContext){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);

        dialog.setContentView(R.layout.dialog_no_internet);

        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);

        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing and showing are skipped when the activity is gone or finishing, so no
                // window is touched for a host that is closing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }

            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

    }

    public void showNetworkErrorDialog(Context mContext){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);

        dialog.setContentView(R.layout.dialog_no_internet);

        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        // Same dialog as showErrorDialog, but its message is the no_internet string.
        dialogText.setText(mContext.getResources().getString(R.string.no_internet));

        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dialog.dismiss();
                }

            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Shown without the activity check. The dialog is returned so the caller can keep a reference
     * or dismiss it.
     */
    public Dialog showLoadImagesReminder(Context mContext){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);

        dialog.setContentView(R.layout.dialog_no_internet);

        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(mContext.getResources().getString(R.string.load_image_reminder));

        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);
        RobotoTextView cancelTv = (RobotoTextView) dialog.findViewById(R.id.cancel_tv);

        // The cancel button is made visible only here. The other dialogs leave it as the layout
        // defines it.
        cancelTv.setVisibility(View.VISIBLE);

        okTv.setText(mContext.getString(R.string.turn_on));
        cancelTv.setText(mContext.getString(R.string.not_now));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = true;
                // Turning on saves the load-image flag on the stored user when there is one. With
                // no user, only turnOnFlag changes.
                User user = Fx16DataManager.getUser();
                if (user != null) {
                    user.setLoadNewsImageFlag(true);
                    Fx16DataManager.saveUser(user);
                }

                dialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOnFlag[0] = false;

                dialog.dismiss();
            }
        });

        dialog.show();

        return dialog;
    }

    /**
     * The dialog is returned even when the activity check kept it from being shown.
     */
    public Dialog showDialog(Context mContext, String message){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setWindowAnimations(
                R.style.dialog_animation);

        dialog.setContentView(R.layout.dialog_no_internet);

        RobotoTextView dialogText = (RobotoTextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(message);

        RobotoTextView okTv = (RobotoTextView) dialog.findViewById(R.id.ok_tv);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissOnFlag[0] = true;
                    dialog.dismiss();
                }


            }
        });

        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }

        return dialog;
    }
}
