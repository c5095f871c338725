/*
 * Shows the About screen. It binds the layout's six views into an AboutBinding by hand, fills in
 * the version text and wires a button that opens a mail chooser. The binding exists only between
 * onCreateView and onDestroyView, and onViewCreated relies on it being set. Turning on the options
 * menu in onCreate is what makes onCreateOptionsMenu run, and that method hides the add action on
 * this screen.
 */
package net.melsalix.apiarymanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import layouts.AboutBinding;
import androidx.viewbinding.ViewBindings;
import util.DateFormatter;

/**
 * simple About fragment displaying non-technical information about application
 */
public class AboutFragment extends Fragment {

    // data binding
    public AboutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // inflate layout and bind views
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // id always holds the view currently being looked up, so a failed lookup leaves its id for
        // the exception. If the title is missing, for example, id is fragment_about_app_title when
        // control reaches the throw.
        int id = R.id.fragment_about_app_icon;
        ImageView appIcon = ViewBindings.findChildViewById(view, R.id.fragment_about_app_icon);
        if (appIcon != null) {
            id = R.id.fragment_about_app_title;
            TextView appTitle = ViewBindings.findChildViewById(view, R.id.fragment_about_app_title);
            if (appTitle != null) {
                id = R.id.fragment_about_app_version;
                TextView appVersion = ViewBindings.findChildViewById(view, R.id.fragment_about_app_version);
                if (appVersion != null) {
                    id = R.id.fragment_about_button_sendMail;
                    MaterialButton sendMailButton = ViewBindings.findChildViewById(view,
                            R.id.fragment_about_button_sendMail);
                    if (sendMailButton != null) {
                        id = R.id.fragment_about_developer;
                        TextView developer = ViewBindings.findChildViewById(view, R.id.fragment_about_developer);
                        if (developer != null) {
                            id = R.id.fragment_about_iconBy;
                            TextView iconBy = ViewBindings.findChildViewById(view, R.id.fragment_about_iconBy);
                            if (iconBy != null) {
                                // The cast assumes the layout's root is a ConstraintLayout; any
                                // other root type throws ClassCastException.
                                ConstraintLayout root = (ConstraintLayout) view;
                                binding = new AboutBinding(root, appIcon, appTitle, appVersion, sendMailButton,
                                        developer, iconBy);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null, so the fragment never runs with
        // a partly filled binding.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        // The binding is cleared after this call, so the destroyed view tree is not held while the
        // fragment instance stays alive, for instance on the back stack.
        super.onDestroyView();

        // remove binding
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // findItem returns null if the menu holds no top_menu_add item, and this line would then
        // throw, so the menu built for the host must include that item.
        menu.findItem(R.id.top_menu_add).setVisible(false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // set soft input mode
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // set version
        ((TextView) binding.appVersion).setText("1.0.20211018");

        // setup onClick listener to e-mail button (opens e-mail client)
        ((MaterialButton) binding.sendMailButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type message/rfc822 offers in the chooser only apps registered
                // for that message type; the recipient and a localized subject go in as extras.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
                try {
                    // When no app can take the intent, ActivityNotFoundException is caught and a
                    // message is shown against the clicked view instead.
                    startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_mail_client)));
                } catch (ActivityNotFoundException e) {
                    DateFormatter.showMessage(v, getString(R.string.no_mail_clients));
                }
            }
        });
    }
}
