/*
 * Keeps the views of the about screen: the app icon, title, version, developer and icon credit
 * texts, and a send-mail button. The constructor only assigns them, and getRoot returns the
 * ConstraintLayout root.
 */
package layouts;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of fragment_about.
 */
public final class AboutBinding {
    public final ConstraintLayout root;
    public final ImageView appIcon;
    public final TextView appTitle;
    public final TextView appVersion;
    public final MaterialButton sendMailButton;
    public final TextView developer;
    public final TextView iconBy;

    /**
     * Arguments are stored in declaration order. The five TextView-typed ones are easy to swap by
     * mistake.
     */
    public AboutBinding(ConstraintLayout root, ImageView appIcon, TextView appTitle, TextView appVersion,
                        MaterialButton sendMailButton, TextView developer, TextView iconBy) {
        this.root = root;
        this.appIcon = appIcon;
        this.appTitle = appTitle;
        this.appVersion = appVersion;
        this.sendMailButton = sendMailButton;
        this.developer = developer;
        this.iconBy = iconBy;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
