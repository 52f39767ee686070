/*
 * Stand-in for Flutter's sensitive-content channel: it holds the controller that answers it.
 */
package androidx.lifecycle;

import view.sensitivity.ContentSensitivityController;

public final class n_2 {
    public ContentSensitivityController c;
}
